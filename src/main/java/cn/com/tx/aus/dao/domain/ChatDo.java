/*
 * One chat message between two uids, with text and time. It is Serializable so it can travel in
 * Intents.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class ChatDo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer fuid, tuid;
	private String content;
	private Long ctime;
	/**
	 * Filled by ChatDao.getChats only on the other party's messages; null on the user's own.
	 */
	private String nick, face;

	public Integer getFuid() { return fuid; } public void setFuid(Integer v) { fuid = v; }
	public Integer getTuid() { return tuid; } public void setTuid(Integer v) { tuid = v; }
	public String getContent() { return content; } public void setContent(String v) { content = v; }
	public Long getCtime() { return ctime; } public void setCtime(Long v) { ctime = v; }
	public String getNick() { return nick; } public void setNick(String v) { nick = v; }
	public String getFace() { return face; } public void setFace(String v) { face = v; }
}
