/*
 * Posts uid to /user/info. The reply goes under "loginResult" as what 1.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.util.HttpUtil;

public class PersonInfoRunnable extends BaseRunnable {
	private int uid;
	private Handler handler;

	public PersonInfoRunnable(int uid, Handler handler) {
		this.uid = uid;
		this.handler = handler;
	}

	@Override
	public void run() {
		send(handler, 1, "loginResult", HttpUtil.post("/user/info", "uid", uid));
	}
}
