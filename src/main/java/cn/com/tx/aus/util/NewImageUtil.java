/*
 * Supports picking a profile photo: a timestamped temp file, a system crop intent that writes to a
 * given URI, and downscaling plus JPEG saving of the result.
 */
package cn.com.tx.aus.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.com.tx.aus.F;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NewImageUtil {
	public static File getCaptureTempFile() {
		File f = new File(F.USER_PIC_LOCAL, "face_" + System.currentTimeMillis() + ".jpg");
		// Creates F.USER_PIC_LOCAL when missing so the file can be written.
		f.getParentFile().mkdirs();
		return f;
	}

	public static Intent getCropIntent(Uri src, Uri out, boolean scale, int ax, int ay, int w, int h) {
		Intent i = new Intent("com.android.camera.action.CROP");
		i.setDataAndType(src, "image/*");
		i.putExtra("crop", "true");
		i.putExtra("aspectX", ax);
		i.putExtra("aspectY", ay);
		i.putExtra("outputX", w);
		i.putExtra("outputY", h);
		i.putExtra("scale", scale);
		i.putExtra(MediaStore.EXTRA_OUTPUT, out);
		// false sends the cropped image to out rather than into the returned intent.
		i.putExtra("return-data", false);
		return i;
	}

	/** The picture at path scaled down to fit maxW x maxH; null when it cannot be decoded. */
	public static Bitmap zipImage(String path, float maxW, float maxH, int q) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		if (o.outWidth <= 0 || o.outHeight <= 0) {
			return null;
		}
		int s = 1;
		// Largest power-of-two sample that keeps both sides at or above the maximum: 4000x3000
		// into 800x600 stops at 4, decoding about 1000x750.
		while (o.outWidth / (s * 2) >= maxW && o.outHeight / (s * 2) >= maxH) {
			s *= 2;
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = s;
		Bitmap b = BitmapFactory.decodeFile(path, o);
		if (b == null) {
			return null;
		}
		// Exact scale for the rest: 0.8 turns 1000x750 into 800x600. Pictures already within
		// bounds come back unscaled, and each side stays at least 1.
		float r = Math.min(maxW / b.getWidth(), maxH / b.getHeight());
		return r >= 1 ? b : Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * r)), Math.max(1, (int) (b.getHeight() * r)), true);
	}

	public static void saveJPEG(Bitmap bitmap, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// Quality 80; failures are only logged.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			Log.d("NewImageUtil", "save failed " + path + ": " + e);
		}
	}
}
