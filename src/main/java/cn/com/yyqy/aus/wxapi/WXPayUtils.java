/*
 * Hands one order to WXPay.sendReq as a name=value string and shows the returned text as a toast,
 * after closing the loading dialog when the context is a BaseActivity.
 */
package cn.com.yyqy.aus.wxapi;

import android.content.Context;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;

import com.tencent.mm.pay.WXPay;

/** 微信支付: 组装支付请求交给微信 */
public class WXPayUtils {
	private Context ctx;
	private int sellId;
	private String orderId, title, price;

	public WXPayUtils(Context ctx, int sellId, String orderId, String title, String price) {
		this.ctx = ctx;
		this.sellId = sellId;
		this.orderId = orderId;
		this.title = title;
		this.price = price;
	}

	public void execute() {
		if (ctx instanceof BaseActivity) {
			((BaseActivity) ctx).dismissLoadingDialog();
		}
		// Fields are joined in this fixed order, values as given.
		String req = "sellId=" + sellId + "&orderId=" + orderId + "&title=" + title + "&price=" + price;
		Toast.makeText(ctx, WXPay.sendReq(req), Toast.LENGTH_SHORT).show();
	}
}
