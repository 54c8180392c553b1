/*
 * Feeds paged user lists into LookmeVipActivity. REFRESH replaces the list and LOAD appends a
 * page; both read an AusResultDo from key "lr" and parse it as UserDo JSON. On a null, failed or
 * empty result, the list state is reset for that mode and a toast is shown instead.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.LookmeVipActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

/**
 * 
 * @ClassName: LookmeVipHandler
 * @Description: 试看成为VIP都看了我处理器
 * 
 */
public class LookmeVipHandler extends Handler {
	public static final int REFRESH = 1;
	public static final int LOAD = 2;

	private LookmeVipActivity activity;

	public LookmeVipHandler(Looper looper, LookmeVipActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This is read once before the switch and may be null; each branch checks for that before
		// using it.
		AusResultDo refreshAprd = (AusResultDo) msg.getData().getSerializable("lr");
		switch (msg.what) {
		case REFRESH: // 刷新
			if (refreshAprd != null && !refreshAprd.isError() && refreshAprd.getResut() != null) {
				String dtlist = refreshAprd.getResut().toString();
				List<UserDo> list = JsonUtil.Json2List(dtlist, UserDo.class);
				this.activity.refresh(list);
			} else {
				// resetList runs only when nothing was loaded. The blank-message fallback is
				// "加载完成".
				this.activity.resetList(REFRESH);
				this.activity.showToast(refreshAprd == null || StringUtil.isBlank(refreshAprd.getErrorMessage()) ? "加载完成"
						: refreshAprd.getErrorMessage());
			}
			break;
		case LOAD: // 加载更多
			// Uses the same checks as REFRESH, but a successful page is appended through nextPage.
			if (refreshAprd != null && !refreshAprd.isError() && refreshAprd.getResut() != null) {
				String lmlist = refreshAprd.getResut().toString();
				List<UserDo> list = JsonUtil.Json2List(lmlist, UserDo.class);
				activity.nextPage(list);
			} else {
				this.activity.resetList(LOAD);
				this.activity.showToast(refreshAprd == null || StringUtil.isBlank(refreshAprd.getErrorMessage()) ? "加载完成"
						: refreshAprd.getErrorMessage());
			}
			break;
		}
	}

}
