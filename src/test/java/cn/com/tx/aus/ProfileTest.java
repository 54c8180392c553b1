/*
 * Opens other users' profiles and checks their rows, photos, online-reminder switch and once-a-day
 * heart. open starts PersonalInfoActivity for a uid and returns once the title has changed from
 * its loading text, so the later checks read loaded data. The reminder test pays for VIP through
 * the server's order list and then the app's VIP runnable; the heart test gets the greeting at the
 * receiving end through a Peer and the chat socket. Switch states are compared by the resource id
 * each drawable was made from.
 */
package cn.com.tx.aus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aus.server.AusServer;
import cn.com.tx.aus.activity.*;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.yyqy.aus.R;

import java.io.File;
import java.time.LocalDate;
import java.time.Period;

import org.junit.Test;

public class ProfileTest extends AusTest {
	static PersonalInfoActivity open(int uid) throws Exception {
		// Waits until the title is no longer the loading text, so the fields below are filled.
		PersonalInfoActivity a = start(PersonalInfoActivity.class, new Intent().putExtra(PersonalInfoActivity.KEY_UID, uid));
		waitFor(() -> !text(a, R.id.title_name).equals("加载中"));
		return a;
	}

	static int vis(PersonalInfoActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	static int res(ImageView v) {
		// Robolectric records which drawable resource a drawable came from, so the switch state
		// can be compared with R.drawable ids.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void profileShowsItsRowsAndPhotos() throws Exception {
		login(4858005, "333333");
		// AusServer starts every user with an empty photo list, so after this upload 4858005 has
		// exactly one photo, which the gallery count below relies on.
		HttpUtil.upload("/photo", File.createTempFile("pic", ".jpg"));
		login(4858003, "111111");
		PersonalInfoActivity a = open(4858005);
		assertEquals("丽丽", text(a, R.id.nick));
		assertEquals("北京北京市", text(a, R.id.location));
		// The expected age is the whole number of years from the stored birth instant to today, so
		// it is computed here rather than fixed.
		assertEquals("" + Period.between(new java.sql.Date(844012800000L).toLocalDate(), LocalDate.now()).getYears(), text(a, R.id.age));
		assertEquals("天秤座", text(a, R.id.constellation));
		assertTrue(text(a, R.id.info).startsWith("165cm "));
		// Viewers without an exchanged phone see a hint in place of the number.
		assertEquals("和对方互换手机号后，可查阅", text(a, R.id.phone));
		assertEquals(View.GONE, vis(a, R.id.Blood_layout));
		assertEquals(View.GONE, vis(a, R.id.weight_layout));
		assertEquals(View.GONE, vis(a, R.id.nophoto));
		cn.com.tx.aus.activity.widget.GalleryFlow g = a.findViewById(R.id.gallery);
		assertEquals(1, g.getCount());
		g.performItemClick(null, 0, 0);
		Intent i = next(a);
		// Tapping photo 0 passes its index in the KP extra, and the photo viewer's title then
		// reads 1/1.
		assertEquals(0, i.getIntExtra("KP", -1));
		assertEquals("1/1", text(start(PhotoFlowActivity.class, i), R.id.title_name));
		// no birth, no place, no photos
		a = open(1000);
		assertEquals("系统", text(a, R.id.nick));
		assertEquals(View.GONE, vis(a, R.id.age));
		assertEquals(View.GONE, vis(a, R.id.constellation_layout));
		assertEquals(View.GONE, vis(a, R.id.gallery));
		assertEquals(View.VISIBLE, vis(a, R.id.nophoto));
		assertEquals("", text(a, R.id.location));
	}

	@Test
	public void reminderSwitchIsForVipOnly() throws Exception {
		login(4858005, "333333");
		PersonalInfoActivity a = open(4858004);
		// 4858005 is not VIP, so the switch only offers VIP; the path through cancle starts
		// BuyVipActivity with paymoney 1.
		click(a, R.id.switch_iv);
		press(R.id.cancle);
		Intent i = next(a);
		assertEquals(BuyVipActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("paymoney", 0));

		// A newly registered user has no orders yet, so the VIP comes only from the order paid
		// below; "{sex:1}" is lenient JSON that Gson accepts.
		UserWrap w = JsonUtil.Json2T(HttpUtil.post("/register", "user", "{sex:1}").getResut(), UserWrap.class);
		F.user = w.getUser();
		F.user.setSkey(w.getSkey());
		HttpUtil.post("/pay", "type", 1, "money", 30);
		// Marks only the new user's orders paid and leaves the others as they were.
		for (AusServer.Order o : server.orders) {
			o.paid |= o.uid == w.getUser().getUid();
		}
		// Run on the test thread; the handler is bound to the main looper, and the wait below sees
		// the result.
		new VipInfoRunnable(new VipInfoHandler(Looper.getMainLooper(), null)).run();
		waitFor(() -> F.user.getVip() == 1);
		ImageView s = open(4858004).findViewById(R.id.switch_iv);
		assertEquals(R.drawable.switch_off, res(s));
		s.performClick();
		waitFor(() -> res(s) == R.drawable.switch_on);
		// Reopening the profile shows that the new switch state came from the server, not only
		// from the view.
		assertEquals(R.drawable.switch_on, res(open(4858004).findViewById(R.id.switch_iv)));
		s.performClick();
		waitFor(() -> res(s) == R.drawable.switch_off);
		assertEquals(R.drawable.switch_off, res(open(4858004).findViewById(R.id.switch_iv)));
		// no such user: the switch, the heart and the chat wait for a loaded user
		PersonalInfoActivity none = start(PersonalInfoActivity.class, new Intent().putExtra(PersonalInfoActivity.KEY_UID, 9));
		waitToast("用户不存在");
		click(none, R.id.switch_iv);
		click(none, R.id.sendHeart);
		click(none, R.id.more);
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	@Test
	public void heartGoesOncePerDay() throws Exception {
		Peer p = new Peer(4858004, "222222");
		login(4858003, "111111");
		// Opens the chat socket so that the heart is sent to the peer through the server relay.
		SocketManager.getInstance().start();
		PersonalInfoActivity a = open(4858004);
		TextView tip = a.findViewById(R.id.sendHeartTip);
		// Index 0 of getCompoundDrawables is the left drawable; it appears only after a heart has
		// been sent.
		assertNull(tip.getCompoundDrawables()[0]);
		click(a, R.id.sendHeart);
		assertEquals("已和对方打招呼", toast());
		String line = p.read();
		assertTrue(line, line.contains("\"fuid\":4858003") && line.contains("你好，我是晓梅"));
		click(a, R.id.sendHeart);
		// A second heart right away is refused with a toast that says 23 hours remain.
		assertEquals("距离下次对TA发送心动还有23小时", toast());
		tip = open(4858004).findViewById(R.id.sendHeartTip);
		assertNotNull(tip.getCompoundDrawables()[0]);
		// 25 × 3,600,000 ms is 25 hours, so moving the last-sent time back that far lets the heart
		// go again.
		PropertiesUtil.getInstance().setLong("isSayHello4858004", System.currentTimeMillis() - 25 * 3600000L);
		click(a, R.id.sendHeart);
		assertTrue(toast().endsWith("和对方打招呼"));
		assertTrue(p.read().contains("你好，我是晓梅"));
		p.close();
	}
}
