/*
 * Me tab: shows the current user's nick and face, with links to my photos, exchange phone and VIP
 * purchase. Changing the face goes through the camera or the album and then a crop, using the
 * static pickAlbum and onPicResult that PersonalPhotoActivity also uses. The resulting JPEG is
 * uploaded by FaceUploadRunnable with MeUploadFaceHandler2 on the main looper. updateFaceSuccess
 * and updateFaceFail end the loading dialog with the outcome.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.handler.MeUploadFaceHandler2;
import cn.com.tx.aus.runnable.FaceUploadRunnable;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

import java.io.File;

/** The me tab: my face (tap to change it) and nick, entries to my photos, exchange phone and VIP. */
public class XyTabMeActivity extends BaseActivity implements View.OnClickListener {
	CircularImage face;
	/**
	 * Crop target file, set when the face is tapped and passed to onPicResult.
	 */
	File f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_me);
		((TextView) findViewById(R.id.title_name)).setText("我");
		((TextView) findViewById(R.id.nick)).setText(F.user.getNick());
		face = (CircularImage) findViewById(R.id.face);
		ImageUtil.setImageFast(F.user.getFace(), face, ImageUtil.PhotoType.SMALL);
		for (int id : new int[] { R.id.back, R.id.face, R.id.photo, R.id.exchange, R.id.vip }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.face:
			f = NewImageUtil.getCaptureTempFile();
			// both is true, so the listener gets both buttons: OK opens the camera and cancel
			// opens the album.
			showConfirmDialog(null, "上传头像", "拍照", "相册", true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.ok:
						Intent goCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to temp.jpg in the picture cache folder, the same path
						// onPicResult reads for request 11.
						goCam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(F.USER_PIC_LOCAL, "temp.jpg")));
						// 11 is the camera request code that onPicResult expects.
						startActivityForResult(goCam, 11);
						dismissDialog();
						break;
					case R.id.cancle:
						pickAlbum(XyTabMeActivity.this);
						dismissDialog();
						break;
					}
				}
			});
			break;
		case R.id.photo:
			startActivity(new Intent(this, PersonalPhotoActivity.class));
			break;
		case R.id.exchange:
			startActivity(new Intent(this, ExchangePhoneActivity.class));
			break;
		case R.id.vip:
			// "paymoney" 1 makes BuyVipActivity charge 30.
			startActivity(new Intent(this, BuyVipActivity.class).putExtra("paymoney", 1));
			break;
		}
	}

	static void pickAlbum(Activity a) {
		Intent goPic = new Intent(Intent.ACTION_PICK, null);
		goPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// 10 is the album request code that onPicResult expects.
		a.startActivityForResult(goPic, 10);
	}

	/**
	 * The album (10) / camera (11) → crop (12) steps of NewRegisterActivity, cropping into f.
	 * Returns the path of the zipped JPEG after the crop, else null (also when a step was cancelled).
	 */
	static String onPicResult(BaseActivity a, int requestCode, int resultCode, Intent data, File f) {
		Log.d("XyTabMeActivity", "pic result " + requestCode);
		// A cancelled step at any stage ends the chain with null.
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		switch (requestCode) {
		case 10:
			if (data != null) {
				// Starts the crop of the picked image into f; its result returns as request 12.
				a.startActivityForResult(NewImageUtil.getCropIntent(data.getData(), Uri.fromFile(f), true, 1, 1, 250, 250), 12);
			} else {
				a.showToast("找不到图片，请重试");
			}
			break;
		case 11:
			// Reads the same temp.jpg the camera intent was given.
			File temp = new File(F.USER_PIC_LOCAL + "/temp.jpg");
			a.startActivityForResult(NewImageUtil.getCropIntent(Uri.fromFile(temp), Uri.fromFile(f), true, 1, 1, 250, 250), 12);
			break;
		case 12:
			// A crop that wrote nothing leaves f missing, and the result is null.
			if (f != null && f.exists()) {
				String path = f.getAbsolutePath();
				// 130 dp in pixels: with density 2.0 both bounds passed to zipImage are 260.
				float side = 130.0F * ScreenUtil.getScreenDensity(a);
				Bitmap bitmap = NewImageUtil.zipImage(path, side, side, 20);
				if (bitmap != null) {
					// Overwrites the cropped file with the zipped bitmap, so the returned path
					// holds the smaller JPEG.
					NewImageUtil.saveJPEG(bitmap, path);
					return path;
				}
			}
			break;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = onPicResult(this, requestCode, resultCode, data, f);
		if (path != null) {
			showClipLoadingDialog("正在上传头像...");
			ThreadUtil.execute(new FaceUploadRunnable(path, new MeUploadFaceHandler2(Looper.myLooper(), this)));
		}
	}

	public void updateFaceSuccess() {
		dismissLoadingDialog();
		// Reloads from F.user.getFace(), so the new face shows only if F.user was updated before
		// this call.
		ImageUtil.setImageFast(F.user.getFace(), face, ImageUtil.PhotoType.SMALL);
		showToast("头像更新成功");
	}

	public void updateFaceFail() {
		dismissLoadingDialog();
		showToast("头像上传失败");
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
