/*
 * Delivers the phone-exchange list load to the activity on the main thread. A worker posts either
 * SUCCESS with an AusResultDo under key "KR", or FAIL. The handler then passes the parsed
 * ChangePhoneLink list to the activity's refresh or shows a toast.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.ExchangePhoneActivity;
import cn.com.tx.aus.dao.domain.ChangePhoneLink;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

/**
 * 
 * @ClassName: ExchangePhoneHandler
 * @Description: 兑换手机列表处理Handler
 * 
 */
public class ExchangePhoneHandler extends Handler {

	public static final int SUCCESS = 1;
	public static final int FAIL = 2;

	private ExchangePhoneActivity activity;

	/**
	 * No Looper is passed, so the handler binds to the looper of the thread that constructs it.
	 */
	public ExchangePhoneHandler(ExchangePhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any what value other than SUCCESS or FAIL is ignored.
		switch (msg.what) {
		case SUCCESS:
			AusResultDo refreshAprd = (AusResultDo) msg.getData()
					.getSerializable("KR");
			// An error flag or an empty result both end here: the server's message is shown, or
			// "加载完成" when it is blank, and refresh is not called.
			if (refreshAprd.isError() || refreshAprd.getResut() == null) {
				this.activity.showToast(StringUtil.isBlank(refreshAprd
						.getErrorMessage()) ? "加载完成" : refreshAprd
						.getErrorMessage());
			} else {
				// The result's string form is parsed as a JSON array of ChangePhoneLink.
				String dtlist = refreshAprd.getResut().toString();
				List<ChangePhoneLink> list = JsonUtil.Json2List(dtlist,
						ChangePhoneLink.class);
				activity.refresh(list);
			}
			break;
		case FAIL:
			Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
