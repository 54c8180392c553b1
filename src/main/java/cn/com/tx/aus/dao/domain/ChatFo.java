/*
 * One conversation-list entry: the other party, the latest message and its time, and an unread
 * count.
 */
package cn.com.tx.aus.dao.domain;

public class ChatFo {
	/**
	 * In getChatFos this holds the conversation's ouid, the other party, even when the latest
	 * message was the user's own.
	 */
	private Integer fuid;
	private String nick, face, content;
	private Long ctime;
	/**
	 * Number of unread rows in the conversation, from ChatDao's count of readed = 0.
	 */
	private int news;

	public ChatFo(Integer fuid, String nick, String face, String content, Long ctime, int news) {
		this.fuid = fuid;
		this.nick = nick;
		this.face = face;
		this.content = content;
		this.ctime = ctime;
		this.news = news;
	}

	public Integer getFuid() { return fuid; }
	public String getNick() { return nick; }
	public String getFace() { return face; }
	public String getContent() { return content; }
	public Long getCtime() { return ctime; }
	public int getNews() { return news; }
}
