package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.yyqy.aus.R;

/** The phone-credit screen opened from the messages tab; it has no content of its own. */
public class SendPhoneMoneyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_send_phone_money);
		((TextView) findViewById(R.id.title_name)).setText("话费");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
