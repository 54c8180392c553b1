/*
 * Uploads the chosen file to /face through HttpUtil.upload and signals the handler with an empty
 * message.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;

import java.io.File;

/** Uploads my avatar; what 1 after F.user's face is the new url, else -1. */
public class FaceUploadRunnable extends BaseRunnable {
	private String path;
	private Handler handler;

	public FaceUploadRunnable(String path, Handler handler) {
		this.path = path;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo r = HttpUtil.upload("/face", new File(path));
		boolean ok = !r.isError() && r.getResut() != null;
		if (ok) {
			// F.user is updated before the message is sent, so the receiver already sees the new
			// face url.
			F.user.setFace(JsonUtil.Json2T(r.getResut(), String.class));
		}
		// An empty message with no Bundle, unlike the replies BaseRunnable.send delivers.
		handler.sendEmptyMessage(ok ? 1 : -1);
	}
}
