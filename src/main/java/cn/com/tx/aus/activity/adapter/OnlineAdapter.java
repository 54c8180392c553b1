/*
 * Binds users into rows of the item_user layout; all row filling and the profile tap come from
 * UserListAdapter.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.yyqy.aus.R;

import java.util.List;

public class OnlineAdapter extends UserListAdapter {
	public OnlineAdapter(Context context, List<UserDo> data) {
		super(context, data, R.layout.item_user);
	}
}
