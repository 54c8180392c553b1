package cn.com.tx.aus.dao.enums;

/** Several choices in one value: bit i set means choice i + 1 is chosen. */
public class PersonalWrap {
	private static final String[] CHOICES = { "温柔", "开朗", "幽默", "稳重", "善良", "独立", "浪漫", "内向" };

	/** The chosen labels joined with a space. */
	public static String getPersonalDesc(Integer value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CHOICES.length; i++) {
			if (value != null && (value & (1 << i)) != 0) {
				sb.append(sb.length() > 0 ? " " : "").append(CHOICES[i]);
			}
		}
		return sb.toString();
	}
}
