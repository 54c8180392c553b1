/*
 * An immutable id/value pair, the item type that ISelector lists.
 */
package cn.com.tx.aus.dao;

public class SelectorDo {
	private int id;
	private String value;

	public SelectorDo(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int getId() { return id; }
	public String getValue() { return value; }
}
