package cn.com.tx.aus.dao.enums;

public enum BeautyEnum {
	DEFAULT(0, "错误"), A(1, "眼睛"), B(2, "笑容"), C(3, "长发"), D(4, "嘴唇"), E(5, "双手");

	public int id;
	public String value;

	BeautyEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static BeautyEnum getBeauty(int id) {
		for (BeautyEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
