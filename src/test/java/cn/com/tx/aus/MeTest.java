/*
 * Covers the love-tree ranking and the bean purchase, avatar and album uploads, and the
 * phone-exchange links, each run while logged in as a seeded user. An upload is driven by
 * answering the gallery pick and then the crop request, with a real JPEG written to the file the
 * crop intent names. Replaying the same crop after F.SERVER_URL points at a closed port checks the
 * failure path. Expected rankings and orders are read back from the server or from server.orders
 * rather than written into the test.
 */
package cn.com.tx.aus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import aus.server.AusServer;
import cn.com.tx.aus.activity.ExchangePhoneActivity;
import cn.com.tx.aus.activity.PersonalPhotoActivity;
import cn.com.tx.aus.activity.Tab5LoveActivity;
import cn.com.tx.aus.activity.WebViewActivity;
import cn.com.tx.aus.activity.XyTabMeActivity;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.yyqy.aus.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MeTest extends AusTest {

	/** Picks an album picture and returns the crop request after answering it with a JPEG. */
	static Intent pickAndCrop(Activity a) throws Exception {
		// next(a) is the pick intent here; answering it with RESULT_OK and a content Uri makes the
		// activity start the crop request.
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = next(a);
		// The crop intent's EXTRA_OUTPUT is a file Uri; writing a 300x300 JPEG at quality 90 to
		// its path does the cropper's part.
		try (FileOutputStream o = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// The result data is null: the screen goes on with the file alone, as the successful
		// uploads in the tests show.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
		// Returned so a test can deliver the same crop result a second time.
		return crop;
	}

	static String closedUrl() throws Exception {
		// Port 0 binds a free local port; the socket is closed before the URL is returned, so
		// connecting there is refused unless something else takes the port meanwhile.
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort();
		}
	}

	/**
	 * Builds the expected list rows from page 1 of /lovetree, each as nick, a space, a heart and
	 * the love count; rows(l) equals this only if the adapter's items are strings in exactly that
	 * form.
	 */
	static List<String> rank() {
		List<String> r = new ArrayList<>();
		for (LoveTreeDo d : JsonUtil.Json2List(HttpUtil.post("/lovetree", "page", 1).getResut(), LoveTreeDo.class)) {
			r.add(d.getNick() + " ❤" + d.getLove());
		}
		return r;
	}

	/**
	 * Copies the adapter's items in order, so two lists can be compared with List.equals.
	 */
	static List<Object> rows(ListAdapter l) {
		List<Object> r = new ArrayList<>();
		for (int i = 0; i < l.getCount(); i++) {
			r.add(l.getItem(i));
		}
		return r;
	}

	@Test
	public void loveTreeListsRankingAndBeanStaysUnpaid() throws Exception {
		login(4858001, "123456");
		Tab5LoveActivity a = start(Tab5LoveActivity.class);
		ListAdapter l = ((ListView) a.findViewById(R.id.list)).getAdapter();
		// Waits for the list to load and for it to match the server's ranking.
		waitFor(() -> l.getCount() > 0 && rows(l).equals(rank()));
		// a new viewer of 4858007 changes the ranking; a pull at the top shows it
		login(4858006, "444444");
		// In AusServer, /user/info records the caller as a viewer of uid, and /lovetree counts the
		// distinct viewers, so this view by 4858006 adds one to 4858007's love if it is new.
		HttpUtil.post("/user/info", "uid", 4858007);
		View p = a.findViewById(R.id.main_pull_refresh_view);
		// A press at the top left followed by a move to y = 200 is a 200-pixel pull down, which
		// refreshes the list.
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 200, 0));
		waitFor(() -> rows(l).equals(rank()));
		click(a, R.id.buy);
		Dialog d = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		// The dialog stays open because the order is not paid.
		waitToast("未支付：计费服务不可用");
		assertTrue(d.isShowing());
		// The newest order is the one made by this click, and it belongs to 4858006.
		AusServer.Order o = server.orders.get(server.orders.size() - 1);
		assertEquals(4858006, o.uid);
		assertFalse(o.paid);
	}

	@Test
	public void changesMyAvatar() throws Exception {
		login(4858007, "555555");
		XyTabMeActivity a = start(XyTabMeActivity.class);
		assertEquals("思琪", text(a, R.id.nick));
		// Opening the face dialog and pressing cancle leaves the started intent that pickAndCrop
		// answers.
		click(a, R.id.face);
		press(R.id.cancle);
		CircularImage img = a.findViewById(R.id.face);
		Drawable before = img.getDrawable();
		Intent crop = pickAndCrop(a);
		waitToast("头像更新成功");
		// The drawable objects are compared by reference: the check waits until the view shows a
		// new drawable.
		waitFor(() -> img.getDrawable() != before);
		String face = F.user.getFace();
		assertTrue(face.startsWith(F.SERVER_URL + "/pic/"));
		// The new URL is stored on the server, not only in F.user.
		assertTrue(HttpUtil.post("/user/info", "uid", 4858007).getResut().contains(face));
		// Replays the crop against a closed port: the upload fails, a toast is shown and the face
		// URL stays as it was.
		F.SERVER_URL = closedUrl();
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
		waitToast("头像上传失败");
		assertEquals(face, F.user.getFace());
	}

	@Test
	public void uploadsAPersonalPhoto() throws Exception {
		login(4858007, "555555");
		PersonalPhotoActivity a = start(PersonalPhotoActivity.class);
		GridView g = a.findViewById(R.id.grid);
		// The count before the upload; the new photo is expected at index n.
		int n = g.getAdapter().getCount();
		click(a, R.id.add);
		Intent crop = pickAndCrop(a);
		waitFor(() -> g.getAdapter().getCount() == n + 1);
		assertTrue(((UserPhotoDo) g.getAdapter().getItem(n)).getUrl().startsWith(F.SERVER_URL + "/pic/"));
		F.SERVER_URL = closedUrl();
		// A failed second upload adds no grid item, so the count stays n + 1.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
		waitToast("照片上传失败");
		assertEquals(n + 1, g.getAdapter().getCount());
	}

	@Test
	public void exchangePhoneLinksOpenInWebView() throws Exception {
		login(4858001, "123456");
		ExchangePhoneActivity a = start(ExchangePhoneActivity.class);
		ListView l = a.findViewById(R.id.list);
		waitFor(() -> l.getAdapter() != null);
		// The server's data holds three links; row 1 is the Guangdong one.
		assertEquals(3, l.getAdapter().getCount());
		assertEquals("互换手机号（广东）", l.getAdapter().getItem(1));
		shadowOf(l).performItemClick(1);
		Intent i = next(a);
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(F.SERVER_URL + "/link/2", i.getStringExtra("url"));
		// Opens the link over real HTTP to check that the server serves a page for that path.
		try (InputStream in = new URL(i.getStringExtra("url")).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<p>互换手机号（广东）</p>"));
		}
	}
}
