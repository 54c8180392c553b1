/*
 * Registers through a third-party account. It posts the qq and wx ids with the user as JSON to
 * /third/register, and the reply goes under "loginResult".
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;

public class RegisterThirdRunnable extends BaseRunnable {
	private String qq, wx;
	private Handler handler;
	private UserDo user;

	public RegisterThirdRunnable(String qq, String wx, Handler handler, UserDo user) {
		this.qq = qq;
		this.wx = wx;
		this.handler = handler;
		this.user = user;
	}

	@Override
	public void run() {
		send(handler, 1, "loginResult",
				HttpUtil.post("/third/register", "qq", qq, "wx", wx, "user", JsonUtil.Object2Json(user)));
	}
}
