package cn.com.tx.aus.dao.enums;

public enum BrightEnum {
	DEFAULT(0, "错误"), A(1, "颜值高"), B(2, "身材好"), C(3, "有气质"), D(4, "性格好"), E(5, "会做饭"), F(6, "真诚");

	public int id;
	public String value;

	BrightEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static BrightEnum getBright(int id) {
		for (BrightEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
