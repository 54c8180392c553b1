/*
 * Delivers the personal-info load to PersonalInfoActivity. The REFRESH message carries an
 * AusResultDo under "loginResult", whose result is parsed into a UserWrap for refreshData. An
 * error or empty result shows a toast instead.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

public class PersonalInfoHandler extends Handler {
	public static final int REFRESH = 1;

	private PersonalInfoActivity activity;

	public PersonalInfoHandler(Looper looper, PersonalInfoActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case REFRESH:
			AusResultDo refreshAprd = (AusResultDo) msg.getData()
					.getSerializable("loginResult");
			// Both branches close the loading dialog; a blank error message is replaced by "加载完成".
			if (refreshAprd.isError() || refreshAprd.getResut() == null) {
				activity.dismissLoadingDialog();
				this.activity.showToast(StringUtil.isBlank(refreshAprd
						.getErrorMessage()) ? "加载完成" : refreshAprd
						.getErrorMessage());
			} else {
				activity.dismissLoadingDialog();
				String dtlist = refreshAprd.getResut().toString();
				UserWrap userdetail = JsonUtil.Json2T(dtlist, UserWrap.class);
				activity.refreshData(userdetail);
			}
			break;
		}
	}
}
