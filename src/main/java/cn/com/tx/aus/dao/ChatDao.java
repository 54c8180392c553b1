/*
 * Stores chat messages in the chat table, each row tagged with ouid, the other party's uid, and
 * their nick and face at insert time. getChatFos builds the conversation list from each ouid's
 * newest row plus its unread count, and getChats reads one conversation in order. markRead resets
 * the unread count that getChatFos reports.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.UserDo;

import java.util.ArrayList;
import java.util.List;

/** Chat rows kept by conversation (ouid = the other party); rows the other party sent stay unread until markRead. */
public class ChatDao {
	private final DbHelper helper;

	public ChatDao(Context context) {
		helper = DbHelper.get(context);
	}

	public void addChat(ChatDo chat, UserDo other) {
		ContentValues v = new ContentValues();
		v.put("ouid", other.getUid());
		v.put("fuid", chat.getFuid());
		v.put("tuid", chat.getTuid());
		v.put("content", chat.getContent());
		v.put("ctime", chat.getCtime());
		// A row is unread (0) when the other party sent it; the user's own messages are stored as
		// read (1).
		v.put("readed", other.getUid().equals(chat.getFuid()) ? 0 : 1);
		v.put("onick", other.getNick());
		v.put("oface", other.getFace());
		helper.getWritableDatabase().insert("chat", null, v);
	}

	/** One entry per conversation, its last message and unread count, newest first. */
	public List<ChatFo> getChatFos() {
		List<ChatFo> list = new ArrayList<ChatFo>();
		// Ids only grow, so MAX(id) per ouid is each conversation's newest row. The inner query
		// counts that ouid's rows with readed 0, and ORDER BY id DESC puts the most recent
		// conversation first.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT ouid, onick, oface, content, ctime,"
				+ " (SELECT COUNT(*) FROM chat u WHERE u.ouid = c.ouid AND u.readed = 0) FROM chat c"
				+ " WHERE id IN (SELECT MAX(id) FROM chat GROUP BY ouid) ORDER BY id DESC", null);
		while (c.moveToNext()) {
			// Column 0 is ouid, passed into ChatFo's fuid; a null ctime stays null instead of
			// reading as 0.
			list.add(new ChatFo(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.isNull(4) ? null : c.getLong(4), c.getInt(5)));
		}
		c.close();
		return list;
	}

	/** The conversation with ouid, oldest first; the other party's rows carry their nick and face. */
	public List<ChatDo> getChats(int ouid) {
		List<ChatDo> list = new ArrayList<ChatDo>();
		// ORDER BY id returns rows in insertion order.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT fuid, tuid, content, ctime, onick, oface FROM chat WHERE ouid = ? ORDER BY id",
				new String[] { String.valueOf(ouid) });
		while (c.moveToNext()) {
			ChatDo chat = new ChatDo();
			chat.setFuid(c.getInt(0));
			chat.setTuid(c.getInt(1));
			chat.setContent(c.getString(2));
			chat.setCtime(c.isNull(3) ? null : c.getLong(3));
			// Only rows sent by the other party get their nick and face; the user's own rows leave
			// them null.
			if (chat.getFuid() == ouid) {
				chat.setNick(c.getString(4));
				chat.setFace(c.getString(5));
			}
			list.add(chat);
		}
		c.close();
		return list;
	}

	public void markRead(int ouid) {
		ContentValues v = new ContentValues();
		v.put("readed", 1);
		// Marks every row of the conversation; own rows were already 1.
		helper.getWritableDatabase().update("chat", v, "ouid = ?", new String[] { String.valueOf(ouid) });
	}
}
