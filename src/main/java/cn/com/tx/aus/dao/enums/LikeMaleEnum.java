package cn.com.tx.aus.dao.enums;

public enum LikeMaleEnum {
	DEFAULT(0, "错误"), A(1, "阳光型"), B(2, "成熟型"), C(3, "幽默型"), D(4, "稳重型"), E(5, "斯文型");

	public int id;
	public String value;

	LikeMaleEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static LikeMaleEnum getItem(int id) {
		for (LikeMaleEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
