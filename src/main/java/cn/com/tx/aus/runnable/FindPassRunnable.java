/*
 * Posts uid, phone and the new password to /password/reset. The reply goes under "KR" as what 1.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.util.HttpUtil;

public class FindPassRunnable extends BaseRunnable {
	private long uid;
	private String phone, password;
	private Handler handler;

	public FindPassRunnable(long uid, String phone, String password, Handler handler) {
		this.uid = uid;
		this.phone = phone;
		this.password = password;
		this.handler = handler;
	}

	@Override
	public void run() {
		send(handler, 1, "KR", HttpUtil.post("/password/reset", "uid", uid, "phone", phone, "password", password));
	}
}
