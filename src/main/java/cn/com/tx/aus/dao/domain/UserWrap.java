/*
 * Shape of a login or register reply, filled from JSON by LoginHelper through JsonUtil.Json2T. It
 * holds the user, the want criteria, photos and sync values, plus the session key, and the socket
 * ip and port that LoginHelper copies into F.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;
import java.util.List;

public class UserWrap {
	private UserDo user;
	private UserWantDo userWant;
	private List<UserPhotoDo> photos;
	private UserSyncDo userSync;
	private String skey, ip;
	private int port;
	private OnlineNotice onlineNotice;

	public UserDo getUser() { return user; } public void setUser(UserDo v) { user = v; }
	public UserWantDo getUserWant() { return userWant; }
	public List<UserPhotoDo> getPhotos() { return photos; }
	public UserSyncDo getUserSync() { return userSync; }
	public String getSkey() { return skey; }
	public String getIp() { return ip; }
	public int getPort() { return port; }
	public OnlineNotice getOnlineNotice() { return onlineNotice; }

	/**
	 * Nested and Serializable on its own, while UserWrap is not.
	 */
	public static class OnlineNotice implements Serializable {
		private static final long serialVersionUID = 1L;
		private int state;

		public int getState() { return state; }
	}
}
