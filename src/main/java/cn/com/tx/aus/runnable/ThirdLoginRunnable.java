package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.util.HttpUtil;

/** Third-party login by open id; LoginThirdHandler reads the ids and name back from the bundle. */
public class ThirdLoginRunnable extends BaseRunnable {
	private String qq, wx, name;
	private Handler handler;

	public ThirdLoginRunnable(String qq, String wx, String name, Handler handler) {
		this.qq = qq;
		this.wx = wx;
		this.name = name;
		this.handler = handler;
	}

	@Override
	public void run() {
		send(handler, 1, "loginResult", HttpUtil.post("/third/login", "qq", qq, "wx", wx),
				"QQ_OPEN_ID", qq, "WX_OPEN_ID", wx, "OPEN_NAME", name);
	}
}
