/*
 * Reports a photo upload result to PersonalPhotoActivity on the given looper. What -1 calls
 * uploadFail and shows a failure toast, and what 1 calls uploadSuccess.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.PersonalPhotoActivity;

public class PersonalPhotoHandler extends Handler {
	private PersonalPhotoActivity activity;

	public PersonalPhotoHandler(Looper looper, PersonalPhotoActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("PersonalEditHandler", "currentThread:"
				+ Thread.currentThread().getName());
		// Closed before dispatch, so the dialog goes away even for unknown what values.
		activity.dismissLoadingDialog();
		switch (msg.what) {
		case -1:
			activity.uploadFail();
			activity.showToast("照片上传失败");
			break;
		case 1:
			activity.uploadSuccess();
			Log.d("PersonalPhotoHandler", "照片上传成功");
			break;
		}
	}
}
