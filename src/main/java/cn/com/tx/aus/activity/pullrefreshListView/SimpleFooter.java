package cn.com.tx.aus.activity.pullrefreshListView;

import android.content.Context;

/** ZrcListView's footer: "加载中..." while loading more, no height otherwise. */
public class SimpleFooter extends SimpleHeader {
	public SimpleFooter(Context context) {
		super(context);
	}
}
