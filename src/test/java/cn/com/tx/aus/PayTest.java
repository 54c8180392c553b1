/*
 * Walks every payment route on the VIP purchase screen and the recharge card, and checks that each
 * order they create is stored unpaid. Missing payment apps are mimicked with Robolectric's package
 * manager, an old vivo phone with ShadowBuild and a reflected SDK_INT, and a failing server with a
 * closed port. Orders are counted from server.orders starting at the size taken before the first
 * payment, so orders left by earlier tests are not counted. The enum lookups at the end test
 * id-to-constant mapping and the canned selector texts.
 */
package cn.com.tx.aus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.widget.EditText;
import android.widget.ListView;

import aus.server.AusServer;
import cn.com.tx.aus.activity.BuyVipActivity;
import cn.com.tx.aus.activity.RechargeableActivity;
import cn.com.tx.aus.activity.WebViewActivity;
import cn.com.tx.aus.dao.SelectorDo;
import cn.com.tx.aus.dao.enums.BombMsgEnum;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.dao.enums.PayTypeEnum;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.yyqy.aus.R;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PayTest extends AusTest {

	/**
	 * Registers a package with only its name set, which is enough for the screen to find the
	 * payment app installed.
	 */
	static void install(BuyVipActivity a, String pkg) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		shadowOf(a.getPackageManager()).installPackage(p);
	}

	static void pay(ListView l, int row, String toast) throws Exception {
		// Clears Robolectric's recorded toasts, so only toasts shown after this click are
		// recorded.
		ShadowToast.reset();
		shadowOf(l).performItemClick(row);
		waitToast(toast);
	}

	@Test
	public void everyPayWayEndsUnpaid() throws Exception {
		login(4858006, "444444");
		// paymoney 2 selects the 60-yuan VIP price shown in vip_price.
		BuyVipActivity a = start(BuyVipActivity.class, new Intent().putExtra("paymoney", 2));
		assertEquals("VIP会员 60元", text(a, R.id.vip_price));
		ListView l = a.findViewById(R.id.pay_list);
		assertEquals(4, l.getAdapter().getCount());
		String[] names = { "支付宝", "储蓄卡", "信用卡", "微信支付" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], l.getAdapter().getItem(i));
		}
		int first = server.orders.size();
		// Without the Alipay or WeChat app installed, rows 0 and 3 only show a toast; the count of
		// 5 below shows they create no order.
		pay(l, 0, "您还没有安装支付宝喔~~");
		pay(l, 3, "您还没有安装微信喔~~");
		install(a, "com.eg.android.AlipayGphone");
		install(a, "com.tencent.mm");
		// Once the app is installed, Alipay's raw result text with resultStatus 6001 is shown as
		// the toast.
		pay(l, 0, "resultStatus={6001};memo={未支付}");
		pay(l, 3, "未支付");
		// Rows 1 and 2, debit and credit card, open the server's pay page for the new order in
		// WebViewActivity.
		for (int i = 1; i < 3; i++) {
			shadowOf(l).performItemClick(i);
			Intent w = next(a);
			assertEquals(WebViewActivity.class.getName(), w.getComponent().getClassName());
			assertTrue(w.getStringExtra("url").startsWith(F.SERVER_URL + "/paypage?order="));
		}
		click(a, R.id.recharge);
		RechargeableActivity r = start(RechargeableActivity.class, next(a));
		click(r, R.id.submit);
		assertEquals("请输入卡号和密码", toast());
		((EditText) r.findViewById(R.id.card)).setText("1234567890");
		((EditText) r.findViewById(R.id.card_pwd)).setText("8888");
		// Clearing VIP lets the wait below prove that VIP info is fetched again after the
		// recharge.
		F.user.setVip(null);
		click(r, R.id.submit);
		waitToast("充值卡已提交,等待处理");
		assertTrue(r.isFinishing());
		List<AusServer.Order> os = server.orders.subList(first, server.orders.size());
		// 5 orders = Alipay and WeChat after install, the two card pages, and the recharge card at
		// index 4.
		assertEquals(5, os.size());
		for (AusServer.Order o : os) {
			assertEquals(4858006, o.uid);
			assertEquals(60, o.money);
			assertFalse(o.paid);
		}
		// VIP info is fetched again after the recharge
		waitFor(() -> F.user.getVip() != null);
		assertEquals("0", HttpUtil.post("/vip").getResut());
		assertFalse(VipUtil.isVipUser(F.user.getVip()));
		// once paid, the recharge card makes the user VIP
		AusServer.Order card = os.get(4);
		assertEquals(6, card.type);
		// AusServer's vip check counts any paid order whose type is not 5, so the paid recharge
		// card of type 6 gives VIP.
		card.paid = true;
		assertEquals("1", HttpUtil.post("/vip").getResut());
		// Set back to unpaid so that every order stays unpaid for the rest of the test.
		card.paid = false;
		// an old vivo phone opens the pay page in the browser
		int sdk = Build.VERSION.SDK_INT;
		ShadowBuild.setManufacturer("vivo");
		// SDK_INT is set back right after the click, so only that click sees API 18; on such a
		// vivo phone the pay page opens as an ACTION_VIEW intent for the browser.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
		shadowOf(l).performItemClick(2);
		Intent v = next(a);
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		assertEquals(Intent.ACTION_VIEW, v.getAction());
		assertTrue(v.getDataString().startsWith(F.SERVER_URL + "/paypage?order="));
		// Binds a free port and closes it, so row 1's order request cannot connect and the failure
		// toast is shown.
		try (ServerSocket s = new ServerSocket(0)) {
			F.SERVER_URL = "http://127.0.0.1:" + s.getLocalPort();
		}
		pay(l, 1, "请求失败,请稍后重试");
	}

	@Test
	public void lookUpsById() {
		assertEquals(PayTypeEnum.WECHAT, PayTypeEnum.getPayTypeEnumById(4));
		// Id 2 maps to a pay type whose type field is DEBIT; an unknown id such as 9 gives null
		// for both enums.
		assertEquals(PayType.DEBIT, PayTypeEnum.getPayTypeEnumById(2).type);
		assertNull(PayTypeEnum.getPayTypeEnumById(9));
		assertEquals(BombMsgEnum.C, BombMsgEnum.getBombById(3));
		assertNull(BombMsgEnum.getBombById(9));
		List<SelectorDo> s = BombMsgEnum.DEFAULT.getSelectors();
		assertEquals(8, s.size());
		assertEquals(1, s.get(0).getId());
		assertEquals("但求一人心，不离不弃", s.get(0).getValue());
		assertEquals("空虚寂寞冷，求互暖", s.get(7).getValue());
	}
}
