/*
 * Home screen after login. It starts the socket through SocketManager when created and routes each
 * of the five tab buttons to its screen. For look-me it picks the VIP or the plain screen from the
 * current user's VIP value.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.VipUtil;
import cn.com.yyqy.aus.R;

/** The screen after login: starts the chat socket and opens the five tabs. */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_main);
		((TextView) findViewById(R.id.title_name)).setText("首页");
		findViewById(R.id.back).setVisibility(View.GONE);
		for (int id : new int[] { R.id.online, R.id.lookme, R.id.message, R.id.love, R.id.me }) {
			findViewById(id).setOnClickListener(this);
		}
		Log.d("MainActivity", "start socket");
		// Runs each time this screen is created.
		SocketManager.getInstance().start();
	}

	@Override
	public void onClick(View v) {
		Class<?> c;
		switch (v.getId()) {
		case R.id.online:
			c = OnlineActivity.class;
			break;
		case R.id.lookme:
			// F.user must be set before this tap; the VIP check is made at tap time, so a change
			// to F.user shows on the next tap.
			c = VipUtil.isVipUser(F.user.getVip()) ? LookmeVipActivity.class : LookmeActivity.class;
			break;
		case R.id.message:
			c = Tab3MessageActivity.class;
			break;
		case R.id.love:
			c = Tab5LoveActivity.class;
			break;
		// The default covers R.id.me, the only other id registered above.
		default:
			c = XyTabMeActivity.class;
			break;
		}
		startActivity(new Intent(this, c));
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
