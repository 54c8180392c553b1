package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.util.HttpUtil;

/** Turns the online reminder on uid to the opposite of currentState. */
public class PayAttentionRunnable extends BaseRunnable {
	private int uid;
	private Handler handler;
	private boolean currentState;

	public PayAttentionRunnable(int uid, Handler handler, boolean currentState) {
		this.uid = uid;
		this.handler = handler;
		this.currentState = currentState;
	}

	@Override
	public void run() {
		send(handler, 1, "KR", HttpUtil.post("/attention", "uid", uid, "state", currentState ? 0 : 1));
	}
}
