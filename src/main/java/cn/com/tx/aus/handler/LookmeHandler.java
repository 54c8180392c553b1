/*
 * Turns the "lr" reply into a UserDo list and hands it to LookmeActivity.refreshData. Any message
 * is handled the same way, whatever its what value.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.LookmeActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

public class LookmeHandler extends Handler {
	private LookmeActivity activity;

	public LookmeHandler(Looper looper, LookmeActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AusResultDo r = (AusResultDo) msg.getData().getSerializable("lr");
		// A failed reply shows no viewers (refreshData hides the gallery for null).
		activity.refreshData(r.isError() || r.getResut() == null ? null : JsonUtil.Json2List(r.getResut(), UserDo.class));
	}
}
