/*
 * Fetches one page of the love tree. The page number is posted as "page", and the reply comes back
 * under "KR".
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.util.HttpUtil;

/** Love tree page (1-based); what 1 (REFRESH) when refresh, else 2 (LOAD). */
public class LoveTreeRunnable extends BaseRunnable {
	private int page;
	private boolean refresh;
	private Handler handler;

	public LoveTreeRunnable(int page, boolean refresh, Handler handler) {
		this.page = page;
		this.refresh = refresh;
		this.handler = handler;
	}

	@Override
	public void run() {
		send(handler, refresh ? 1 : 2, "KR", HttpUtil.post("/lovetree", "page", page));
	}
}
