/*
 * Loads a remote picture into an ImageView: HttpUtil.get and decoding run on a ThreadUtil thread,
 * and only the finished bitmap is posted to the main looper, the thread allowed to touch views.
 */
package cn.com.tx.aus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

public class ImageUtil {
	public enum PhotoType { SMALL, BIG }

	/** Loads url off the UI thread and sets the picture on iv. */
	public static void setImageFast(final String url, final ImageView iv, PhotoType type) {
		if (StringUtil.isBlank(url)) {
			return;
		}
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] b = HttpUtil.get(url);
					final Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
					// Bytes that do not decode leave the view unchanged.
					if (bm != null) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								iv.setImageBitmap(bm);
							}
						});
					}
				} catch (Exception e) {
					Log.d("ImageUtil", "load failed " + url + ": " + e);
				}
			}
		});
	}
}
