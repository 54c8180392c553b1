/*
 * Shows a paged list of online users with pull-to-refresh and load-more. Both actions go through
 * queryData, which runs OnlineRunnable on a background thread with the cursor ctime and an
 * OnlineHandler tagged with the request type (2 refresh, 3 load-more) and bound to this thread's
 * looper. Results come back through loadingData, refreshSuccess and refreshFail, which update
 * mData, the cursor and the list's refresh state, while isFirst decides whether the first load's
 * spinner or retry text is shown.
 */
package cn.com.tx.aus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.activity.adapter.OnlineAdapter;
import cn.com.tx.aus.activity.pullrefreshListView.SimpleFooter;
import cn.com.tx.aus.activity.pullrefreshListView.SimpleHeader;
import cn.com.tx.aus.activity.pullrefreshListView.ZrcListView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.OnlineHandler;
import cn.com.tx.aus.runnable.OnlineRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

import java.util.ArrayList;
import java.util.List;

public class OnlineActivity extends BaseActivity implements View.OnClickListener {
	View back;
	TextView title;
	long waitTime = 2000;
	long touchTime = 0;
	private ZrcListView list;

	List<UserDo> mData = new ArrayList<UserDo>();
	private OnlineAdapter adapter;

	/**
	 * Paging cursor: reset to 0 for a refresh and, after each non-empty load, set to the last
	 * user's last-login value, which the next load-more passes on.
	 */
	long ctime = Long.MAX_VALUE;
	private ImageView ivRefresh;
	private TextView tvRefresh;
	/**
	 * True until the first successful load; while it holds, a failed refresh swaps the spinner for
	 * the tap-to-retry text.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_online);
		initView();
		initData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
		tvRefresh = (TextView) findViewById(R.id.tvRefresh);
		list = (ZrcListView) findViewById(R.id.list);

		// 设置下拉刷新的样式（可选，但如果使用默认样式，可以不设置）
		SimpleHeader header_ex = new SimpleHeader(this);
		header_ex.setTextColor(Color.WHITE);
		header_ex.setCircleColor(Color.WHITE);

		SimpleFooter footer_ex = new SimpleFooter(this);
		footer_ex.setCircleColor(Color.WHITE);

		list.setHeadable(header_ex);
		list.setFootable(footer_ex);

		// 设置列表项出现动画（可选）
		list.setItemAnimForTopIn(R.anim.topitem_in);
		list.setItemAnimForBottomIn(R.anim.bottomitem_in);
		list.startLoadMore();
		// 下拉刷新事件回调（可选）
		list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				queryData(2);
			}
		});
		list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				queryData(3);
			}
		});
	}

	private void initData() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("寂寞在线");
		ivRefresh.setVisibility(View.VISIBLE);
		tvRefresh.setOnClickListener(this);

		adapter = new OnlineAdapter(this, mData);
		list.setAdapter(adapter);
		// mData is created empty, so this first refresh always runs.
		if (mData.size() == 0) {
			queryData(2);
		}

	}

	/**
	 * 查询数据
	 * 
	 * @param requestType
	 */
	private void queryData(int requestType) {
		// A refresh starts over from cursor 0, while a load-more keeps the cursor from the last
		// loaded page.
		if (requestType == 2) {
			ctime = 0L;
		}
		// 请求在线列表
		ThreadUtil
				.execute(new OnlineRunnable(ctime, new OnlineHandler(requestType, Looper.myLooper(), this)));

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void receiveMessage(Object object) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRefresh:
			tvRefresh.setVisibility(View.GONE);
			ivRefresh.setVisibility(View.VISIBLE);
			queryData(2);
			break;
		}
	}

	public void refreshSuccess(int requestType) {
		if (isFirst) {
			ivRefresh.setVisibility(View.GONE);
		}
		isFirst = false;
		if (requestType == 2) {
			list.setRefreshSuccess("加载成功"); // 通知加载成功
			list.startLoadMore();
		} else if (requestType == 3) {
			list.setLoadMoreSuccess();
		}
	}

	public void refreshFail(int requestType) {
		if (requestType == 2) {
			list.setRefreshFail("加载失败");
			if (isFirst) {
				tvRefresh.setVisibility(View.VISIBLE);
				ivRefresh.setVisibility(View.GONE);
			}
		} else if (requestType == 3) {
			list.stopLoadMore();
		}
	}

	public void loadingData(List<UserDo> users, int requestType) {
		// A null or empty result changes nothing here: the list, the cursor and the refresh
		// indicators stay as they were.
		if (users == null || users.size() == 0) {
			return;
		}
		// A refresh replaces the list and a load-more appends to it: 20 users followed by a
		// load-more of 20 gives 40, and ctime becomes the 40th user's last login.
		if (requestType == 2) {
			mData.clear();
		}
		mData.addAll(users);
		adapter.notifyDataSetChanged();
		ctime = mData.get(mData.size() - 1).getLastLogin();
		// 刷新成功
		refreshSuccess(requestType);
	}

}
