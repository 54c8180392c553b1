package cn.com.tx.aus.dao.enums;

public enum MarryEnum {
	DEFAULT(0, "错误"), A(1, "未婚"), B(2, "离异"), C(3, "丧偶");

	public int id;
	public String value;

	MarryEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static MarryEnum getMarry(int id) {
		for (MarryEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
