package cn.com.tx.aus.dao.enums;

public enum RmtloveEnum {
	DEFAULT(0, "错误"), A(1, "可以接受"), B(2, "不能接受"), C(3, "看情况");

	public int id;
	public String value;

	RmtloveEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static RmtloveEnum getRmtLove(int id) {
		for (RmtloveEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
