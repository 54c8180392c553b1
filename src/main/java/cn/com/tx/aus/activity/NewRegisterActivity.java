/*
 * Walks a new user through a paged registration form on one screen: choosing a sex, then a region
 * from the city picker, then a nickname and an optional avatar, with slide animations swapping the
 * visible layout at each step. Each step writes into the shared UserDo register, and the page
 * field records the current step so the back button, the back key and a rightward swipe can all
 * undo it through JumpBack. Avatar images come from the camera or the gallery, pass through a crop
 * activity into a temp file, and are compressed before display. doPost checks the network and the
 * nickname and asks for confirmation, then hands register and the cropped image path to a
 * background runnable whose handler is bound to the UI thread's looper.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.CityPicker;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.FastRegisterHandler;
import cn.com.tx.aus.runnable.FastRegisterRunnable;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

import java.io.File;

@SuppressLint("ClickableViewAccessibility")
public class NewRegisterActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	ImageView back;
	TextView title;
	LinearLayout sex_layout, location_layout, nick_layout;
	ImageView boy, girl, page1, page2, page3, page4;
	ImageView bright1, bright2, bright3, bright4, bright5, bright6;
	TextView question, bright1f, bright2f, bright3f, bright4f, bright5f, bright6f;
	RelativeLayout confirm, faceItemLayout;
	ImageView iv_page;
	FrameLayout bright1_layout, bright2_layout, bright3_layout, bright4_layout, bright5_layout, bright6_layout;
	private Button btn;
	private CityPicker cityPicker;
	Animation appear, appear_right, disappear, disappear_left, btn_appear, btn_disappear_left;
	String asex;
	/**
	 * x holds the touch-down X coordinate and upx the touch-up X; onTouch compares them to detect
	 * a rightward swipe.
	 */
	private float x, upx;
	/**
	 * Current step: 0 sex, 1 location, 2 nickname and avatar, 3 as set by refreshBrightType;
	 * onClick, onKeyDown and onTouch all read it to decide what going back does.
	 */
	int page = 0;
	/**
	 * Collects sex, region codes, nickname, face URL and bright value across the steps, and is
	 * handed as-is to the register runnable.
	 */
	UserDo register = new UserDo();
	// 头像
	CircularImage face;
	/**
	 * Crop output target; it points at the temp file f created when the avatar item is tapped, so
	 * the cropped image lands in f.
	 */
	private Uri photoUri;
	private File f;
	/**
	 * Set only after a successful crop, so it stays null when no avatar was picked and is passed
	 * that way to the register handler.
	 */
	String picturePath;
	private Uri cameraUri;// 相机
	private Dialog dialog;
	// 头像地址
	String head;
	// Toast
	TextView toast;
	EditText name;

	/**
	 * btn is the final submit button; its visibility is switched by the step methods so that it
	 * shows on the last step.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_gift_package);
		btn = (Button) findViewById(R.id.btn_re);
		btn.setOnClickListener(this);
		initView();
	}

	public void closeLogin() {
		LoginActivity.instance.finish();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		title.setText("注册 1/3");

		// Touches anywhere on the root layout reach onTouch, which turns a rightward drag into a
		// back step.
		findViewById(R.id.parent_layout).setOnTouchListener(this);
		question = (TextView) findViewById(R.id.question);

		// 动画效果
		disappear = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
		appear = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
		btn_appear = AnimationUtils.loadAnimation(this, R.anim.btn_slide_in_from_left);
		btn_disappear_left = AnimationUtils.loadAnimation(this, R.anim.btn_slide_left_out);
		disappear_left = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		appear_right = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);

		sex_layout = (LinearLayout) findViewById(R.id.sex_layout);
		boy = (ImageView) findViewById(R.id.boy);
		girl = (ImageView) findViewById(R.id.girl);

		iv_page = (ImageView) findViewById(R.id.iv_page);
		location_layout = (LinearLayout) findViewById(R.id.location_layout);
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
		confirm = (RelativeLayout) findViewById(R.id.confirm);

		bright1_layout = (FrameLayout) findViewById(R.id.bright1_layout);
		bright1 = (ImageView) findViewById(R.id.bright1);
		bright1f = (TextView) findViewById(R.id.bright1f);
		bright2_layout = (FrameLayout) findViewById(R.id.bright2_layout);
		bright2 = (ImageView) findViewById(R.id.bright2);
		bright2f = (TextView) findViewById(R.id.bright2f);
		bright3_layout = (FrameLayout) findViewById(R.id.bright3_layout);
		bright3 = (ImageView) findViewById(R.id.bright3);
		bright3f = (TextView) findViewById(R.id.bright3f);
		bright4_layout = (FrameLayout) findViewById(R.id.bright4_layout);
		bright4 = (ImageView) findViewById(R.id.bright4);
		bright4f = (TextView) findViewById(R.id.bright4f);
		bright5_layout = (FrameLayout) findViewById(R.id.bright5_layout);
		bright5 = (ImageView) findViewById(R.id.bright5);
		bright5f = (TextView) findViewById(R.id.bright5f);
		bright6_layout = (FrameLayout) findViewById(R.id.bright6_layout);
		bright6 = (ImageView) findViewById(R.id.bright6);
		bright6f = (TextView) findViewById(R.id.bright6f);

		nick_layout = (LinearLayout) findViewById(R.id.nick_layout);
		
		faceItemLayout=(RelativeLayout) findViewById(R.id.faceItemLayout);
		face=(CircularImage) findViewById(R.id.face);
		toast=(TextView) findViewById(R.id.toast);
		name = (EditText) findViewById(R.id.name);
		page1 = (ImageView) findViewById(R.id.page1);
		page2 = (ImageView) findViewById(R.id.page2);
		page3 = (ImageView) findViewById(R.id.page3);
		page4 = (ImageView) findViewById(R.id.page4);

		back.setOnClickListener(this);
		boy.setOnClickListener(this);
		girl.setOnClickListener(this);
		confirm.setOnClickListener(this);
		bright1_layout.setOnClickListener(this);
		bright2_layout.setOnClickListener(this);
		bright3_layout.setOnClickListener(this);
		bright4_layout.setOnClickListener(this);
		bright5_layout.setOnClickListener(this);
		bright6_layout.setOnClickListener(this);
		faceItemLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// On the first step there is nothing to undo, so the activity closes; JumpBack(0) then
			// matches no case and changes nothing.
			if (page == 0) {
				finish();
			}
			JumpBack(page);
			break;
		case R.id.boy:
			refreshSexType(1);
			break;
		case R.id.girl:
			refreshSexType(2);
			break;
		case R.id.confirm:
			// The location step ends here: the picker's province, city and county codes are copied
			// into register before the screen moves to the nickname step (page 2), where the
			// submit button appears.
			Log.d("City_string:", cityPicker.getCity_string());
			register.setProvince(cityPicker.getProvince_code());
			register.setCity(cityPicker.getCity_code());
			register.setDistrict(cityPicker.getCouny_code());
			location_layout.startAnimation(disappear_left);
			location_layout.setVisibility(View.GONE);
			nick_layout.startAnimation(appear_right);
			nick_layout.setVisibility(View.VISIBLE);
			page3.startAnimation(btn_appear);
			page3.setVisibility(View.VISIBLE);
			question.setText("上传头像");
			iv_page.setImageDrawable(getResources().getDrawable(R.drawable.page_iv_3));
			title.setText("注册 3/3");
			btn.setVisibility(View.VISIBLE);
			page = 2;
			break;
		case R.id.bright1_layout:
			refreshBrightType(1);
			break;
		case R.id.bright2_layout:
			refreshBrightType(2);
			break;
		case R.id.bright3_layout:
			refreshBrightType(3);
			break;
		case R.id.bright4_layout:
			refreshBrightType(4);
			break;
		case R.id.bright5_layout:
			refreshBrightType(5);
			break;
		case R.id.bright6_layout:
			refreshBrightType(6);
			break;
		case R.id.faceItemLayout:
			// A new temp file is created on every tap; the crop step writes into it through
			// photoUri, and request 12 reads it back.
			f = NewImageUtil.getCaptureTempFile();
			photoUri = Uri.fromFile(f);
			showConfirmDialog(null, "上传头像", "拍照", "相册", true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.ok:
						Intent goCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its full image to temp.jpg under F.USER_PIC_LOCAL, and
						// request 11 in onActivityResult reopens that same path as the crop
						// source.
						goCam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(F.USER_PIC_LOCAL, "temp.jpg")));
						startActivityForResult(goCam, 11);
						dismissDialog();
						break;
					case R.id.cancle:
						Intent goPic = new Intent(Intent.ACTION_PICK, null);
						goPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						// The gallery result comes back as request 10, with the chosen image's URI
						// in the result intent.
						startActivityForResult(goPic, 10);
						dismissDialog();
						break;
					}
				}
			});
			break;
		case R.id.btn_re:
			Log.d("City_string:", cityPicker.getCity_string());
			doPost();
			break;
		}

	}

	/**
	 * sex is 1 or 2 from the boy and girl buttons; besides storing it, this picks the matching
	 * default avatar URL and the label later shown in the confirmation dialog, then moves to the
	 * location step (page 1) and hides the submit button.
	 */
	private void refreshSexType(int sex) {
		head = sex == 1 ? "http://img0.avatar-host.example/res/img/picture/ap/small/png/68/141016/1413456120952.png"
				: "http://img0.avatar-host.example/res/img/picture/ap/small/png/11/141016/1413456121510.png";
		asex = sex == 1 ? "男" : "女";
		sex_layout.startAnimation(disappear_left);
		sex_layout.setVisibility(View.GONE);
		location_layout.startAnimation(appear_right);
		location_layout.setVisibility(View.VISIBLE);
		page2.startAnimation(btn_appear);
		page2.setVisibility(View.VISIBLE);
		question.setText("请选择所在地");
		title.setText("注册 2/3");
		btn.setVisibility(View.GONE);
		page = 1;
		iv_page.setImageDrawable(getResources().getDrawable(R.drawable.page_iv_2));
		register.setSex(sex);
	}

	/**
	 * type 1 to 6 picks one of six options: only that option's image is shown and only its label
	 * gets the fingerprint background, while the other five are cleared, so type 3 shows bright3
	 * and hides the rest. It then shows the location layout and sets page to 3.
	 */
	private void refreshBrightType(int type) {
		bright1.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		bright1f.setBackgroundDrawable(type == 1 ? getResources().getDrawable(R.drawable.fingerprint) : getResources()
				.getDrawable(R.color.transparent));
		bright2.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		bright2f.setBackgroundDrawable(type == 2 ? getResources().getDrawable(R.drawable.fingerprint) : getResources()
				.getDrawable(R.color.transparent));
		bright3.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
		bright3f.setBackgroundDrawable(type == 3 ? getResources().getDrawable(R.drawable.fingerprint) : getResources()
				.getDrawable(R.color.transparent));
		bright4.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
		bright4f.setBackgroundDrawable(type == 4 ? getResources().getDrawable(R.drawable.fingerprint) : getResources()
				.getDrawable(R.color.transparent));
		bright5.setVisibility(type == 5 ? View.VISIBLE : View.GONE);
		bright5f.setBackgroundDrawable(type == 5 ? getResources().getDrawable(R.drawable.fingerprint) : getResources()
				.getDrawable(R.color.transparent));
		bright6.setVisibility(type == 6 ? View.VISIBLE : View.GONE);
		bright6f.setBackgroundDrawable(type == 6 ? getResources().getDrawable(R.drawable.fingerprint) : getResources()
				.getDrawable(R.color.transparent));
		nick_layout.startAnimation(disappear_left);
		nick_layout.setVisibility(View.GONE);
		location_layout.startAnimation(appear_right);
		location_layout.setVisibility(View.VISIBLE);
		page4.startAnimation(btn_appear);
		page4.setVisibility(View.VISIBLE);
		btn.setVisibility(View.VISIBLE);
		question.setText("上传头像");
		iv_page.setImageDrawable(getResources().getDrawable(R.drawable.page_iv_3));
		title.setText("注册 4/4");
		page = 3;
	}

	public void doPost() {
		// bright is always sent as 6.
		register.setBright(6);
		String nick = name.getText().toString().trim();
		// With no network an alert is shown and nothing else happens; the nickname is checked only
		// when a connection exists, and a nickname of only spaces counts as empty because of
		// trim().
		NetworkUtil.NetState states = NetworkUtil.CheckNetworkState(NewRegisterActivity.this);
		if (states == NetworkUtil.NetState.NONE) {
			DialogUtil.newAlertDialog(NewRegisterActivity.this, "网络连接异常,请确认您已经连入互联网");
		} else {
			if (nick.equals("")) {
				Toast.makeText(this, "昵称不能为空哦", Toast.LENGTH_SHORT).show();
			} else {
				register.setNick(nick);
				// Registration starts only from this dialog's confirm button, and the face URL is
				// taken from head at that moment, so it matches the last sex chosen.
				showConfirmDialog("温馨提示", "当前性别为" + asex + ",性别确定之后无法修改", "注册", "修改", new OnClickListener() {
					@Override
					public void onClick(View v) {
						showClipLoadingDialog("正在注册账号...");
						register.setFace(head);
						startThread();
					}
				});
			}
		}
	}

	/**
	 * <b>方法:</b> startThread<br>
	 * <b>描述:</b> 创建线程进行上传和注册
	 */
	private void startThread() {
		// Looper.myLooper() is read on the thread running the click callback, the main thread, so
		// the handler delivers results back to the UI while the runnable does the upload and
		// registration off it; picturePath may be null if nothing was cropped.
		ThreadUtil.execute(new FastRegisterRunnable(new FastRegisterHandler(Looper.myLooper(), this, picturePath),
				register));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void receiveMessage(Object object) {

	}

	/**
	 * Undoes one step: index 1 goes from location back to sex (page 0), and index 2 goes from
	 * nickname back to location (page 1) and hides the submit button. Any other index, including 0
	 * and 3, changes nothing.
	 */
	private void JumpBack(int index) {
		switch (index) {
		case 1:
			location_layout.startAnimation(disappear);
			location_layout.setVisibility(View.GONE);
			sex_layout.startAnimation(appear);
			sex_layout.setVisibility(View.VISIBLE);
			page2.startAnimation(btn_disappear_left);
			page2.setVisibility(View.GONE);
			question.setText("请选择性别");
			iv_page.setImageDrawable(getResources().getDrawable(R.drawable.page_iv_1));
			title.setText("注册 1/3");
			page = 0;
			break;
		case 2:
			nick_layout.startAnimation(disappear);

			nick_layout.setVisibility(View.GONE);
			location_layout.startAnimation(appear);
			location_layout.setVisibility(View.VISIBLE);
			page3.startAnimation(btn_disappear_left);
			page3.setVisibility(View.GONE);
			question.setText("请选择所在地");
			iv_page.setImageDrawable(getResources().getDrawable(R.drawable.page_iv_2));
			title.setText("注册 2/3");
			btn.setVisibility(View.GONE);
			page = 1;
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 手指按下屏幕
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
		}
		// 手指离开屏幕
		if (event.getAction() == MotionEvent.ACTION_UP) {

			upx = event.getX();
			// A swipe counts only if the finger moved more than 40 pixels, and only left-to-right
			// goes back: down at 100 and up at 150 gives 50 and steps back, while up at 130 gives
			// 30 and is ignored.
			if (Math.abs(x - upx) > 40) {
				// 由左至右滑动
				if (x < upx) {
					JumpBack(page);
				}
			}
		}
		// Returning true consumes every event, which is what keeps the later ACTION_UP of the same
		// gesture coming to this listener.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d("MainActivity", "按下返回键");
			// The back key mirrors the back button and is always reported as handled, so the
			// system does not close the activity itself; other keys return false and fall through.
			if (page == 0) {
				finish();
			}
			JumpBack(page);
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery or crop brings nothing to crop or show.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 跳到系统照片界面选择照片
		case 10:
			if (data != null) {
				// Both image sources go to the crop intent from NewImageUtil, whose output is
				// photoUri, and its result comes back as request 12.
				Intent intent = NewImageUtil.getCropIntent(data.getData(), photoUri, true, 1, 1, 250, 250);
				startActivityForResult(intent, 12);
			} else {
				Toast.makeText(this, "找不到图片，请重试", Toast.LENGTH_SHORT).show();
			}
			break;
		// 跳转到拍摄界面
		case 11:
			// Rebuilds the same temp.jpg path the camera intent was given.
			File temp = new File(F.USER_PIC_LOCAL + "/temp.jpg");
			Intent takepic = NewImageUtil.getCropIntent(Uri.fromFile(temp), photoUri, true, 1, 1, 250, 250);
			startActivityForResult(takepic, 12);
			break;
		case 12:
			// The crop result is used only if f exists: the image is scaled to fit 130 dp per side
			// (260 px at density 2.0), saved as JPEG over the same file and shown in the round
			// avatar view, with the hint text hidden.
			if (f != null && f.exists()) {
				picturePath = f.getAbsolutePath();
				Bitmap bitmap = NewImageUtil.zipImage(picturePath, 130.0F * ScreenUtil.getScreenDensity(this), 130.0F
						* ScreenUtil.getScreenDensity(this), 20);
				if (bitmap != null) {
					NewImageUtil.saveJPEG(bitmap, picturePath);
					toast.setVisibility(View.GONE);
					face.setImageBitmap(bitmap);
				}
			}
			break;
		}
	}
}
