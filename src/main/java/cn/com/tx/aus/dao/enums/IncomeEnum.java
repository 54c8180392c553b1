package cn.com.tx.aus.dao.enums;

public enum IncomeEnum {
	DEFAULT(0, "错误"), A(1, "2000元以下"), B(2, "2000-5000元"), C(3, "5000-10000元"), D(4, "10000-20000元"), E(5, "20000元以上");

	public int id;
	public String value;

	IncomeEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static IncomeEnum getIncome(int id) {
		for (IncomeEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
