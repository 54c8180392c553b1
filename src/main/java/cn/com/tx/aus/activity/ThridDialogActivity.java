/*
 * Third-party login. SignIn handles the QQ or WeChat sign-in, then ThirdLoginRunnable sends the
 * returned open id and name to the server on a worker thread, with LoginThirdHandler on the main
 * looper. closeLogin finishes the login screen if one is live.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import aus.signin.SignIn;
import cn.com.tx.aus.handler.LoginThirdHandler;
import cn.com.tx.aus.runnable.ThirdLoginRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

/** QQ / WeChat sign-in, then the third-party login on the server (LoginThirdHandler). */
public class ThridDialogActivity extends BaseActivity implements View.OnClickListener {
	LoginThirdHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_third_dialog);
		((TextView) findViewById(R.id.title_name)).setText("第三方登录");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.wechat).setOnClickListener(this);
		handler = new LoginThirdHandler(Looper.myLooper(), this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// 1 for QQ and 2 for WeChat, the only other button besides back.
		final int type = v.getId() == R.id.qq ? 1 : 2;
		SignIn.login(this, type, new SignIn.Callback() {
			@Override
			public void onSignIn(String openId, String name) {
				Log.d("ThridDialogActivity", "type " + type + " openId " + openId);
				showClipLoadingDialog("正在登录...");
				// The open id goes in the first slot for QQ and the second for WeChat, with the
				// other slot null; type 2 passes (null, openId, name, handler).
				ThreadUtil.execute(new ThirdLoginRunnable(type == 1 ? openId : null, type == 2 ? openId : null, name, handler));
			}

			@Override
			public void onFail(String msg) {
				showToast(msg);
			}
		});
	}

	public void closeLogin() {
		// LoginActivity.instance is null when no login screen exists, and then nothing is closed.
		if (LoginActivity.instance != null) {
			LoginActivity.instance.finish();
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
