/*
 * Sends and receives chat messages through one eagerly built instance. Each message, outgoing or
 * incoming, is stored with ChatDao under the other party. Outgoing ones then go to SocketManager,
 * and incoming ones are broadcast to activities. F.user must be set before send.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.AusApplication;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.socket.SocketManager;

/** 聊天: 发出的与收到的消息都存入 ChatDao */
public class ChatService {
	private static final ChatService instance = new ChatService();

	public static ChatService getInstance() {
		return instance;
	}

	/**
	 * The ChatDo that send returns is dropped here.
	 */
	public void sayHello(UserDo to, String text) {
		send(to, text);
	}

	public ChatDo send(UserDo to, String content) {
		ChatDo chat = new ChatDo();
		chat.setFuid(F.user.getUid());
		chat.setTuid(to.getUid());
		chat.setContent(content);
		chat.setCtime(System.currentTimeMillis());
		chat.setNick(F.user.getNick());
		chat.setFace(F.user.getFace());
		// Stored locally before the socket send, so the chat record exists even if sending fails
		// afterwards.
		new ChatDao(AusApplication.context).addChat(chat, to);
		SocketManager.getInstance().send(chat);
		return chat;
	}

	public void receive(ChatDo chat) {
		// The other party is rebuilt from the sender fields in the message, and nothing is
		// fetched.
		UserDo other = new UserDo();
		other.setUid(chat.getFuid());
		other.setNick(chat.getNick());
		other.setFace(chat.getFace());
		new ChatDao(AusApplication.context).addChat(chat, other);
		// Runs only after storing, so receivers can read the new message from ChatDao.
		BaseActivity.broadcast(chat);
	}
}
