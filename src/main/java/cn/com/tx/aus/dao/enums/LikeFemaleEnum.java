package cn.com.tx.aus.dao.enums;

public enum LikeFemaleEnum {
	DEFAULT(0, "错误"), A(1, "可爱型"), B(2, "性感型"), C(3, "知性型"), D(4, "温柔型"), E(5, "活泼型");

	public int id;
	public String value;

	LikeFemaleEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static LikeFemaleEnum getItem(int id) {
		for (LikeFemaleEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
