package cn.com.tx.aus.activity.pullrefreshListView;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** ZrcListView's header: shows the refresh state as text and takes no height while it has none. */
public class SimpleHeader extends TextView {

	public SimpleHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int p = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(0, p, 0, p);
	}

	/** The text is the only progress mark here, so the circle colour is the text colour. */
	public void setCircleColor(int color) {
		setTextColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (length() == 0) {
			setMeasuredDimension(getMeasuredWidth(), 0);
		}
	}
}
