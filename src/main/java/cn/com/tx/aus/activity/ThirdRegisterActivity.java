/*
 * Runs a step-by-step profile setup for a user arriving from a third-party login. The steps are:
 * choose sex, then pick a location with a city picker, then enter a nickname and choose an avatar.
 * Each step slides one panel out and the next in, and updates the title, the question text and the
 * step indicator. The field page records the visible step; the back button, the back key and a
 * rightward swipe all use it to return one step through JumpBack. Choices build up in one UserDo.
 * doPost checks the network and the nickname, asks the user to confirm the sex, then hands the
 * UserDo and the two open ids to a RegisterThirdRunnable on a worker thread, along with a handler
 * that carries the cropped avatar path.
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
import cn.com.tx.aus.handler.ThirdRegisterHandler;
import cn.com.tx.aus.runnable.RegisterThirdRunnable;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

import java.io.File;

/**
 * The activity is its own click and touch listener, so every click goes through one switch on the
 * view id.
 */
@SuppressLint("ClickableViewAccessibility")
public class ThirdRegisterActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	ImageView back;
	TextView title;
	Animation disappear, disappear_left, appear, btn_appear, appear_right,
			btn_disappear_left;
	ImageView boy, girl, bright1, bright2, bright3, bright4, bright5, bright6,
			page1, page2, page3, page4, iv_page;
	TextView question,toast, bright1f, bright2f, bright3f, bright4f, bright5f,
			bright6f;
	CircularImage face;
	RelativeLayout confirm, faceItemLayout;
	LinearLayout sex_layout, location_layout, nick_layout;
	EditText name;
	private CityPicker cityPicker;
	FrameLayout bright1_layout, bright2_layout, bright3_layout, bright4_layout,
			bright5_layout, bright6_layout;
	private Button btn;
	/**
	 * Step index: 0 is sex, 1 is location, 2 is nickname and avatar; refreshBrightType sets 3.
	 * JumpBack handles only 1 and 2, so at any other value a back action changes nothing, except
	 * at 0, where the activity finishes.
	 */
	int page = 0;
	/**
	 * Filled in step by step (sex, then province, city and district, then nick and face) and sent
	 * as a whole by startThread.
	 */
	UserDo register = new UserDo();
	/**
	 * head holds the preset avatar URL picked by sex and becomes the face on confirm; asex is the
	 * sex text shown in the confirm dialog.
	 */
	String head, asex , openId = "" , sanFname = "" , qq = "" , webchat = "";
	/**
	 * X positions of the last touch down and up, compared in onTouch to detect a swipe.
	 */
	private float x, upx;
	/**
	 * Set only after a crop succeeds; until then it is null when passed to ThirdRegisterHandler.
	 */
	String picturePath;
	private Dialog dialog;
	private Uri photoUri, cameraUri; // 照片路径
	/**
	 * Crop output file, created when the avatar item is clicked; request 12 reads the cropped
	 * image from it.
	 */
	private File f; // 图像文件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_gift_package);
		// getStringExtra returns null for a missing extra, so qq, webchat or the prefilled
		// nickname can be null here.
		qq = this.getIntent().getStringExtra("QQ_OPEN_ID");
		webchat = this.getIntent().getStringExtra("WX_OPEN_ID");
		sanFname = this.getIntent().getStringExtra("OPEN_NAME");
		// Submit button; it is shown only on the last step and hidden again when moving back to
		// location.
		btn = (Button) this.findViewById(R.id.btn_re);
		btn.setOnClickListener(this);
		initView();
	}
	
	public void closeLogin(){
		LoginActivity.instance.finish();
	}

	private void initView() {
		back = (ImageView) this.findViewById(R.id.back);
		title = (TextView) this.findViewById(R.id.title_name);
		title.setText("第三方登录资料完善 1/3");
		// The parent layout takes touches so a horizontal swipe anywhere can step back.
		this.findViewById(R.id.parent_layout).setOnTouchListener(this);

		question = (TextView) this.findViewById(R.id.question);
		// Forward moves use disappear_left and appear_right; backward moves use disappear and
		// appear, so panels slide the other way.
		disappear = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
		appear = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
		btn_appear = AnimationUtils.loadAnimation(this, R.anim.btn_slide_in_from_left);
		btn_disappear_left = AnimationUtils.loadAnimation(this, R.anim.btn_slide_left_out);
		disappear_left = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		appear_right = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);

		sex_layout = (LinearLayout) this.findViewById(R.id.sex_layout);
		boy = (ImageView) this.findViewById(R.id.boy);
		girl = (ImageView) this.findViewById(R.id.girl);

		iv_page = (ImageView) this.findViewById(R.id.iv_page);
		location_layout = (LinearLayout) this.findViewById(R.id.location_layout);
		cityPicker = (CityPicker) this.findViewById(R.id.citypicker);
		confirm = (RelativeLayout) this.findViewById(R.id.confirm);

		bright1_layout = (FrameLayout) this.findViewById(R.id.bright1_layout);
		bright1 = (ImageView) this.findViewById(R.id.bright1);
		bright1f = (TextView) this.findViewById(R.id.bright1f);
		bright2_layout = (FrameLayout) this.findViewById(R.id.bright2_layout);
		bright2 = (ImageView) this.findViewById(R.id.bright2);
		bright2f = (TextView) this.findViewById(R.id.bright2f);
		bright3_layout = (FrameLayout) this.findViewById(R.id.bright3_layout);
		bright3 = (ImageView) this.findViewById(R.id.bright3);
		bright3f = (TextView) this.findViewById(R.id.bright3f);
		bright4_layout = (FrameLayout) this.findViewById(R.id.bright4_layout);
		bright4 = (ImageView) this.findViewById(R.id.bright4);
		bright4f = (TextView) this.findViewById(R.id.bright4f);
		bright5_layout = (FrameLayout) this.findViewById(R.id.bright5_layout);
		bright5 = (ImageView) this.findViewById(R.id.bright5);
		bright5f = (TextView) this.findViewById(R.id.bright5f);
		bright6_layout = (FrameLayout) this.findViewById(R.id.bright6_layout);
		bright6 = (ImageView) this.findViewById(R.id.bright6);
		bright6f = (TextView) this.findViewById(R.id.bright6f);

		nick_layout = (LinearLayout) this.findViewById(R.id.nick_layout);
		faceItemLayout = (RelativeLayout) this
				.findViewById(R.id.faceItemLayout);
		face = (CircularImage) this.findViewById(R.id.face);
		toast = (TextView) this.findViewById(R.id.toast);
		name = (EditText) this.findViewById(R.id.name);
		name.setText(sanFname);
		page1 = (ImageView) this.findViewById(R.id.page1);
		page2 = (ImageView) this.findViewById(R.id.page2);
		page3 = (ImageView) this.findViewById(R.id.page3);

		page4 = (ImageView) this.findViewById(R.id.page4);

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
			// At step 0 the activity finishes; JumpBack(0) then matches no case, so nothing else
			// changes.
			if (page == 0) {
				ThirdRegisterActivity.this.finish();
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
			Log.d("City_string:", cityPicker.getCity_string());
			// The picker codes are unboxed with intValue, so a null code here would throw.
			register.setProvince(cityPicker.getProvince_code().intValue());
			register.setCity(cityPicker.getCity_code().intValue());
			register.setDistrict(cityPicker.getCouny_code().intValue());
			// Move from location to the last step; the submit button appears because this is the
			// final panel.
			location_layout.startAnimation(disappear_left);
			location_layout.setVisibility(View.GONE);
			nick_layout.startAnimation(appear_right);
			nick_layout.setVisibility(View.VISIBLE);
			page3.startAnimation(btn_appear);
			page3.setVisibility(View.VISIBLE);

			question.setText("上传头像");
			iv_page.setImageDrawable(this.getResources().getDrawable(R.drawable.page_iv_3));
			title.setText("第三方登录资料完善 3/3");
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
			// The crop target file is made before the dialog, so both camera and gallery crops
			// write to the same photoUri.
			f = NewImageUtil.getCaptureTempFile(); 	
			photoUri = Uri.fromFile(f);
				this.showConfirmDialog(null, "上传头像", "拍照", "相册", true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.ok:
							Intent goCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full image to temp.jpg, which request 11 later
							// reads back and crops.
							goCam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(F.USER_PIC_LOCAL, "temp.jpg")));
							// Request codes: 10 is gallery, 11 is camera, 12 is crop.
							startActivityForResult(goCam, 11);
							dismissDialog();
							break;
						case R.id.cancle:
							Intent goPic = new Intent(Intent.ACTION_PICK, null);
							goPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							startActivityForResult(goPic, 10);
							dismissDialog();
							break;
						}
					}
				});
			break;
		case R.id.btn_re:
			Log.d("City_string:", cityPicker.getCity_string());
			// No break here, so control falls into default, which only breaks.
			doPost();
		default:
			break;
		}
	}

	private void refreshSexType(int type){
		// Picks one of two preset avatars and the sex text: 1 gives the first URL and "男", any
		// other value the second and "女".
		head =type == 1 ? "http://img0.avatars.example/res/img/picture/ap/small/png/68/141016/1413456120952.png":"http://img0.avatars.example/res/img/picture/ap/small/png/11/141016/1413456121510.png";
		asex = type == 1 ?"男":"女";
		// Step 0 to step 1: hide the sex panel, show the location panel, and hide the submit
		// button until the last step.
		sex_layout.startAnimation(disappear_left);
		sex_layout.setVisibility(View.GONE);
		location_layout.startAnimation(appear_right);
		location_layout.setVisibility(View.VISIBLE);
		page2.startAnimation(btn_appear);
		page2.setVisibility(View.VISIBLE);
		question.setText("请选择所在地");
		title.setText("第三方登录资料完善 2/3");
		btn.setVisibility(View.GONE);
		page = 1;
		iv_page.setImageDrawable(this.getResources().getDrawable(R.drawable.page_iv_2));
		register.setSex(type);
		
	}
	
	/**
	 * Shows only the marker that matches type; for example, type 3 shows bright3 and gives
	 * bright3f the fingerprint background, while the other five are hidden and made transparent.
	 * It then hides the nickname panel, shows the location panel and sets page to 3.
	 */
	private void refreshBrightType(int type){
		bright1.setVisibility((type == 1) ? View.VISIBLE : View.GONE);
		bright1f
				.setBackgroundDrawable((type == 1) ? getResources()
						.getDrawable(R.drawable.fingerprint) : getResources()
						.getDrawable(R.color.transparent));

		bright2.setVisibility((type == 2) ? View.VISIBLE : View.GONE);
		bright2f
				.setBackgroundDrawable((type == 2) ? getResources()
						.getDrawable(R.drawable.fingerprint) : getResources()
						.getDrawable(R.color.transparent));

		bright3.setVisibility((type == 3) ? View.VISIBLE : View.GONE);
		bright3f
				.setBackgroundDrawable((type == 3) ? getResources()
						.getDrawable(R.drawable.fingerprint) : getResources()
						.getDrawable(R.color.transparent));
		
		bright4.setVisibility((type == 4) ? View.VISIBLE : View.GONE);
		bright4f
				.setBackgroundDrawable((type== 4) ? getResources()
						.getDrawable(R.drawable.fingerprint) : getResources()
						.getDrawable(R.color.transparent));
		
		bright5.setVisibility((type == 5) ? View.VISIBLE : View.GONE);
		bright5f
				.setBackgroundDrawable((type == 5) ? getResources()
						.getDrawable(R.drawable.fingerprint) : getResources()
						.getDrawable(R.color.transparent));
		bright6.setVisibility((type == 6) ? View.VISIBLE : View.GONE);
		bright6f
				.setBackgroundDrawable((type == 6) ? getResources()
						.getDrawable(R.drawable.fingerprint) : getResources()
						.getDrawable(R.color.transparent));
		nick_layout.startAnimation(disappear_left);
		nick_layout.setVisibility(View.GONE);
		location_layout.startAnimation(appear_right);
		location_layout.setVisibility(View.VISIBLE);
		page4.startAnimation(btn_appear);
		page4.setVisibility(View.VISIBLE);
		btn.setVisibility(View.VISIBLE);
		question.setText("上传头像");
		iv_page.setImageDrawable(this.getResources().getDrawable(R.drawable.page_iv_3));
		title.setText("第三方登录资料完善 4/4");
		page = 3;
		
	}

	public void doPost() {		
		// Bright is always set to 6 here, whatever refreshBrightType last showed.
		register.setBright(6);
		final String nick = name.getText().toString().trim();
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
		// With no network, only an alert is shown and nothing is sent.
		if (netState == NetworkUtil.NetState.NONE) {
			DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		} else {
			// The nickname is trimmed first, so a name of only spaces is rejected too.
			if (nick.equals("")) {
				Toast.makeText(ThirdRegisterActivity.this, "昵称不能为空哦", Toast.LENGTH_SHORT).show();
			} else {
				register.setNick(nick);
				// The face is set to the preset head URL and the thread starts only from the
				// confirm button; the cropped avatar travels separately as picturePath.
				this.showConfirmDialog("温馨提示", "当前性别为"+asex+",性别确定之后无法修改", "登录", "修改", new View.OnClickListener() {
					@Override
					public void onClick(View v) {    
						showClipLoadingDialog("登录账号...");
						ThirdRegisterActivity.this.register.setFace(head);
						startThread();
					}
				});
			}
		}
	}

	private void startThread() {
		// Called from a click callback on the main thread, so Looper.myLooper() ties the handler's
		// results to the UI thread.
		ThreadUtil.execute(new RegisterThirdRunnable(qq , webchat, new ThirdRegisterHandler(Looper.myLooper(), this, picturePath), register));
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Undoes one forward step: 1 returns to the sex panel, 2 returns to the location panel and
	 * hides the submit button. Any other value does nothing.
	 */
	private void JumpBack(int type) {
		switch (type) {
		case 1:
			location_layout.startAnimation(disappear);
			location_layout.setVisibility(View.GONE);
			sex_layout.startAnimation(appear);
			sex_layout.setVisibility(View.VISIBLE);
			page2.startAnimation(btn_disappear_left);
			page2.setVisibility(View.GONE);
			question.setText("请选择性别");
			iv_page.setImageDrawable(this.getResources().getDrawable(R.drawable.page_iv_1));
			title.setText("第三方登录资料完善 1/3");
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
			iv_page.setImageDrawable(this.getResources().getDrawable(R.drawable.page_iv_2));
			title.setText("第三方登录资料完善 2/3");
			btn.setVisibility(View.GONE);
			page = 1;
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every event, so this view keeps receiving the stream up to
		// ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			upx = event.getX();
			// A rightward swipe longer than 40 px steps back: down at 100 and up at 180 gives a
			// gap of 80 with x < upx. A leftward swipe is ignored.
			if (Math.abs(x - upx) > 40 && x < upx) {
				JumpBack(page);
			}
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		boolean handled = false;
		switch (keyCode) {
		// Back at step 0 finishes the activity; otherwise it steps back. Either way the key is
		// consumed by returning true, and other keys return false.
		case KeyEvent.KEYCODE_BACK:
			Log.d("MainActivity", "按下返回键");
			if (page == 0) {
				ThirdRegisterActivity.this.finish();
			}
			JumpBack(page);
			handled = true;
			return handled;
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
		case 10:
			// A gallery pick with no data shows a retry toast and starts no crop.
			if (data != null) {
	            // Crops to a 1:1 aspect at 250x250, written to photoUri, which is file f.
	            Intent intent = NewImageUtil.getCropIntent(data.getData(),photoUri, true, 1, 1, 250, 250);  
	            startActivityForResult(intent, 12);
            } else {  
                Toast.makeText(this, "找不到图片，请重试", Toast.LENGTH_SHORT).show();  
            }  
			break;
		case 11:
			// Reads the camera image from the fixed temp.jpg path given as EXTRA_OUTPUT.
			File temp = new File(F.USER_PIC_LOCAL+"/temp.jpg");
			Intent takepic = NewImageUtil.getCropIntent(Uri.fromFile(temp), photoUri, true, 1, 1, 250, 250);
			startActivityForResult(takepic, 12);
			break;
		case 12:
			
			// The crop counts as successful only if f exists.
			if(f  != null&&f.exists()){  
				picturePath = f.getAbsolutePath();					
				// The bounds scale with density: 130 × 2 gives a 260x260 limit on a density of 2.
				Bitmap bitmap = NewImageUtil.zipImage(picturePath, 130 * ScreenUtil.getScreenDensity(this), 130 * ScreenUtil.getScreenDensity(this), 20);
				if(bitmap != null){
					// Writes the compressed bitmap over the cropped file, so picturePath points at
					// the smaller image; it then hides the prompt and shows the avatar.
					NewImageUtil.saveJPEG(bitmap,picturePath);
					toast.setVisibility(View.GONE);
					face.setImageBitmap(bitmap);
				}
				 
			}
			break;
		default:
			break;
		}
		
	}
	
}
