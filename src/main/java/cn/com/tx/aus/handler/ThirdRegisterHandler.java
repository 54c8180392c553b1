/*
 * Handles the third-party register reply the same way FastRegisterHandler does.
 * LoginHelper.register does the work, and the screen finishes only on success.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.LoginActivity;
import cn.com.tx.aus.activity.ThirdRegisterActivity;
import cn.com.tx.aus.service.AusResultDo;

public class ThirdRegisterHandler extends Handler {
	private ThirdRegisterActivity activity;
	private String picturePath;

	public ThirdRegisterHandler(Looper looper, ThirdRegisterActivity activity, String picturePath) {
		super(looper);
		this.activity = activity;
		this.picturePath = picturePath;
	}

	@Override
	public void handleMessage(Message msg) {
		// A false result means register has already toasted the error, and the screen stays open
		// for another try.
		if (LoginHelper.register(activity, (AusResultDo) msg.getData().getSerializable("loginResult"), picturePath)) {
			if (LoginActivity.instance != null) {
				activity.closeLogin();
			}
			activity.finish();
		}
	}
}
