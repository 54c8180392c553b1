/*
 * Takes one payment request from choice to hand-off. It checks the needed app for types 1 and 4,
 * posts /pay with type, money, card and password, parses the Order, and fills a what code and
 * Bundle for the handler. Each path ends in exactly one sendMessage.
 */
package cn.com.tx.aus.runnable;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;

import com.alipay.sdk.app.PayTask;

/** 下单并按支付方式交给 PayHandler; type 1-4 为 PayTypeEnum 的 id */
public class PayRunnable implements Runnable {
	/**
	 * Types 5 and 6 sit outside PayTypeEnum's 1-4 and get their own reply codes.
	 */
	public static final int JPAY = 5;
	public static final int NONBANK = 6;
	private Context ctx;
	private int type, money;
	private String card, password;
	private Handler handler;

	/** /pay 的结果 */
	static class Order {
		String orderId, url, title;
		int sellId, price;
	}

	public PayRunnable(Context ctx, int type, int money, String card, String password, Handler h) {
		this.ctx = ctx;
		this.type = type;
		this.money = money;
		this.card = card;
		this.password = password;
		this.handler = h;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		// The Bundle is attached before it is filled, and later puts still show because it is the
		// same object.
		msg.setData(b);
		// A missing app stops the request before /pay, and only the NO_ALIPAY or NO_WECHAT code is
		// sent.
		if (type == 1 && !installed("com.eg.android.AlipayGphone")) {
			msg.what = PayHandler.NO_ALIPAY;
		} else if (type == 4 && !installed("com.tencent.mm")) {
			msg.what = PayHandler.NO_WECHAT;
		} else {
			AusResultDo r = HttpUtil.post("/pay", "type", type, "money", money, "card", card, "password", password);
			Log.d("PayRunnable", "type " + type + ": " + r.getResut());
			// An error reply or an empty result gives FAIL with an empty Bundle.
			if (r.isError() || r.getResut() == null) {
				msg.what = PayHandler.FAIL;
			} else {
				Order o = JsonUtil.Json2T(r.getResut(), Order.class);
				switch (type) {
				case 1:
					msg.what = PayHandler.ALIPAY_OK;
					// Needs ctx to be an Activity. The order string is built as, for example,
					// orderId "A1", title "T", money 30 →
					// "out_trade_no=A1&subject=T&total_fee=30". PayTask's result string goes under
					// KEY_ALIPAY_RST.
					b.putString(PayHandler.KEY_ALIPAY_RST, new PayTask((Activity) ctx).pay("out_trade_no=" + o.orderId
							+ "&subject=" + o.title + "&total_fee=" + money));
					break;
				case 4:
					msg.what = PayHandler.WECHAT_OK;
					b.putInt("SellID", o.sellId);
					b.putInt("price", o.price);
					b.putString("OrderID", o.orderId);
					b.putString("title", o.title);
					break;
				case JPAY:
					msg.what = PayHandler.JPAY_OK;
					b.putString(PayHandler.KEY_ALIPAY_RST, o.orderId);
					break;
				case NONBANK:
					msg.what = PayHandler.NONBANK_OK;
					b.putString(PayHandler.KEY_ALIPAY_RST, "充值卡订单" + o.orderId + "已提交");
					break;
				// Types 2, 3 and any unlisted type land here and pass on the order url.
				default:
					msg.what = PayHandler.SUCCESS;
					b.putString(PayHandler.KEY_URL, o.url);
				}
			}
		}
		handler.sendMessage(msg);
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which is read as not
	 * installed.
	 */
	private boolean installed(String pkg) {
		try {
			ctx.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
