package cn.com.tx.aus.dao.enums;

public enum WantbabyEnum {
	DEFAULT(0, "错误"), A(1, "想要"), B(2, "不想要"), C(3, "视情况而定");

	public int id;
	public String value;

	WantbabyEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static WantbabyEnum getWantBaby(int id) {
		for (WantbabyEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
