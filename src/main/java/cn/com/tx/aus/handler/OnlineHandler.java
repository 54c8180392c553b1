package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.OnlineActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

import java.util.List;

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
		List<UserDo> users = r.isError() || r.getResut() == null ? null : JsonUtil.Json2List(r.getResut(), UserDo.class);
		// no users (an error, or past the last page): end the refresh or load-more
		if (users == null || users.isEmpty()) {
			activity.refreshFail(requestType);
		} else {
			activity.loadingData(users, requestType);
		}
	}
}
