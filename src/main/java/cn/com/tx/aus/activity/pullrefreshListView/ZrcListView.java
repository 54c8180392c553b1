/*
 * Extends ListView with two triggers tracked by flags. A downward drag of more than 60 px at the
 * top sets refreshing, shows text in the header and calls the refresh listener. onScroll calls the
 * load-more listener once the last data row is visible, if startLoadMore was called and no load or
 * refresh is running. The caller must end each run with setRefreshSuccess/Fail or
 * setLoadMoreSuccess/stopLoadMore. onScroll also animates rows entering at the top or bottom.
 */
package cn.com.tx.aus.activity.pullrefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;

/**
 * A ListView with pull-down refresh (a drag over 60 px with the list at its top) and load-more
 * (once startLoadMore was called, the last row coming into view calls the load-more listener once
 * until setLoadMoreSuccess / stopLoadMore).
 */
public class ZrcListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnStartListener {
		void onStart();
	}

	private SimpleHeader header;
	private SimpleFooter footer;
	private OnStartListener refreshListener, loadMoreListener;
	/**
	 * topIn/bottomIn are animation resources, 0 for none; lastFirst/lastCount are the visible
	 * window from the previous onScroll.
	 */
	private int topIn, bottomIn, lastFirst, lastCount;
	/**
	 * canLoadMore is the switch set by startLoadMore; loading and refreshing stop repeated
	 * listener calls while a run is open.
	 */
	private boolean canLoadMore, loading, refreshing;
	private float downY;

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Load-more and row animations depend on this view being its own scroll listener; setting
		// another one would stop both.
		setOnScrollListener(this);
	}

	public void setHeadable(SimpleHeader h) {
		header = h;
		// Not selectable; with empty text SimpleHeader measures zero height, so the header only
		// takes space while it shows a message.
		addHeaderView(h, null, false);
	}

	public void setFootable(SimpleFooter f) {
		footer = f;
		addFooterView(f, null, false);
	}

	public void setItemAnimForTopIn(int animRes) {
		topIn = animRes;
	}

	public void setItemAnimForBottomIn(int animRes) {
		bottomIn = animRes;
	}

	public void setOnRefreshStartListener(OnStartListener l) {
		refreshListener = l;
	}

	public void setOnLoadMoreStartListener(OnStartListener l) {
		loadMoreListener = l;
	}

	public void startLoadMore() {
		canLoadMore = true;
		loading = false;
	}

	/**
	 * Turns load-more off until startLoadMore is called again and clears the footer text.
	 */
	public void stopLoadMore() {
		canLoadMore = false;
		loading = false;
		show(footer, "");
	}

	public void setLoadMoreSuccess() {
		loading = false;
		show(footer, "");
	}

	public void setRefreshSuccess(String msg) {
		refreshDone(msg);
	}

	public void setRefreshFail(String msg) {
		refreshDone(msg);
	}

	/** The header shows msg for a second. */
	private void refreshDone(String msg) {
		// Cleared before the message is shown, so a new pull can start right away.
		refreshing = false;
		show(header, msg);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// If a new refresh started within the second, the clear is skipped so its "刷新中..."
				// stays.
				if (!refreshing) {
					show(header, "");
				}
			}
		}, 1000);
	}

	/**
	 * Header and footer are optional; with none set, status text is simply dropped.
	 */
	private static void show(TextView v, String text) {
		if (v != null) {
			v.setText(text);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && !refreshing && refreshListener != null
				&& e.getY() - downY > 60 && PullToRefreshView.atEdge(this, -1)) {
			refreshing = true;
			show(header, "刷新中...");
			refreshListener.onStart();
		}
		return super.dispatchTouchEvent(e);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int first, int count, int total) {
		// Both windows must be non-empty, so the first callback and empty lists animate nothing.
		if (count > 0 && lastCount > 0) {
			// A smaller first position means scrolling up, so the new top row animates.
			if (first < lastFirst && topIn != 0) {
				getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), topIn));
			} else if (first + count > lastFirst + lastCount && bottomIn != 0) {
				getChildAt(count - 1).startAnimation(AnimationUtils.loadAnimation(getContext(), bottomIn));
			}
		}
		lastFirst = first;
		lastCount = count;
		int footers = getFooterViewsCount();
		// total must exceed header plus footer count, so there is at least one data row. The
		// visible end must reach the last data row, e.g. 1 header, 1 footer, total 12, first 5,
		// count 6: 11 >= 11 triggers.
		if (canLoadMore && !loading && !refreshing && loadMoreListener != null && total > getHeaderViewsCount() + footers
				&& first + count >= total - footers) {
			loading = true;
			show(footer, "加载中...");
			loadMoreListener.onStart();
		}
	}
}
