/*
 * Exercises the three-step register flow of NewRegisterActivity and ThirdRegisterActivity: sex,
 * region, then nickname with btn_re. The title ends in 1/3, 2/3 or 3/3, and steps checks that
 * buttons, the back key and swipes move between steps and that leaving step 1 finishes the screen.
 * registers also sends a cropped avatar by answering the pick and crop intents itself. The
 * third-party test shows that a new QQ open id must first fill in its profile, while a known one
 * logs in directly.
 */
package cn.com.tx.aus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.NewRegisterActivity;
import cn.com.tx.aus.activity.ThirdRegisterActivity;
import cn.com.tx.aus.activity.ThridDialogActivity;
import cn.com.tx.aus.activity.widget.CityPicker;
import cn.com.yyqy.aus.R;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AusTest {

	private static void key(Activity a) {
		// The back key on steps 2 or 3 returns one step; on step 1 it finishes the activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void swipe(Activity a, float from, float to) {
		View v = a.findViewById(R.id.parent_layout);
		// Press at x = from and release 9 ms later at x = to, both at y = 9, so only the
		// horizontal distance matters.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 9, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, to, 9, 0));
	}

	/** Sex, default region, nickname, then btn_re. */
	private static void fill(Activity a, int sex, String nick) {
		// The sex click moves to step 2 and confirm to step 3, where the name field and btn_re are
		// shown.
		click(a, sex);
		click(a, R.id.confirm);
		((EditText) a.findViewById(R.id.name)).setText(nick);
		click(a, R.id.btn_re);
	}

	@Test
	public void registers() throws Exception {
		NewRegisterActivity a = start(NewRegisterActivity.class);
		click(a, R.id.boy);
		((Spinner) ((ViewGroup) a.findViewById(R.id.citypicker)).getChildAt(0)).setSelection(1);
		waitFor(() -> true);
		CityPicker p = (CityPicker) a.findViewById(R.id.citypicker);
		int prov = p.getProvince_code();
		click(a, R.id.confirm);
		// cropped avatar: gallery pick → crop into the temp file → request 12
		click(a, R.id.faceItemLayout);
		press(R.id.cancle);
		Intent pick = shadowOf(a).getNextStartedActivity();
		// -1 is Activity.RESULT_OK.
		shadowOf(a).receiveResult(pick, -1, new Intent().setData(Uri.parse("file:///x.jpg")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		File f = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Image type 1 is BufferedImage.TYPE_INT_RGB; a 400x400 JPEG is written where the crop
		// asked for its output.
		ImageIO.write(new BufferedImage(400, 400, 1), "jpg", f);
		shadowOf(a).receiveResult(crop, -1, null);
		// A face was supplied, so the warning view stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.toast).getVisibility());
		((EditText) a.findViewById(R.id.name)).setText(" 小明 ");
		click(a, R.id.btn_re);
		press(R.id.ok);
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		// The padded nickname " 小明 " is stored trimmed, and boy is sex 1.
		assertEquals("小明", F.user.getNick());
		assertEquals(1, F.user.getSex());
		assertEquals(prov, F.user.getProvince().intValue());
		// A fresh picker starts on a different province, so the saved province really comes from
		// the selection above.
		assertNotEquals(p.getProvince_code(), new CityPicker(a, null).getProvince_code());
		// The avatar uploads after login, so its URL is awaited.
		waitFor(() -> F.user.getFace().startsWith(F.SERVER_URL + "/pic/"));
	}

	@Test
	public void thirdLoginCompletesProfileThenLogsIn() throws Exception {
		// A unique ANDROID_ID on every run; the qq-t prefix check shows the open id carries it, so
		// no account can match it on the first click.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "t" + System.nanoTime());
		ThridDialogActivity d = start(ThridDialogActivity.class);
		click(d, R.id.qq);
		Intent i = next(d);
		assertEquals(ThirdRegisterActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getStringExtra("QQ_OPEN_ID").startsWith("qq-t"));
		assertNull(F.user);
		ThirdRegisterActivity r = start(ThirdRegisterActivity.class, i);
		// The third-party form starts with a default nickname.
		assertEquals("用户", text(r, R.id.name));
		fill(r, R.id.girl, "小红");
		press(R.id.ok);
		assertEquals(MainActivity.class.getName(), next(r).getComponent().getClassName());
		assertTrue(r.isFinishing());
		int uid = F.user.getUid();
		// girl is sex 2.
		assertEquals(2, F.user.getSex());
		assertEquals("小红", F.user.getNick());
		F.user = null;
		// With F.user cleared, the same open id now finds the account and goes straight to
		// MainActivity with the same uid.
		d = start(ThridDialogActivity.class);
		click(d, R.id.qq);
		assertEquals(MainActivity.class.getName(), next(d).getComponent().getClassName());
		assertEquals(uid, F.user.getUid().intValue());
		assertTrue(d.isFinishing());
	}

	/**
	 * Moves through the steps and checks both the title (prefix t plus step) and the btn_re
	 * visibility, which is shown only on step 3.
	 */
	private static void steps(Class<? extends Activity> c, String t) {
		Activity a = start(c);
		View btn = a.findViewById(R.id.btn_re);
		assertEquals(t + "1/3", text(a, R.id.title_name));
		click(a, R.id.boy);
		assertEquals(t + "2/3", text(a, R.id.title_name));
		assertEquals(View.GONE, btn.getVisibility());
		click(a, R.id.confirm);
		assertEquals(t + "3/3", text(a, R.id.title_name));
		assertEquals(View.VISIBLE, btn.getVisibility());
		click(a, R.id.back);
		assertEquals(t + "2/3", text(a, R.id.title_name));
		assertEquals(View.GONE, btn.getVisibility());
		click(a, R.id.confirm);
		key(a);
		assertEquals(t + "2/3", text(a, R.id.title_name));
		key(a);
		assertEquals(t + "1/3", text(a, R.id.title_name));
		click(a, R.id.girl);
		swipe(a, 100, 130);
		// A 100-pixel right-to-left swipe leaves the flow on step 2; a 50-pixel left-to-right
		// swipe returns it to step 1.
		swipe(a, 200, 100);
		assertEquals(t + "2/3", text(a, R.id.title_name));
		swipe(a, 100, 150);
		assertEquals(t + "1/3", text(a, R.id.title_name));
		assertFalse(a.isFinishing());
		key(a);
		assertTrue(a.isFinishing());
		a = start(c);
		// On step 1 the back button finishes the screen, like the back key.
		click(a, R.id.back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void stepsGoBackByButtonKeyAndSwipe() {
		steps(NewRegisterActivity.class, "注册 ");
		steps(ThirdRegisterActivity.class, "第三方登录资料完善 ");
	}

	@Test
	public void postNeedsNickAndNetwork() throws Exception {
		for (Class<? extends Activity> c : new Class[] { NewRegisterActivity.class, ThirdRegisterActivity.class }) {
			Activity a = start(c);
			// A nickname of spaces counts as empty: a toast, and no dialog is opened.
			fill(a, R.id.boy, "  ");
			assertEquals("昵称不能为空哦", toast());
			assertNull(ShadowDialog.getLatestDialog());
			ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo n = cm.getActiveNetworkInfo();
			shadowOf(cm).setActiveNetworkInfo(null);
			((EditText) a.findViewById(R.id.name)).setText("阿明");
			click(a, R.id.btn_re);
			// With no active network the alert is shown, and no confirmation dialog with an ok
			// button opens.
			assertEquals("网络连接异常,请确认您已经连入互联网", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
			// The network is restored and the dialogs are reset, so the next class in the loop
			// starts with no latest dialog, as its null check needs.
			shadowOf(cm).setActiveNetworkInfo(n);
			ShadowDialog.reset();
		}
	}
}
