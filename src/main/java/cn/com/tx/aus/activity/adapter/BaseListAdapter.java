/*
 * Keeps a context and a replaceable row list for list adapters; item ids are simply row positions.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** Holds the rows of the list adapters; a null list counts as empty. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected List<T> data;

	public BaseListAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Replaces the rows without notifying the view; the caller must call notifyDataSetChanged.
	 */
	public void setData(List<T> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		// Needs a non-null list, but getCount returns 0 for null, so a list view asks for no items
		// then.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
