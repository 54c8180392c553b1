/*
 * Uploads a file to /photo and, on success, stores the returned photo locally through
 * UserPhotoDao.
 */
package cn.com.tx.aus.runnable;

import android.content.Context;
import android.os.Handler;

import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;

import java.io.File;

/** Uploads a personal photo and stores it locally; what 1 on success, else -1. */
public class PhotoUploadRunnable extends BaseRunnable {
	private Context ctx;
	private String path;
	private Handler handler;

	public PhotoUploadRunnable(Context ctx, String path, Handler handler) {
		this.ctx = ctx;
		this.path = path;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo r = HttpUtil.upload("/photo", new File(path));
		boolean ok = !r.isError() && r.getResut() != null;
		if (ok) {
			// The local insert happens before the signal, so a handler reacting to what 1 finds
			// the photo stored. On failure nothing is stored.
			new UserPhotoDao(ctx).addUserPhoto(JsonUtil.Json2T(r.getResut(), UserPhotoDo.class));
		}
		// Carries no Bundle, only 1 or -1.
		handler.sendEmptyMessage(ok ? 1 : -1);
	}
}
