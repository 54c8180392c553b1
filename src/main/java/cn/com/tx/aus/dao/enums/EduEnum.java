package cn.com.tx.aus.dao.enums;

public enum EduEnum {
	DEFAULT(0, "错误"), A(1, "高中及以下"), B(2, "中专"), C(3, "大专"), D(4, "本科"), E(5, "硕士"), F(6, "博士");

	public int id;
	public String value;

	EduEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static EduEnum getEdu(int id) {
		for (EduEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
