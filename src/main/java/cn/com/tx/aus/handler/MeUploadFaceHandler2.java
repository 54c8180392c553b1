/*
 * Forwards the result of a face-photo update to XyTabMeActivity on the given looper. What -1 calls
 * updateFaceFail and what 1 calls updateFaceSuccess; any other code is only logged with the thread
 * name.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.XyTabMeActivity;

/**
 * 
 * @ClassName: MeUploadFaceHandler2
 * @Description: 我的个人中心更新（照片）Handler
 * 
 */
public class MeUploadFaceHandler2 extends Handler {
	private XyTabMeActivity activity;

	public MeUploadFaceHandler2(Looper looper, XyTabMeActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("MeUploadFaceHandler",
				"currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case -1:
			activity.updateFaceFail();
			break;

		case 1:
			activity.updateFaceSuccess();
			break;
		}
	}
}
