/*
 * Handles the outcome of a QQ or WeChat login on the looper it is given. An error shows a toast,
 * and an empty result opens ThirdRegisterActivity with the open ids and name. A full result is
 * parsed as UserWrap, saved through the user, want and photo DAOs, and published in F's static
 * user and socket fields before MainActivity opens. The dialog activity finishes after each what 1
 * message except the upgrade case.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.ThirdRegisterActivity;
import cn.com.tx.aus.activity.ThridDialogActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserSyncDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

public class LoginThirdHandler extends Handler {
	private ThridDialogActivity activity;

	public LoginThirdHandler(Looper looper, ThridDialogActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs before the switch, so the loading dialog closes for every message, including
		// unhandled what values.
		activity.dismissLoadingDialog();
		super.handleMessage(msg);
		Log.d("loginHandler", "currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case 1:
			AusResultDo aprd = (AusResultDo) msg.getData().getSerializable("loginResult");
			Log.d("loginResult", JsonUtil.Object2Json(aprd));
			if (aprd.isError()) {
				// Falls back to a generic retry text when the server sends no message.
				String s = aprd.getErrorMessage() != null ? aprd.getErrorMessage() : "请求失败，请重试";
				Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
			} else {
				// A successful call with no payload leads to registration, passing on the open ids
				// and name from the same bundle.
				if (aprd.getResut() == null) {
					Intent go_Intent = new Intent(activity, ThirdRegisterActivity.class);
					go_Intent.putExtra("QQ_OPEN_ID", msg.getData().getString("QQ_OPEN_ID"));
					go_Intent.putExtra("WX_OPEN_ID", msg.getData().getString("WX_OPEN_ID"));
					go_Intent.putExtra("OPEN_NAME", msg.getData().getString("OPEN_NAME"));
					activity.startActivity(go_Intent);
				} else {
					UserWrap result = JsonUtil.Json2T(aprd.getResut().toString(),
							UserWrap.class);
					UserDo user = result.getUser();
					if (user != null) {
						user.setSkey(result.getSkey());
					}
					UserSyncDo sync = result.getUserSync();
					// The user, the sync data and a non-blank skey are all required. If any one is
					// missing, the upgrade toast shows and the break skips activity.finish(), so
					// the dialog stays open.
					if (user == null || sync == null || StringUtil.isBlank(result.getSkey())) {
						if (user != null && sync != null) {
							user.setSkey(result.getSkey());
							user.setUserSync(sync.getUserSync());
							user.setWantSync(sync.getUserWantSync());
							user.setPhotoSync(sync.getPhotoSync());
							user.setIsMe(true);
						}
						Toast.makeText(activity, "有新版本了,请升级软件", Toast.LENGTH_SHORT).show();
						break;
					} else {
						// F.user must be set before the want fallback below, which reads its uid.
						F.user = user;
						user.setIsMe(true);
						UserDao dao = new UserDao(activity);
						dao.addUser(user);
						UserWantDo want = result.getUserWant();
						if (want == null) {
							want = new UserWantDo();
							want.setUid(F.user.getUid());
						}
						new UserWantDao(activity).addUserWant(want);
						List<UserPhotoDo> photos = result.getPhotos();
						// A null or empty photo list skips the insert.
						if (photos != null && photos.size() > 0) {
							new UserPhotoDao(activity).addUserPhotos(photos);
						}
						F.SOCKET_IP = result.getIp();
						F.SOCKET_PORT = result.getPort();
						// MainActivity starts only when BaseActivity has no registered instance of
						// it; otherwise the dialog just finishes.
						if (BaseActivity.getActivity(MainActivity.class) == null) {
							Intent intent = new Intent(activity, MainActivity.class);
							activity.startActivity(intent);
							activity.closeLogin();
						}
					}
				}
			}
			activity.finish();
			break;
		}
	}
}
