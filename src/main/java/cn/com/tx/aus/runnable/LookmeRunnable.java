package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.util.HttpUtil;

/** Who viewed me, views before time; what 1 (REFRESH) when refresh, else 2 (LOAD). */
public class LookmeRunnable extends BaseRunnable {
	private long time;
	private boolean refresh;
	private Handler handler;

	public LookmeRunnable(long time, boolean vip, boolean refresh, Handler handler) {
		this.time = time;
		this.refresh = refresh;
		this.handler = handler;
	}

	@Override
	public void run() {
		send(handler, refresh ? 1 : 2, "lr", HttpUtil.post("/lookme", "time", time));
	}
}
