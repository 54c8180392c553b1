/*
 * Handles a password login reply on the given looper. It closes the progress dialog, then either
 * keeps the session and finishes the login screen, or shows an alert.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.LoginActivity;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;

public class LoginHandler extends Handler {
	private LoginActivity activity;

	public LoginHandler(Looper looper, LoginActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs first, so the dialog closes on both failure and success.
		activity.dismissDialog();
		AusResultDo r = (AusResultDo) msg.getData().getSerializable("loginResult");
		Log.d("LoginHandler", "error:" + r.isError());
		// isError short-circuits, so keep only parses and stores non-error replies. The alert
		// falls back to a fixed text when the reply carries no message.
		if (r.isError() || !LoginHelper.keep(activity, r)) {
			DialogUtil.newAlertDialog(activity, r.getErrorMessage() != null ? r.getErrorMessage() : "登录失败,请重试");
		} else {
			activity.finish();
		}
	}
}
