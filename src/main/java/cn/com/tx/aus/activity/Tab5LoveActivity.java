/*
 * Paged list of "nick ❤love" rows, loaded by LoveTreeRunnable on worker threads with
 * LoveTreeHandler on the main looper. reload, loadmore and resetList are the entries for a fresh
 * first page, an appended page and the end of a pull animation. Pulling down reloads page 1;
 * pulling up asks for the page after the last one that brought rows. The buy button opens a small
 * dialog whose pay button starts a JPAY order.
 */
package cn.com.tx.aus.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.handler.LoveTreeHandler;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.LoveTreeRunnable;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

import java.util.List;

/** The love tree: a paged list with pull to refresh, and the bean (JPay) dialog. */
public class Tab5LoveActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView pull;
	ArrayAdapter<String> adapter;
	LoveTreeHandler handler;
	/**
	 * Number of pages shown so far; 0 right after a reload until rows are counted.
	 */
	int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_love);
		((TextView) findViewById(R.id.title_name)).setText("爱情树");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.buy).setOnClickListener(this);
		pull = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		handler = new LoveTreeHandler(Looper.myLooper(), this);
		showClipLoadingDialog("正在加载...");
		// The first load asks for page 1 with the same true flag as a pull-down refresh.
		ThreadUtil.execute(new LoveTreeRunnable(1, true, handler));
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		ThreadUtil.execute(new LoveTreeRunnable(1, true, handler));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Log.d("Tab5LoveActivity", "load page " + (page + 1));
		// After two pages with rows, page is 2, so this asks for page 3; an empty reply leaves
		// page unchanged, so the next pull asks for the same page again.
		ThreadUtil.execute(new LoveTreeRunnable(page + 1, false, handler));
	}

	public void reload(List<LoveTreeDo> list) {
		adapter.clear();
		// Resetting to 0 before loadmore makes page 1 if the first page had rows, or 0 if it was
		// empty.
		page = 0;
		loadmore(list);
	}

	/** Appends a page; page counts the pages that brought rows. */
	public void loadmore(List<LoveTreeDo> list) {
		for (LoveTreeDo l : list) {
			adapter.add(l.getNick() + " ❤" + l.getLove());
		}
		if (!list.isEmpty()) {
			page++;
		}
	}

	/**
	 * type says which pull animation to end; any other value ends neither.
	 */
	public void resetList(int type) {
		if (type == LoveTreeHandler.REFRESH) {
			pull.onHeaderRefreshComplete();
		} else if (type == LoveTreeHandler.LOAD) {
			pull.onFooterRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.buy:
			LinearLayout box = new LinearLayout(this);
			box.setOrientation(LinearLayout.VERTICAL);
			TextView price = new TextView(this);
			price.setText("1金豆 2.00元");
			box.addView(price);
			Button pay = new Button(this);
			pay.setText("购买");
			// The pay button shares this listener; having no id, it falls to the default case.
			pay.setOnClickListener(this);
			box.addView(pay);
			// Kept in the inherited field so dismissLoveTreeDialog can close it; each tap builds a
			// new dialog and replaces the reference.
			loveTreeDialog = new Dialog(this);
			loveTreeDialog.setTitle("购买金豆");
			loveTreeDialog.setContentView(box);
			loveTreeDialog.show();
			break;
		default:
			// The amount 2 matches the price text shown in the dialog; unlike the other pay
			// screens, no loading dialog is shown here.
			ThreadUtil.execute(new PayRunnable(this, PayRunnable.JPAY, 2, null, null, new PayHandler(Looper.myLooper(), this)));
			break;
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
