/*
 * Dispatches payment outcomes posted by payment workers on the looper it is given. Each what code
 * picks one path: open the pay URL, launch the WeChat pay helper, start a JPay charge, finish a
 * recharge, or report an error. The completing paths also queue a VipInfoRunnable so VIP info is
 * reloaded through a VipInfoHandler on the main looper.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.RechargeableActivity;
import cn.com.tx.aus.activity.WebViewActivity;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.SystemUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.wxapi.WXPayUtils;

import com.jpay.sdk.JPay;

/**
 * 
 * @ClassName: PayHandler
 * @Description: 支付方式处理Handler
 * 
 */
public class PayHandler extends Handler {

	public static final String KEY_URL = "ku";
	public static final String KEY_ALIPAY_RST = "alipay_rst";
	public static final int SUCCESS = 1;
	public static final int ALIPAY_OK = 2;
	public static final int JPAY_OK = 3;
	public static final int NONBANK_OK = 4;
	public static final int WECHAT_OK = 5;
	public static final int FAIL = -1;
	public static final int NO_WECHAT = -2;
	public static final int NO_ALIPAY = -3;

	private BaseActivity activity;

	public PayHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS:
			this.activity.dismissLoadingDialog();
			// On devices flagged by SystemUtil.isLowVivo, the URL goes to an external ACTION_VIEW
			// handler instead of the in-app WebViewActivity.
			if (SystemUtil.isLowVivo()) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(msg.getData().getString(KEY_URL)));
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("title", "支付");
				intent.putExtra("url", msg.getData().getString(KEY_URL));
				activity.startActivity(intent);
			}
			break;
		case ALIPAY_OK:
			// Queues the VIP reload, then shows the Alipay result text, or "请求完成" when it is
			// blank.
			ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(
					Looper.getMainLooper(), activity)));
			this.activity.dismissLoadingDialog();
			String rst = msg.getData().getString(KEY_ALIPAY_RST);
			activity.showToast(StringUtil.isBlank(rst) ? "请求完成" : rst);
			break;
		case WECHAT_OK:
			// Expects SellID and price as ints and OrderID and title as strings; the price becomes
			// a string by concatenation, so 600 becomes "600". Unlike the other cases, the loading
			// dialog is left open here.
			WXPayUtils wxPayUtils = new WXPayUtils(activity, msg.getData()
					.getInt("SellID"), msg.getData().getString("OrderID"), msg
					.getData().getString("title"), msg.getData()
					.getInt("price") + "");
			wxPayUtils.execute();
			break;
		case JPAY_OK:
			// The bundle value stored under the Alipay result key is passed unchanged into the
			// charge call.
			final String retMsg = msg.getData().getString(KEY_ALIPAY_RST);
			JPay.getInstance().charge("5014", "TQVR", "200", "", retMsg,
					"1金豆", "2.00元", new JPay.IChargeResult() {
						@Override
						public void onChargeResult(int retCode, String retMsg) {
							Log.d("测试程序收到计费结果：", "retCode = " + retCode
									+ ",retMsg = " + retMsg);
							switch (retCode) {
							// Code 0 shows the bean toast, queues the VIP reload and closes the
							// love-tree dialog.
							case 0: {
								Toast.makeText(activity, "您已获得1金豆",
										Toast.LENGTH_SHORT).show();
								ThreadUtil.execute(new VipInfoRunnable(
										new VipInfoHandler(Looper
												.getMainLooper(), activity)));
								activity.dismissLoveTreeDialog();
								break;
							}
							case 1:
							case 2:
							case 3:
								Toast.makeText(activity, retMsg,
										Toast.LENGTH_SHORT).show();
								break;
							}
						}
					});
			break;
		case NONBANK_OK:
			ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(
					Looper.getMainLooper(), activity)));
			this.activity.dismissLoadingDialog();
			((RechargeableActivity) this.activity).RechargeFinish();
			break;

		case FAIL:
			activity.dismissLoadingDialog();
			activity.showToast("请求失败,请稍后重试");
			break;
		case NO_WECHAT:
			activity.dismissLoadingDialog();
			Toast.makeText(activity, "您还没有安装微信喔~~", Toast.LENGTH_SHORT).show();
			break;
		case NO_ALIPAY:
			activity.dismissLoadingDialog();
			Toast.makeText(activity, "您还没有安装支付宝喔~~", Toast.LENGTH_SHORT).show();

			break;
		}
	}
}
