/*
 * Posts the new user as JSON to /register. The reply goes under "loginResult", which
 * FastRegisterHandler reads.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;

public class FastRegisterRunnable extends BaseRunnable {
	private Handler handler;
	private UserDo user;

	public FastRegisterRunnable(Handler handler, UserDo user) {
		this.handler = handler;
		this.user = user;
	}

	@Override
	public void run() {
		send(handler, 1, "loginResult", HttpUtil.post("/register", "user", JsonUtil.Object2Json(user)));
	}
}
