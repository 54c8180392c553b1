/*
 * Drives the login screen, the password-reset screen and the main screen's entries under
 * Robolectric. Each test checks results through the latest alert or toast, view visibility and the
 * class of the next started activity. The helpers at the top open the login pane, fill it and read
 * alert messages; the tests share state through F.user, which a good login fills and a refused one
 * leaves null. The success paths hold only while the server's data has accounts such as 4858002
 * with password abc123.
 */
package cn.com.tx.aus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.com.tx.aus.activity.BuyVipActivity;
import cn.com.tx.aus.activity.ExchangePhoneActivity;
import cn.com.tx.aus.activity.FindMyPassActivity;
import cn.com.tx.aus.activity.LoginActivity;
import cn.com.tx.aus.activity.LookmeActivity;
import cn.com.tx.aus.activity.LookmeVipActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.NewRegisterActivity;
import cn.com.tx.aus.activity.OnlineActivity;
import cn.com.tx.aus.activity.PersonalPhotoActivity;
import cn.com.tx.aus.activity.Tab3MessageActivity;
import cn.com.tx.aus.activity.Tab5LoveActivity;
import cn.com.tx.aus.activity.XyTabMeActivity;
import cn.com.yyqy.aus.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AusTest {

	/**
	 * Reads the message of the most recent AlertDialog; it fails if no alert has been shown yet,
	 * so checks that may run before a dialog exists go through waitAlert instead.
	 */
	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Tests for a null dialog before reading the message, so the wait can begin before any alert
	 * exists; it is used for alerts that arrive only after a server reply, such as a wrong
	 * password.
	 */
	private static void waitAlert(final String msg) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && msg.equals(alert());
			}
		});
	}

	private static void enter(LoginActivity a, String account, String password) {
		// btn_login_view switches to the login pane first (see panesSwapAndNoNetworkIsTold), so
		// enter works on a freshly started screen; calling it again only overwrites both fields.
		click(a, R.id.btn_login_view);
		((EditText) a.findViewById(R.id.loginAccount)).setText(account);
		((EditText) a.findViewById(R.id.loginPassword)).setText(password);
		click(a, R.id.login_btn);
	}

	@Test
	public void logsInWithAccountAndPassword() throws Exception {
		LoginActivity a = start(LoginActivity.class);
		enter(a, "4858002", "abc123");
		// A good login starts MainActivity, puts uid 4858002 into F.user and finishes the login
		// screen.
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(4858002, F.user.getUid().intValue());
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginChecksAccountAndPassword() throws Exception {
		LoginActivity a = start(LoginActivity.class);
		enter(a, "48a", "x");
		// Read with alert() rather than waitAlert, so the digits-only rule is applied at once,
		// before any request is made.
		assertEquals("账号必须为数字哦~", alert());
		enter(a, "", "");
		// Empty fields are also refused on the spot.
		assertEquals("账号或密码不能为空", alert());
		enter(a, "4858004", "wrong");
		// A wrong password has to be refused by the server, so the test waits; F.user must then
		// still be null.
		waitAlert("账号或密码错误");
		assertNull(F.user);
		// the keyboard's done key logs in as the button does
		((EditText) a.findViewById(R.id.loginAccount)).setText("abc");
		// 6 is EditorInfo.IME_ACTION_DONE; the view and the key event are null because only the
		// action id is given.
		a.onEditorAction(null, 6, null);
		assertEquals("账号必须为数字哦~", alert());
	}

	@Test
	public void agreementGatesRegistering() throws Exception {
		LoginActivity a = start(LoginActivity.class);
		click(a, R.id.message);
		// The agreement text sits somewhere inside the dialog's view tree, so the whole tree is
		// searched from its root.
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView().getRootView(), "用户使用协议"));
		// From the screen's starting state this click turns the agreement off, which is why the
		// register click below is refused with a toast and starts nothing.
		click(a, R.id.agree_btn);
		click(a, R.id.regist_btn);
		assertEquals("请先同意用户协议！", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		click(a, R.id.message);
		// Confirming the agreement dialog with ok agrees again, after which registering opens
		// NewRegisterActivity.
		press(R.id.ok);
		click(a, R.id.regist_btn);
		assertEquals(NewRegisterActivity.class.getName(), next(a).getComponent().getClassName());
	}

	/**
	 * Searches depth-first and returns true as soon as any TextView, EditText included, contains
	 * s. Views that are neither TextView nor ViewGroup give false.
	 */
	private static boolean text(View root, String s) {
		if (root instanceof android.widget.TextView) {
			return ((android.widget.TextView) root).getText().toString().contains(s);
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (text(g.getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void panesSwapAndNoNetworkIsTold() throws Exception {
		LoginActivity a = start(LoginActivity.class);
		View pane = a.findViewById(R.id.include_login), scroll = a.findViewById(R.id.scrollView);
		// The login pane and the scroll view are shown one at a time: opening the pane hides the
		// scroll view, and the back button reverses this.
		click(a, R.id.btn_login_view);
		assertEquals(View.VISIBLE, pane.getVisibility());
		assertEquals(View.GONE, scroll.getVisibility());
		click(a, R.id.back);
		assertEquals(View.GONE, pane.getVisibility());
		assertEquals(View.VISIBLE, scroll.getVisibility());
		click(a, R.id.btn_login_view);
		// With the pane open, the first back key only returns to the scroll view and leaves the
		// activity running; the second one finishes it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, scroll.getVisibility());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes a new LoginActivity show the no-network alert as soon as it
		// starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		start(LoginActivity.class);
		assertEquals("网络连接异常,请确认您已经连入互联网", alert());
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.forget);
		// Only the started intent is checked here; the reset screen is then created directly with
		// start.
		assertEquals(FindMyPassActivity.class.getName(), next(login).getComponent().getClassName());
		FindMyPassActivity a = start(FindMyPassActivity.class);
		((EditText) a.findViewById(R.id.account)).setText("4858008");
		((EditText) a.findViewById(R.id.phone)).setText("13800000001");
		((EditText) a.findViewById(R.id.password)).setText("new888");
		click(a, R.id.submit);
		// An account and phone that do not match are refused by the server, so the toast has to be
		// awaited.
		waitToast("账号与手机号不匹配");
		((EditText) a.findViewById(R.id.phone)).setText("13800000008");
		click(a, R.id.submit);
		// On success the reset screen starts the login screen with the account in the UID extra;
		// that same intent is used to start b.
		Intent back = next(a);
		assertEquals("4858008", back.getStringExtra("UID"));
		LoginActivity b = start(LoginActivity.class, back);
		assertEquals("4858008", ((EditText) b.findViewById(R.id.loginAccount)).getText().toString());
		// The new login screen fills in the account from UID and shows a dialog saying the
		// password was changed.
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "密码修改成功"));
		// The old password is no longer needed: new888 now logs in.
		enter(b, "4858008", "new888");
		assertEquals(MainActivity.class.getName(), next(b).getComponent().getClassName());
	}

	/**
	 * Clicks view id and asserts that the next started activity is of class c.
	 */
	private static void opens(android.app.Activity a, int id, Class<?> c) throws Exception {
		click(a, id);
		assertEquals(c.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		login(4858002, "abc123");
		MainActivity m = start(MainActivity.class);
		opens(m, R.id.online, OnlineActivity.class);
		opens(m, R.id.lookme, LookmeActivity.class);
		opens(m, R.id.message, Tab3MessageActivity.class);
		opens(m, R.id.love, Tab5LoveActivity.class);
		opens(m, R.id.me, XyTabMeActivity.class);
		// Setting VIP on F.user is enough to switch the lookme entry to LookmeVipActivity; the
		// value is read on the click itself.
		F.user.setVip(1);
		opens(m, R.id.lookme, LookmeVipActivity.class);
		XyTabMeActivity me = start(XyTabMeActivity.class);
		opens(me, R.id.photo, PersonalPhotoActivity.class);
		opens(me, R.id.exchange, ExchangePhoneActivity.class);
		opens(me, R.id.vip, BuyVipActivity.class);
	}
}
