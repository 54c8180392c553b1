/*
 * Grid of the current user's photos, read from UserPhotoDao. The add button runs the
 * album-and-crop chain shared with XyTabMeActivity. The cropped file is uploaded on a worker
 * thread by PhotoUploadRunnable, with PersonalPhotoHandler bound to this screen on the main
 * looper.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonInfoGalleryAdpter;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.handler.PersonalPhotoHandler;
import cn.com.tx.aus.runnable.PhotoUploadRunnable;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

import java.io.File;

/** My photos; add one from the album (crop → upload → PersonalPhotoHandler). */
public class PersonalPhotoActivity extends BaseActivity implements View.OnClickListener {
	GridView grid;
	/**
	 * Crop target: set before the album opens and read in onActivityResult, so it must stay
	 * unchanged between the two.
	 */
	File f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_personal_photo);
		((TextView) findViewById(R.id.title_name)).setText("我的相册");
		grid = (GridView) findViewById(R.id.grid);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		uploadSuccess();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else {
			// A fresh temp file for each add, so an earlier crop isn't reused.
			f = NewImageUtil.getCaptureTempFile();
			XyTabMeActivity.pickAlbum(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A path comes back only after the crop step; the album step returns null while it chains
		// to the crop.
		String path = XyTabMeActivity.onPicResult(this, requestCode, resultCode, data, f);
		if (path != null) {
			showClipLoadingDialog("正在上传照片...");
			ThreadUtil.execute(new PhotoUploadRunnable(this, path, new PersonalPhotoHandler(Looper.myLooper(), this)));
		}
	}

	/** Also the first load: shows my photos from the local store. */
	public void uploadSuccess() {
		// Rebuilds the adapter from the local store, so the grid shows whatever that store holds
		// after the upload.
		grid.setAdapter(new PersonInfoGalleryAdpter(this, new UserPhotoDao(this).getUserPhotos(F.user.getUid())));
	}

	public void uploadFail() {
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
