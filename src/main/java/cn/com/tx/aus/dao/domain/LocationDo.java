/*
 * An immutable place code and name, as read from the location table.
 */
package cn.com.tx.aus.dao.domain;

public class LocationDo {
	private Integer code;
	private String name;

	public LocationDo(Integer code, String name) {
		this.code = code;
		this.name = name;
	}

	public Integer getCode() { return code; }
	public String getName() { return name; }
}
