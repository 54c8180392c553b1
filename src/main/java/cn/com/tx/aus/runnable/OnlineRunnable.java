/*
 * Posts ctime to /online and sends the reply under "lr" as what 1.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.util.HttpUtil;

public class OnlineRunnable extends BaseRunnable {
	private long ctime;
	private Handler handler;

	public OnlineRunnable(long ctime, Handler handler) {
		this.ctime = ctime;
		this.handler = handler;
	}

	@Override
	public void run() {
		send(handler, 1, "lr", HttpUtil.post("/online", "ctime", ctime));
	}
}
