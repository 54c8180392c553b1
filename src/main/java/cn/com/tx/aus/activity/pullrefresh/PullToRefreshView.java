/*
 * Adds pull gestures to the list whose id is list, placed inside this layout. Every touch is
 * checked in dispatchTouchEvent before children see it, and is then always passed on. The vertical
 * distance from ACTION_DOWN, combined with atEdge, picks the header or the footer listener.
 * start() sets the refreshing flag and shows a tip, which blocks new calls until a complete method
 * clears it.
 */
package cn.com.tx.aus.activity.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.yyqy.aus.R;

/**
 * Wraps a list (id list). A downward drag over PULL pixels with the list at its top calls the header
 * listener, an upward one with its last row shown calls the footer listener; no further call until
 * the matching complete.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Threshold in raw pixels, not dp, so the needed drag is shorter on dense screens.
	 */
	private static final int PULL = 60;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private final TextView tip;
	private float downY;
	/**
	 * Set by start and cleared only by the complete methods; while true, no drag triggers either
	 * listener.
	 */
	private boolean refreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setVisibility(GONE);
		addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		footerListener = l;
	}

	/** The list is at its top (-1) or shows its last row (1). */
	public static boolean atEdge(AbsListView l, int dir) {
		int n = l.getChildCount();
		if (n == 0) {
			return true;
		}
		if (dir < 0) {
			return l.getFirstVisiblePosition() == 0 && l.getChildAt(0).getTop() >= l.getPaddingTop();
		}
		return l.getLastVisiblePosition() == l.getCount() - 1 && l.getChildAt(n - 1).getBottom() <= l.getHeight() - l.getPaddingBottom();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		// The list is looked up on each event; with no view of that id, drags never trigger.
		AbsListView list = (AbsListView) findViewById(R.id.list);
		if (action == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && !refreshing && list != null) {
			// Distance from the last ACTION_DOWN, e.g. a down at y 300 and a move at 370 gives 70
			// > 60, a header refresh when the list is at its top.
			float dy = e.getY() - downY;
			if (dy > PULL && headerListener != null && atEdge(list, -1)) {
				start("刷新中...");
				headerListener.onHeaderRefresh(this);
			} else if (dy < -PULL && footerListener != null && atEdge(list, 1)) {
				start("加载中...");
				footerListener.onFooterRefresh(this);
			}
		}
		// The event always goes on to the children, so the list still scrolls during a pull.
		return super.dispatchTouchEvent(e);
	}

	private void start(String text) {
		refreshing = true;
		tip.setText(text);
		tip.setVisibility(VISIBLE);
	}

	/**
	 * Ends either kind of refresh: hides the tip and lets the next drag trigger again.
	 */
	public void onHeaderRefreshComplete() {
		refreshing = false;
		tip.setVisibility(GONE);
	}

	/**
	 * Header and footer share one flag and one tip, so both completes do the same.
	 */
	public void onFooterRefreshComplete() {
		onHeaderRefreshComplete();
	}
}
