/*
 * Loads love-tree entries into Tab5LoveActivity. REFRESH sends the parsed LoveTreeDo list to
 * reload and LOAD sends it to loadmore; both take it from an AusResultDo under key "KR", which is
 * logged as JSON first. An error or empty result shows a toast instead. Either way, the list is
 * then reset for that mode and the loading dialog closed.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.Tab5LoveActivity;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

/**
 * 
 * @ClassName: LoveTreeHandler
 * @Description: 爱情树处理Handler
 * 
 */
public class LoveTreeHandler extends Handler {
	public static final int REFRESH = 1;
	public static final int LOAD = 2;

	private Tab5LoveActivity activity;

	public LoveTreeHandler(Looper looper, Tab5LoveActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case REFRESH:
			// The bundle must hold this result, since isError is called on it without a null
			// check.
			AusResultDo refreshAprd = (AusResultDo) msg.getData()
					.getSerializable("KR");
			Log.d("LoveTree:", JsonUtil.Object2Json(refreshAprd));
			// A blank error message is replaced by "加载完成", and reload is skipped.
			if (refreshAprd.isError() || refreshAprd.getResut() == null) {
				this.activity.showToast(StringUtil.isBlank(refreshAprd
						.getErrorMessage()) ? "加载完成" : refreshAprd
						.getErrorMessage());
			} else {
				String dtlist = refreshAprd.getResut().toString();
				List<LoveTreeDo> list = JsonUtil.Json2List(dtlist,
						LoveTreeDo.class);
				this.activity.reload(list);
			}
			// Runs after both branches, so the list is reset and the dialog closed whether or not
			// data arrived.
			activity.resetList(REFRESH);
			activity.dismissLoadingDialog();
			break;
		case LOAD:
			AusResultDo loadAprd = (AusResultDo) msg.getData().getSerializable(
					"KR");
			Log.d("LoveTree:", JsonUtil.Object2Json(loadAprd));
			if (loadAprd.isError() || loadAprd.getResut() == null) {
				this.activity.showToast(StringUtil.isBlank(loadAprd
						.getErrorMessage()) ? "加载完成" : loadAprd
						.getErrorMessage());
			} else {
				String lmlist = loadAprd.getResut().toString();
				List<LoveTreeDo> list = JsonUtil.Json2List(lmlist,
						LoveTreeDo.class);
				activity.loadmore(list);
			}
			// As in REFRESH, this cleanup runs on success and on failure alike.
			activity.resetList(LOAD);
			activity.dismissLoadingDialog();
			break;
		}
	}
}
