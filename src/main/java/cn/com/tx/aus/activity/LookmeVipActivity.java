/*
 * Shows a pull-to-refresh list of users who viewed the current user, loaded page by page. The
 * field time is the paging cursor. A pull on the header resets it to Long.MAX_VALUE and asks for a
 * fresh first page. A pull on the footer reuses it and asks for the next page. After each page,
 * time becomes the last login of that page's last user. refresh replaces the list and nextPage
 * appends to it. Both drop users of the current user's sex, and both end the matching pull
 * animation.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.LookmeVipAdapter;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.LookmeVipHandler;
import cn.com.tx.aus.runnable.LookmeRunnable;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

import java.util.ArrayList;
import java.util.List;

public class LookmeVipActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	TextView title;//标题栏
	View back;
	TextView option;
	ListView list;
	LookmeVipHandler handler;
	List<UserDo> data;
	LookmeVipAdapter adapter;
	PropertiesUtil prop;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Long.MAX_VALUE means "from the newest". Later values come from getLastLogin of the last user
	 * on the latest page.
	 */
	long time = Long.MAX_VALUE;
	boolean nomore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_new_lookme);
		initView();
		initData();
	}
	
	private void initView(){
		title = (TextView)findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		list = (ListView)findViewById(R.id.list);
		option = (TextView)findViewById(R.id.more);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		 mPullToRefreshView.setOnHeaderRefreshListener(this);
		 mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	
	@SuppressLint("InlinedApi") private void initData(){
		title.setText("谁看过我");
		option.setVisibility(View.GONE);
		back.setOnClickListener(this);
		prop = PropertiesUtil.getInstance();
		handler = new LookmeVipHandler(Looper.myLooper(), this);
		data = new ArrayList<UserDo>();
		adapter = new LookmeVipAdapter(this, data);
		list.setDividerHeight(0);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setAdapter(adapter);
		ThreadUtil.execute(new LookmeRunnable(time, true,true, handler));
	}
	
	@Override
	public void receiveMessage(Object msg) {
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Type 1 ends the header animation and type 2 ends the footer animation. Any other value does
	 * nothing.
	 */
	public void resetList(int type) {
		switch (type) {
		case 1:
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case 2:
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Replaces the whole list with a first page. An empty or null page shows the searchNone view
	 * and an empty list.
	 */
	public void refresh(List<UserDo> newData) {
		if(newData==null || newData.size()==0){
			// data and the adapter share this one empty list, so later nextPage appends go
			// straight into what the adapter shows.
			data = newData = new ArrayList<UserDo>();
			adapter.setData(newData);
			adapter.notifyDataSetChanged();
			findViewById(R.id.searchNone).setVisibility(View.VISIBLE);
			nomore = true;
		}else{
			// data keeps an unfiltered copy, while newData is filtered in place below for display.
			// nextPage filters the whole combined list again after appending.
			data = new ArrayList<UserDo>(newData);
			for(int i=0;i<newData.size();i++){
				if(newData.get(i).getSex()== F.user.getSex()){
					newData.remove(i);
					i--;
				}
			}
			// The cursor only moves if some users remain after filtering. If all of them are the
			// current user's sex, time keeps its previous value.
			if(!newData.isEmpty()){
				time = newData.get(newData.size()-1).getLastLogin();
			}
			adapter.setData(newData);
			adapter.notifyDataSetChanged();
			nomore = false;
		}
		mPullToRefreshView.onHeaderRefreshComplete();
	}
	
	/**
	 * Appends a further page to data, filters the whole list by sex, and hands the result to the
	 * adapter.
	 */
	public void nextPage(List<UserDo> nextData) {
		if(nextData==null || nextData.size()==0){nextData = new ArrayList<UserDo>();nomore = true;}
		else{
			nomore = false;
			// Here the cursor is taken from the unfiltered page, so it can point at a user who is
			// removed just below.
			time = nextData.get(nextData.size()-1).getLastLogin();
		}
		// Same-sex users are removed from the combined list after appending, using the same
		// step-back-on-remove loop as in refresh.
		data.addAll(nextData);
		for(int i=0;i<data.size();i++){
			if(data.get(i).getSex()== F.user.getSex()){
				data.remove(i);
				i--;
			}
		}
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {//下拉到底部
		Log.d("LookmeVipActivity", "loading more");
		// The false flag, unlike the header refresh, marks this request as a next page from the
		// current cursor.
		ThreadUtil.execute(new LookmeRunnable(time,true,false, handler));
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {//下拉到顶部，刷新
		// Resetting the cursor before the request makes the header pull load from the newest
		// again.
		time = Long.MAX_VALUE;
		ThreadUtil.execute(new LookmeRunnable(time,true,true, handler));
	}
	
}
