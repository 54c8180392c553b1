/*
 * UI tests of the user lists against the test server: who viewed me, its paged VIP version and the
 * online list. Tests register throwaway users with reg, record visits with view, switch F.user by
 * hand and use closedPort to make requests fail, then check order, paging, pull refresh and error
 * states.
 */
package cn.com.tx.aus;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.activity.*;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.yyqy.aus.R;

import java.net.ServerSocket;

import org.junit.Test;

public class ListsTest extends AusTest {
	/** A new user, logged in. */
	static UserDo reg(int sex, String nick) throws Exception {
		// Cleared so the register request carries no earlier user's me/skey; the pause keeps
		// consecutive registrations in different milliseconds.
		F.user = null;
		Thread.sleep(2);
		// Unlike login, SOCKET_IP and SOCKET_PORT are left as they were.
		UserWrap w = JsonUtil.Json2T(HttpUtil.post("/register", "user", "{sex:" + sex + ",nick:" + nick + "}").getResut(), UserWrap.class);
		F.user = w.getUser();
		F.user.setSkey(w.getSkey());
		return F.user;
	}

	/** The logged-in user views owner's profile. */
	static void view(int owner) throws Exception {
		PersonalInfoActivity a = start(PersonalInfoActivity.class, new Intent().putExtra(PersonalInfoActivity.KEY_UID, owner));
		// view returns only once the profile has loaded and the title has left 加载中.
		waitFor(() -> !text(a, R.id.title_name).equals("加载中"));
	}

	static String closedPort() throws Exception {
		// Port 0 picks a free port; once closed nothing listens there, so requests fail to connect
		// and HttpUtil returns its network error.
		ServerSocket s = new ServerSocket(0);
		s.close();
		return "http://127.0.0.1:" + s.getLocalPort();
	}

	static String nick(AdapterView<?> l, int i) {
		return ((UserDo) l.getItemAtPosition(i)).getNick();
	}

	static void drag(View v, int dy) {
		// Actions 0, 2 and 1 are MotionEvent's down, move and up: a press at y 200, dragged dy
		// pixels down, then released.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 9, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, 2, 9, 200 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, 9, 200 + dy, 0));
	}

