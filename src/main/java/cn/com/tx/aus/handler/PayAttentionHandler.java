/*
 * Shows the result of switching the online reminder for another user, after the loading dialog
 * closes.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.service.AusResultDo;

/** Online reminder reply; state is the switch's state before the request. */
public class PayAttentionHandler extends Handler {
	private boolean state;
	private PersonalInfoActivity activity;

	public PayAttentionHandler(boolean state, Looper looper, PersonalInfoActivity activity) {
		super(looper);
		this.state = state;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before the branch, so it closes whether the request failed or not.
		activity.dismissLoadingDialog();
		AusResultDo r = (AusResultDo) msg.getData().getSerializable("KR");
		if (r.isError()) {
			activity.showToast(r.getErrorMessage());
		} else {
			// Gets the state from before the request, so the activity flips it.
			activity.payAttentionChange(state);
		}
	}
}
