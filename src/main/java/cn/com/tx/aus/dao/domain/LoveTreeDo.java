/*
 * A user's uid, nick, face and love value, exposed through getters only.
 */
package cn.com.tx.aus.dao.domain;

public class LoveTreeDo {
	private Integer uid;
	private String nick, face;
	private Integer love;

	public Integer getUid() { return uid; }
	public String getNick() { return nick; }
	public String getFace() { return face; }
	public Integer getLove() { return love; }
}
