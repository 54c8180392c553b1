/*
 * A name and url pair exposed through getters only.
 */
package cn.com.tx.aus.dao.domain;

public class ChangePhoneLink {
	private String name, url;

	public String getName() { return name; }
	public String getUrl() { return url; }
}
