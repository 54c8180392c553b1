/*
 * Reads the "KR" reply and stores the parsed Integer as F.user's vip value. F.user must already be
 * set.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/** Stores the vip value of the /vip reply in F.user. */
public class VipInfoHandler extends Handler {
	/**
	 * The activity is accepted but not kept.
	 */
	public VipInfoHandler(Looper looper, BaseActivity activity) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		AusResultDo r = (AusResultDo) msg.getData().getSerializable("KR");
		// An error or empty reply leaves F.user untouched.
		if (!r.isError() && r.getResut() != null) {
			F.user.setVip(JsonUtil.Json2T(r.getResut(), Integer.class));
			Log.d("VipInfoHandler", "vip:" + F.user.getVip());
		}
	}
}
