package cn.com.tx.aus.dao.enums;

public enum JobEnum {
	DEFAULT(0, "错误"), A(1, "学生"), B(2, "教师"), C(3, "医生"), D(4, "工程师"), E(5, "公务员"), F(6, "销售"), G(7, "自由职业"), H(8, "其他");

	public int id;
	public String value;

	JobEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/** The entry with this id, DEFAULT when there is none. */
	public static JobEnum getJob(int id) {
		for (JobEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
