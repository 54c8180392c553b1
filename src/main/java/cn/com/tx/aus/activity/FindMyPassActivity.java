/*
 * Password reset form. It checks the account, phone and new password, submits them with
 * FindPassRunnable on a worker thread and handles the reply on the UI thread. On success it
 * returns to LoginActivity, passing the account as "UID".
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.tx.aus.runnable.FindPassRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

/** Resets the password with the account and its bound phone, then returns to the login screen. */
public class FindMyPassActivity extends BaseActivity implements View.OnClickListener {
	EditText account, phone, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_find_pass);
		((TextView) findViewById(R.id.title_name)).setText("找回密码");
		account = (EditText) findViewById(R.id.account);
		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Final so the reply handler can pass the account on to the login screen.
		final String uid = account.getText().toString().trim();
		// The new password isn't trimmed, unlike the account and phone, so its spaces are kept.
		String p = phone.getText().toString().trim(), pwd = password.getText().toString();
		// The numeric check protects Long.parseLong below; input such as "12a" stops here with a
		// toast.
		if (StringUtil.isBlank(uid) || !StringUtil.isNumeric(uid)) {
			showToast("账号必须为数字哦~");
		} else if (StringUtil.isBlank(p) || StringUtil.isBlank(pwd)) {
			showToast("手机号和新密码不能为空");
		} else {
			showClipLoadingDialog("正在提交...");
			// The handler is bound to the click thread's looper, the main one, so the dialogs and
			// toasts below run on the UI thread.
			ThreadUtil.execute(new FindPassRunnable(Long.parseLong(uid), p, pwd, new Handler(Looper.myLooper()) {
				@Override
				public void handleMessage(Message msg) {
					dismissLoadingDialog();
					// The loading dialog closes for any reply; only what 1 carries a result, and
					// other values end quietly.
					if (msg.what != 1) {
						return;
					}
					// The result arrives as a Serializable under the key "KR".
					AusResultDo r = (AusResultDo) msg.getData().getSerializable("KR");
					Log.d("FindMyPassActivity", "error " + r.isError());
					if (r.isError()) {
						showToast(r.getErrorMessage());
					} else {
						Intent i = new Intent(FindMyPassActivity.this, LoginActivity.class);
						i.putExtra("UID", uid);
						// CLEAR_TOP clears the screens above an existing login screen in the task
						// instead of stacking a new one on top.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
					}
				}
			}));
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
