package cn.com.tx.aus.dao.enums;

/** Several choices in one value: bit i set means choice i + 1 is chosen. */
public class InterestWrap {
	private static final String[] CHOICES = { "电影", "音乐", "旅游", "美食", "运动", "读书", "游戏", "摄影" };

	/** The chosen labels joined with a space. */
	public static String getInterestDesc(Integer value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CHOICES.length; i++) {
			if (value != null && (value & (1 << i)) != 0) {
				sb.append(sb.length() > 0 ? " " : "").append(CHOICES[i]);
			}
		}
		return sb.toString();
	}
}
