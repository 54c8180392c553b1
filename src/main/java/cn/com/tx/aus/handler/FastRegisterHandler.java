/*
 * Handles the fast-register reply. LoginHelper.register closes the loading dialog, keeps the user
 * and starts the avatar upload. Only on success does the handler close any open login screen and
 * finish the register screen.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.LoginActivity;
import cn.com.tx.aus.activity.NewRegisterActivity;
import cn.com.tx.aus.service.AusResultDo;

public class FastRegisterHandler extends Handler {
	private NewRegisterActivity activity;
	private String picturePath;

	public FastRegisterHandler(Looper looper, NewRegisterActivity activity, String picturePath) {
		super(looper);
		this.activity = activity;
		this.picturePath = picturePath;
	}

	@Override
	public void handleMessage(Message msg) {
		// The reply travels under "loginResult", the key FastRegisterRunnable sends it with. On
		// failure register has already shown a toast, and the screen stays open.
		if (LoginHelper.register(activity, (AusResultDo) msg.getData().getSerializable("loginResult"), picturePath)) {
			if (LoginActivity.instance != null) {
				activity.closeLogin();
			}
			activity.finish();
		}
	}
}
