/*
 * Shows a "who viewed me" screen with a gallery of visitors. The background image depends on the
 * current user's sex. The photo area stays hidden until refreshData gets a non-empty list.
 * initData starts one LookmeRunnable on ThreadUtil, beginning from Long.MAX_VALUE. That runnable
 * reports to a LookmeHandler bound to the looper that onCreate runs on.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PhotoGalleryAdpter;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.LookmeHandler;
import cn.com.tx.aus.runnable.LookmeRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

import java.util.List;

public class LookmeActivity extends BaseActivity implements View.OnClickListener{
	GalleryFlow gallery;
	PhotoGalleryAdpter adapter;
	View photoLayout;
	RelativeLayout background;
	TextView title;//标题栏
	Button openVip;
	View back;
	LookmeHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_lookme);
		initView();
		initData();
	}
	
	private void initView(){
		title = (TextView)findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		photoLayout = findViewById(R.id.photoLayout);
		gallery = (GalleryFlow)findViewById(R.id.gallery);
		openVip = (Button)findViewById(R.id.openVip);
		background = (RelativeLayout)findViewById(R.id.background);
		// Sex code 2 picks the boy background, and every other value, including an unset one,
		// picks the girl background.
		if(F.user.getSex() == 2){
			background.setBackgroundResource(R.drawable.lookme_boy_bg);
		}else{
			background.setBackgroundResource(R.drawable.lookme_girl_bg);
		}
		photoLayout.setVisibility(View.GONE);
	}
	
	private void initData(){
		handler = new LookmeHandler(Looper.myLooper(), this);
		back.setOnClickListener(this);
		openVip.setOnClickListener(this);
		title.setText("谁看过我");
		// Long.MAX_VALUE is the starting time for the query, the same value LookmeVipActivity uses
		// for a fresh first page.
		ThreadUtil.execute(new LookmeRunnable(Long.MAX_VALUE, false, true, handler));
	}
	
	/**
	 * Drops visitors of the same sex as the current user, then shows the rest in the gallery. A
	 * null or empty list hides the photo area.
	 */
	public void refreshData(List<UserDo> users){
		if(users != null && users.size() > 0){
			// After a removal, i is stepped back so the next element, which has shifted into slot
			// i, is still checked. For example, with the current user's sex 1 and the list [1, 1,
			// 2], both 1s are removed and only 2 remains.
			for(int i = 0;i< users.size();i++){
				if(users.get(i).getSex() == F.user.getSex()){
					users.remove(i);
					i--;
				}
			}
			adapter = new PhotoGalleryAdpter(this, users);
			gallery.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			photoLayout.setVisibility(View.VISIBLE);
		}else{
			photoLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void receiveMessage(Object msg) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.openVip:
			Intent intent = new Intent(this,BuyVipActivity.class);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("RegisterActivity",requestCode + "/" + resultCode);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("register", "restart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("register", "stop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("register", "pause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("register", "destory");
		background.setBackgroundResource(0);
		System.gc();
	}
}
