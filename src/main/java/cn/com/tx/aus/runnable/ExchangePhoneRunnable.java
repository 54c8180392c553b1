/*
 * Posts /exchange with no parameters and sends the reply under "KR" as what 1.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.util.HttpUtil;

public class ExchangePhoneRunnable extends BaseRunnable {
	private Handler handler;

	public ExchangePhoneRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		send(handler, 1, "KR", HttpUtil.post("/exchange"));
	}
}
