package cn.com.tx.aus.dao.enums;

public enum WithfamilyEnum {
	DEFAULT(0, "错误"), A(1, "愿意"), B(2, "不愿意"), C(3, "视情况而定");

	public int id;
	public String value;

	WithfamilyEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static WithfamilyEnum getWithFamily(int id) {
		for (WithfamilyEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
