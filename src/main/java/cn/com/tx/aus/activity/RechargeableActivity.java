/*
 * Card payment form. After checking that both card fields are filled, it submits a NONBANK
 * PayRunnable with the amount from the "money" extra, and PayHandler is bound to this screen on
 * the main looper. RechargeFinish is the hook that tells the user and closes the screen.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

/** 充值卡支付: 卡号和密码提交到服务器 */
public class RechargeableActivity extends BaseActivity implements View.OnClickListener {
	private EditText card, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_rechargeable);
		((TextView) findViewById(R.id.title_name)).setText("充值卡支付");
		card = (EditText) findViewById(R.id.card);
		password = (EditText) findViewById(R.id.card_pwd);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Both fields are trimmed, so input made only of spaces counts as blank.
		String c = card.getText().toString().trim(), p = password.getText().toString().trim();
		if (StringUtil.isBlank(c) || StringUtil.isBlank(p)) {
			showToast("请输入卡号和密码");
			return;
		}
		showClipLoadingDialog("正在提交...");
		// The default 30 equals BuyVipActivity's price for one unit when no amount is passed.
		ThreadUtil.execute(new PayRunnable(this, PayRunnable.NONBANK, getIntent().getIntExtra("money", 30), c, p,
				new PayHandler(Looper.myLooper(), this)));
	}

	public void RechargeFinish() {
		showToast("充值卡已提交,等待处理");
		finish();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
