package cn.com.tx.aus.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.runnable.FaceUploadRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

/** The steps LoginThirdHandler takes on a login-like reply, shared by the new login handlers. */
public class LoginHelper {
	/** Keeps the logged-in user of a non-error reply and opens MainActivity; false when the reply holds no usable login. */
	public static boolean keep(Activity a, AusResultDo r) {
		UserWrap w = r.getResut() == null ? null : JsonUtil.Json2T(r.getResut(), UserWrap.class);
		if (w == null || w.getUser() == null || w.getUserSync() == null || StringUtil.isBlank(w.getSkey())) {
			return false;
		}
		UserDo user = w.getUser();
		user.setSkey(w.getSkey());
		user.setIsMe(true);
		F.user = user;
		new UserDao(a).addUser(user);
		UserWantDo want = w.getUserWant();
		if (want == null) {
			want = new UserWantDo();
			want.setUid(user.getUid());
		}
		new UserWantDao(a).addUserWant(want);
		if (w.getPhotos() != null && w.getPhotos().size() > 0) {
			new UserPhotoDao(a).addUserPhotos(w.getPhotos());
		}
		F.SOCKET_IP = w.getIp();
		F.SOCKET_PORT = w.getPort();
		Log.d("LoginHelper", "logged in " + user.getUid());
		if (BaseActivity.getActivity(MainActivity.class) == null) {
			a.startActivity(new Intent(a, MainActivity.class));
		}
		return true;
	}

	/** Register reply: closes the loading dialog, keeps the user and uploads the chosen avatar; false (with a toast) on failure. */
	static boolean register(BaseActivity a, AusResultDo r, String picturePath) {
		a.dismissLoadingDialog();
		if (r.isError() || !keep(a, r)) {
			a.showToast(r.getErrorMessage() != null ? r.getErrorMessage() : "注册失败,请重试");
			return false;
		}
		if (picturePath != null) {
			ThreadUtil.execute(new FaceUploadRunnable(picturePath, new Handler(Looper.getMainLooper())));
		}
		return true;
	}
}
