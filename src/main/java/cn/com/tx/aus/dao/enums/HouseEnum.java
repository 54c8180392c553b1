package cn.com.tx.aus.dao.enums;

public enum HouseEnum {
	DEFAULT(0, "错误"), A(1, "暂未购房"), B(2, "已购房"), C(3, "与父母同住"), D(4, "租房"), E(5, "单位宿舍");

	public int id;
	public String value;

	HouseEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static HouseEnum getHouse(int id) {
		for (HouseEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
