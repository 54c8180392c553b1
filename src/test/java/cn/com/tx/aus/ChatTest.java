/*
 * End-to-end chat tests against the test server: an app screen and a raw Peer exchange lines both
 * ways, and the message tab's badges, lists and read state follow the incoming chats.
 */
package cn.com.tx.aus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.Tab3MessageActivity;
import cn.com.tx.aus.dao.DbHelper;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.yyqy.aus.R;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChatTest extends AusTest {

	/**
	 * Matches on each item's toString, e.g. a sent row reads 我: followed by the text.
	 */
	static boolean has(ListView l, String s) {
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (s.equals(l.getAdapter().getItem(i).toString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void chatsWithAUser() throws Exception {
		login(4858001, "123456");
		Peer p = new Peer(4858006, "444444");
		start(MainActivity.class);
		UserDo u = new UserDo();
		u.setUid(4858006);
		u.setNick("浩然");
		ChatActivity a = start(ChatActivity.class, new Intent().putExtra("kf", u));
		assertEquals("浩然", text(a, R.id.title_name));
		((EditText) a.findViewById(R.id.input)).setText("周末爬山吗");
		click(a, R.id.send);
		String line;
		// Skips other lines sent to the peer until the one with this text; the peer's read timeout
		// bounds the wait.
		while (!(line = p.read()).contains("周末爬山吗")) {
		}
		// The relayed line carries the sender's uid as fuid.
		assertTrue(line.contains("\"fuid\":4858001"));
		ListView l = a.findViewById(R.id.list);
		assertTrue(has(l, "我: 周末爬山吗"));
		p.say(4858001, "在吗");
		// waitFor keeps idling the main looper until the reply row shows.
		waitFor(() -> has(l, "浩然: 在吗"));
		p.close();
	}

	@Test
	public void messagesTabCountsAndOpensConversations() throws Exception {
		// a fresh user, so no message queued by other tests adds to the counts
		UserWrap w = JsonUtil.Json2T(HttpUtil.post("/register", "user", "{\"nick\":\"小新\"}").getResut(), UserWrap.class);
		// Same setup as login, for the freshly registered user.
		F.user = w.getUser();
		F.user.setSkey(w.getSkey());
		F.SOCKET_IP = w.getIp();
		F.SOCKET_PORT = w.getPort();
		int me = F.user.getUid();
		start(MainActivity.class);
		Tab3MessageActivity a = start(Tab3MessageActivity.class, null);
		TextView userNews = a.findViewById(R.id.userNews), sysNews = a.findViewById(R.id.sysNews);
		ListView l = a.findViewById(R.id.list);
		// Messages from peer 1000 count on the system badge, as the checks below show.
		Peer p = new Peer(4858006, "444444"), sys = new Peer(1000, "sys1000");
		p.say(me, "你好呀");
		waitFor(() -> userNews.getVisibility() == View.VISIBLE && l.getAdapter().getCount() == 1);
		assertEquals("1", userNews.getText().toString());
		View row = l.getAdapter().getView(0, null, l);
		assertEquals("浩然", ((TextView) row.findViewById(R.id.nick)).getText().toString());
		assertEquals("你好呀", ((TextView) row.findViewById(R.id.content)).getText().toString());
		sys.say(me, "欢迎");
		waitFor(() -> sysNews.getVisibility() == View.VISIBLE);
		assertEquals("1", sysNews.getText().toString());
		// The system message adds no row to the user list.
		assertEquals(1, l.getAdapter().getCount());
		click(a, R.id.sysLayout);
		// sysLayout switches the list to system conversations.
		assertEquals(1000, ((ChatFo) l.getAdapter().getItem(0)).getFuid().intValue());
		click(a, R.id.userLayout);
		// row was built above and is clicked after switching back to the user list.
		row.performClick();
		Intent chat = next(a);
		UserDo kf = (UserDo) chat.getSerializableExtra("kf");
		assertEquals(4858006, kf.getUid().intValue());
		assertEquals("浩然", kf.getNick());
		// the chat marks the conversation read
		start(ChatActivity.class, chat);
		Tab3MessageActivity b = start(Tab3MessageActivity.class, null);
		// A new tab screen shows the user badge hidden and the system count unchanged.
		assertEquals(View.GONE, b.findViewById(R.id.userNews).getVisibility());
		assertEquals("1", text(b, R.id.sysNews));
		// back asks before leaving; cancel stays
		b.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// The back key is sent with a null event; the screen answers with its exit dialog.
		assertEquals(b.getString(R.string.exit_app), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
		press(R.id.cancle);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// every chat gone: the next refresh empties the lists and the counts
		DbHelper.get(b).getWritableDatabase().delete("chat", null, null);
		// An empty ChatDo only triggers the refresh that rereads the emptied chat table.
		b.receiveMessage(new ChatDo());
		waitFor(() -> b.findViewById(R.id.sysNews).getVisibility() == View.GONE);
		assertEquals(0, ((ListView) b.findViewById(R.id.list)).getAdapter().getCount());
		p.close();
		sys.close();
	}
}
