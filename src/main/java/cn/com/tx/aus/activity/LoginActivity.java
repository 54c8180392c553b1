/*
 * Shows the login screen, checks the typed account and password, and starts a background login.
 * Login first requires an account made only of digits and at most 18 characters, and a password
 * that is not blank. It then shows a loading dialog that cannot be cancelled. After that it passes
 * a LoginRunnable to ThreadUtil, together with a LoginHandler bound to the looper that onCreate
 * runs on. The field flag switches between the scroll view and an inline login panel, and both the
 * back view and the hardware back key undo that switch. IsAgree only decides whether the register
 * button opens registration.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.handler.LoginHandler;
import cn.com.tx.aus.runnable.LoginRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class LoginActivity extends Activity implements View.OnClickListener,TextView.OnEditorActionListener {
	/**
	 * Set to the newest instance in onCreate so other code can reach the running login screen
	 * statically.
	 */
	public static LoginActivity instance = null;
	private EditText account, password;
	private Button loginBtn,regist_btn;
	private View loginPage;
	/**
	 * Filled from the intent extras ACCOUNTSTR, PWDSTR and UID, and used only in onCreate to
	 * prefill the form.
	 */
	private String accountStr, pwdStr, changePwd;
	private TextView forget,forget_pwd;
	private RelativeLayout agree_btn;
	
	private ImageView agree_img;
	private TextView message; 
	private String agreement;
	public UserDao userDao;
	private Handler loginHandler;
	/**
	 * Starts true and is flipped by agree_btn. The agreement dialog's confirm button sets it back
	 * to true. Only the register button checks it, not login.
	 */
	private boolean IsAgree = true;
	private InputStream inputStream = null;
	TextView	title;
	ImageView iv;
	View back;
	View include_login;
	ScrollView scrollview;
	/**
	 * True while include_login is shown in place of the scroll view. It is set by btn_login_view
	 * and cleared by the back view or the back key.
	 */
	private boolean flag=false; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		instance = this;
		title = (TextView)findViewById(R.id.title_name);
		title.setText("登录");
		back = findViewById(R.id.back);
		back.setOnClickListener(this);
		iv = (ImageView)findViewById(R.id.iv);
		iv.setBackgroundResource(R.drawable.login_bg);
		accountStr = getIntent().getStringExtra("ACCOUNTSTR");
		pwdStr = getIntent().getStringExtra("PWDSTR");
		changePwd = getIntent().getStringExtra("UID");
		account = (EditText) findViewById(R.id.loginAccount);
		password = (EditText) findViewById(R.id.loginPassword);
		loginBtn = (Button) findViewById(R.id.login_btn);
		regist_btn= (Button)findViewById(R.id.regist_btn);
		regist_btn.setOnClickListener(this);
		
		forget_pwd =(TextView) findViewById(R.id.forget);
		forget_pwd.setOnClickListener(this);
		password.setOnEditorActionListener(this);
		loginBtn.setOnClickListener(this);
		findViewById(R.id.btn_login_view).setOnClickListener(this);
		scrollview=(ScrollView) findViewById(R.id.scrollView);
		include_login=findViewById(R.id.include_login);
		
		
		
		agree_btn =(RelativeLayout) findViewById(R.id.agree_btn);
		agree_img = (ImageView)findViewById(R.id.agree_img);
		message = (TextView) findViewById(R.id.message);
		forget = (TextView) findViewById(R.id.forget);
		agree_btn.setOnClickListener(this);
		agree_img.setOnClickListener(this);
		message.setOnClickListener(this);
		forget.setOnClickListener(this);
		
		findViewById(R.id.qqwechat_login).setOnClickListener(this);
		
		// Any key event on the account field clears the password, so a changed account never keeps
		// the old password. Returning false lets the key still reach the field.
		account.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				password.setText("");
				return false;
			}
		});
		
		// onCreate runs on the main thread, so this handler delivers the LoginRunnable results on
		// the UI thread.
		loginHandler = new LoginHandler(Looper.myLooper(), this);
		userDao = new UserDao(this);
		
		if (StringUtil.isNotBlank(accountStr)) {
			account.setText(accountStr);
		}
		if (StringUtil.isNotBlank(pwdStr)) {
			password.setText(pwdStr);
		}
		// A non-blank UID extra overrides any ACCOUNTSTR value in the account field. It also shows
		// a success notice whose confirm button moves focus to the password so the user can type
		// it at once.
		if (StringUtil.isNotBlank(changePwd)) {
			account.setText(changePwd);
			new AlertDialog(LoginActivity.this).builder().setTitle("提示").setMsgCenter()
			.setMsg("密码修改成功").setPositiveButton("确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					password.setFocusable(true);  
					password.setFocusableInTouchMode(true);  
					password.requestFocus(); 
				}
			}).show();
		}
		Log.d("loginActivity", "currentThread:" + Thread.currentThread().getName());
		// The agreement text is read in full on the UI thread during onCreate.
		inputStream = getResources().openRawResource(R.raw.agreement);
		agreement = getString(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen becomes visible, the socket is stopped and the shared system state
		// is reset to ORIGIN. A missing network only shows a warning dialog and does not block the
		// screen.
		SocketManager.getInstance().stop();
		F.PRE_SYSTEM_STATE = F.SystemState.ORIGIN;
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
		if (netState == NetworkUtil.NetState.NONE) {
			DialogUtil.newAlertDialog(LoginActivity.this, "网络连接异常,请确认您已经连入互联网");
		}
		Log.d("net", netState.toString());
		TCAgent.onResume(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginpage:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		// Only restores the scroll view if the inline panel is open. Unlike the back key, it
		// leaves the title visible.
		case R.id.back:
			if(flag){
				scrollview.setVisibility(View.VISIBLE);
				include_login.setVisibility(View.GONE);
			}
			flag=false;
			break;
		case R.id.regist_btn:
			// The toast and break stop here, so registration cannot open while the agreement is
			// unchecked.
			if(!IsAgree){
				Toast.makeText(this, "请先同意用户协议！", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(LoginActivity.this, NewRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login_btn:
			Log.d("login", "login button pressed");
			login();
			break;
		case R.id.agree_btn:
			// Each tap swaps both the checkbox image and IsAgree together, which keeps the two in
			// step: agree_n means false and agree_p means true.
			if (IsAgree) {
				agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_n));
				 IsAgree=false;
			}else{
				agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_p));
				IsAgree=true;
			}
			break;
		// Shows the agreement text loaded in onCreate. Cancel does nothing, so an unchecked box
		// stays unchecked.
		case R.id.message:
			new AlertDialog(LoginActivity.this).builder().setTitle("用户使用协议")
			.setMsg(agreement).setPositiveButton("同意", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_p));
					IsAgree=true;
				}
			}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			}).show();
			
			break;
		case R.id.forget:
			Intent findpsd = new Intent(LoginActivity.this, FindMyPassActivity.class);
			startActivity(findpsd);
			break;
			
		case R.id.btn_login_view:
			flag=true;
			scrollview.setVisibility(View.GONE);
			include_login.setVisibility(View.VISIBLE);
			break;
		case R.id.qqwechat_login:
			Intent thridlogin = new Intent(LoginActivity.this, ThridDialogActivity.class);
			startActivity(thridlogin);
			break;
		default:

			break;
		}
	}

	/**
	 * 登陆
	 */
	private void login() {
		// For example, "12a" or a 19-digit number both fail the first check and show the
		// digits-only message. A 10-digit number passes on to the password check.
		String accountStr = account.getText().toString();
		if(!StringUtil.isNumeric(accountStr) || accountStr.length() > 18){
			DialogUtil.newAlertDialog(this, "账号必须为数字哦~");
		}else {
			String passwordStr = password.getText().toString();
			// This blank check runs after the numeric check, so a blank password with a valid
			// account reaches this message.
			if (StringUtil.isBlank(accountStr) || StringUtil.isBlank(passwordStr)) {
				DialogUtil.newAlertDialog(this, "账号或密码不能为空");
			} 
			else {
				Log.d("login", "account:" + accountStr);
				showRequestDialog("正在验证账号...");
				// This runs only after the numeric check, so Long.parseLong gets at most 18 digits,
				// which a long always holds.
				ThreadUtil.execute(new LoginRunnable(Long.parseLong(accountStr), passwordStr, loginHandler));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("login onActivityResult", requestCode + " / " + resultCode + " / ");
	}

	/**
	 * Any open dialog is dismissed first, so at most one loading dialog exists at a time. Making
	 * it not cancellable keeps it up until dismissDialog is called.
	 */
	public void showRequestDialog(String src) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = DialogUtil.newClipLoading(this, src);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Calling this when no dialog is open does nothing. Setting the field to null keeps later
	 * calls from dismissing the same dialog twice.
	 */
	public void dismissDialog(){
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	private Dialog dialog;

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("login", "restart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("login", "stop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("login", "pause");
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("login", "destory");
		// Removing the background drawable lets its bitmap be freed. The gc call only asks the VM
		// to collect and does not force it.
		iv.setBackgroundResource(0);
		System.gc();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Log.d("login","key:" + actionId +"/" + JsonUtil.Object2Json(event));
		// Returning false lets the default IME handling run as well.
		if(actionId==EditorInfo.IME_ACTION_DONE){//登录action
			login();
		}
		return false;
	}
	
	private static final String ENCODING = "utf-8";
	/**
	 * Reads the whole stream as UTF-8, one line at a time, adding "\n" after each line. For
	 * example, "a\r\nb" becomes "a\nb\n", and an empty stream gives "". The reader is not closed
	 * here, so the caller closes the stream, as onCreate does.
	 */
	public static String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, ENCODING);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			// An IOException partway through is only printed, and the lines read so far are still
			// returned.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first closes the inline login panel and also hides the title. Only when the
		// panel is not open does it finish the activity. Returning true stops the default back
		// handling in both cases.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			if(!flag){
				finish();
			}else {
				title.setVisibility(View.GONE);
				scrollview.setVisibility(View.VISIBLE);
				include_login.setVisibility(View.GONE);
				flag =false;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