	@Test
	public void lookmeShowsOppositeSexViewers() throws Exception {
		UserDo o = reg(1, "me");
		login(4858003, "111111");
		view(o.getUid());
		login(4858006, "444444");
		view(o.getUid());
		login(4858005, "333333");
		view(o.getUid());
		// Back to the owner without a new login, since reg already stored the skey.
		F.user = o;
		LookmeActivity a = start(LookmeActivity.class);
		View p = a.findViewById(R.id.photoLayout);
		waitFor(() -> p.getVisibility() == View.VISIBLE);
		AdapterView<?> g = a.findViewById(R.id.gallery);
		// Of the three visitors, only two are listed, in this order.
		assertEquals(2, g.getCount());
		assertEquals("丽丽", nick(g, 0));
		assertEquals("晓梅", nick(g, 1));
		click(a, R.id.openVip);
		assertEquals(BuyVipActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void lookmeVipPagesRefreshesAndFilters() throws Exception {
		UserDo o = reg(2, "me");
		LookmeVipActivity e = start(LookmeVipActivity.class);
		waitFor(() -> e.findViewById(R.id.searchNone).getVisibility() == View.VISIBLE);
		// v1, v5, v9, ... share the owner's sex
		for (int i = 0; i < 23; i++) {
			reg(i % 4 == 1 ? 2 : 1, "v" + i);
			view(o.getUid());
		}
		F.user = o;
		LookmeVipActivity a = start(LookmeVipActivity.class);
		ListView l = a.findViewById(R.id.list);
		// 17 visitors differ in sex from the owner (23 minus v1, v5, v9, v13, v17, v21), newest
		// first, 7 a page: v22, v20, v19, v18, v16, v15, v14.
		waitFor(() -> l.getCount() == 7);
		assertEquals("v22", nick(l, 0));
		assertEquals("v20", nick(l, 1));
		assertEquals("v14", nick(l, 6));
		a.onFooterRefresh(null);
		// Second page: v12, v11, v10, v8, v7, v6, v4; the third holds v3, v2, v0.
		waitFor(() -> l.getCount() == 14);
		assertEquals("v12", nick(l, 7));
		assertEquals("v4", nick(l, 13));
		a.onFooterRefresh(null);
		waitFor(() -> l.getCount() == 17);
		assertEquals("v0", nick(l, 16));
		reg(1, "v23");
		view(o.getUid());
		F.user = o;
		drag(a.findViewById(R.id.main_pull_refresh_view), 100);
		// A pull refresh starts over: v23 ahead of the former first page, 8 rows ending at v14.
		waitFor(() -> l.getCount() == 8 && nick(l, 0).equals("v23"));
		assertEquals("v14", nick(l, 7));
		l.getAdapter().getView(1, null, l).performClick();
		assertEquals("v22", ((UserDo) next(a).getSerializableExtra(PersonalInfoActivity.KEY_USER)).getNick());
		F.SERVER_URL = closedPort();
		a.onFooterRefresh(null);
		waitToast("网络异常,请稍后重试");
		// A failed load keeps the rows already shown.
		assertEquals(8, l.getCount());
	}

	@Test
	public void onlineListRefreshesAndLoadsMore() throws Exception {
		for (int i = 0; i < 21; i++) {
			reg(1, "o" + i);
		}
		login(4858003, "111111");
		OnlineActivity a = start(OnlineActivity.class);
		ListView l = a.findViewById(R.id.list);
		// Users sit from position 1, o20, registered last, first among them; the last position is
		// the footer.
		waitFor(() -> l.getCount() == 22);
		assertEquals("o20", nick(l, 1));
		assertEquals(View.GONE, a.findViewById(R.id.ivRefresh).getVisibility());
		reg(2, "o21");
		// Logged in again because reg switched F.user.
		login(4858003, "111111");
		drag(l, 100);
		waitFor(() -> nick(l, 1).equals("o21"));
		assertEquals(22, l.getCount());
		l.setSelection(20);
		waitFor(() -> l.getCount() > 22);
		assertEquals("o1", nick(l, 21));
		assertEquals("o0", nick(l, 22));
		// past the last page the footer stops saying "加载中..."
		TextView footer = (TextView) l.getAdapter().getView(l.getCount() - 1, null, l);
		l.setSelection(l.getCount() - 2);
		waitFor(() -> footer.length() == 0);
		for (int i = 2; i < l.getCount() - 1; i++) {
			UserDo u = (UserDo) l.getItemAtPosition(i);
			// From position 2 to the last user, lastLogin strictly falls and the viewer 4858003
			// does not appear.
			assertTrue(u.getLastLogin() < ((UserDo) l.getItemAtPosition(i - 1)).getLastLogin() && u.getUid() != 4858003);
		}
	}

	@Test
	public void onlineRetriesAfterAFailedFirstLoad() throws Exception {
		login(4858003, "111111");
		String url = F.SERVER_URL;
		F.SERVER_URL = closedPort();
		OnlineActivity a = start(OnlineActivity.class);
		View tv = a.findViewById(R.id.tvRefresh), iv = a.findViewById(R.id.ivRefresh);
		// The first load failed against the closed port: the retry text shows while ivRefresh
		// stays hidden.
		waitFor(() -> tv.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, iv.getVisibility());
		F.SERVER_URL = url;
		tv.performClick();
		// ivRefresh shows at once on the click, before the load ends.
		assertEquals(View.VISIBLE, iv.getVisibility());
		ListView l = a.findViewById(R.id.list);
		waitFor(() -> l.getCount() > 2);
		assertEquals(View.GONE, iv.getVisibility());
		assertEquals(View.GONE, tv.getVisibility());
	}
}
