package cn.com.tx.aus.dao.enums;

public enum BloodEnum {
	DEFAULT(0, "错误"), A(1, "A型"), B(2, "B型"), C(3, "O型"), D(4, "AB型");

	public int id;
	public String value;

	BloodEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static BloodEnum getEdu(int id) {
		for (BloodEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
