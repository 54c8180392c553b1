/*
 * Posts uid and password to /login. The reply goes under "loginResult", the key LoginHandler
 * reads.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.util.HttpUtil;

public class LoginRunnable extends BaseRunnable {
	private long uid;
	private String password;
	private Handler handler;

	public LoginRunnable(long uid, String password, Handler handler) {
		this.uid = uid;
		this.password = password;
		this.handler = handler;
	}

	@Override
	public void run() {
		send(handler, 1, "loginResult", HttpUtil.post("/login", "uid", uid, "password", password));
	}
}
