package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.OnlineActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/** Online list reply for requestType 2 (refresh) or 3 (load more). */
public class OnlineHandler extends Handler {
	private int requestType;
	private OnlineActivity activity;

	public OnlineHandler(int requestType, Looper looper, OnlineActivity activity) {
		super(looper);
		this.requestType = requestType;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AusResultDo r = (AusResultDo) msg.getData().getSerializable("lr");
		if (r.isError()) {
			activity.refreshFail(requestType);
		} else {
			activity.loadingData(r.getResut() == null ? null : JsonUtil.Json2List(r.getResut(), UserDo.class), requestType);
		}
	}
}
