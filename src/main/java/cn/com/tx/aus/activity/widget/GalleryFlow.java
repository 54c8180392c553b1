/*
 * Gives a Gallery a click listener that receives only the tapped cell's position.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/** A Gallery whose cell taps report just the position. */
public class GalleryFlow extends Gallery {

	public interface IOnItemClickListener {
		void onItemClick(int position);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final IOnItemClickListener l) {
		// A null listener clears the click handling; otherwise each AdapterView click is passed on
		// with only its position.
		setOnItemClickListener(l == null ? null : new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				l.onItemClick(position);
			}
		});
	}
}
