/*
 * Binds one UserDo per row into a layout given by the subclass. Each row gets a nick and a face
 * image, starting from a placeholder. A layout that has an info view also gets an age-and-summary
 * line, and tapping the row opens PersonalInfoActivity with the whole user as an extra.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.yyqy.aus.R;

import java.util.List;

/** A user per row (face, nick, info); a row with an info view opens the user's profile when tapped. */
public class UserListAdapter extends BaseListAdapter<UserDo> {
	/**
	 * Layout resource inflated for new rows; it must hold nick and face views, while info is
	 * optional.
	 */
	private final int layout;

	public UserListAdapter(Context context, List<UserDo> data, int layout) {
		super(context, data);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		// Final so the click listener below opens the user of this position, not of a later
		// binding.
		final UserDo u = getItem(position);
		((TextView) view.findViewById(R.id.nick)).setText(u.getNick());
		ImageView face = (ImageView) view.findViewById(R.id.face);
		// Resets the face first, so a recycled row with no face URL for this user shows the
		// placeholder rather than the previous user's image.
		face.setImageResource(R.drawable.placeholder_face);
		if (StringUtil.isNotBlank(u.getFace())) {
			ImageUtil.setImageFast(u.getFace(), face, ImageUtil.PhotoType.SMALL);
		}
		TextView info = (TextView) view.findViewById(R.id.info);
		// Layouts without an info view get neither text nor a click listener.
		if (info != null) {
			StringBuilder s = new StringBuilder();
			if (u.getBirth() != null) {
				// Age, then a space, e.g. "25岁 " before the summary; a user with no birth and no
				// summary leaves the text empty.
				s.append(DateUtil.birth2Age(u.getBirth())).append("岁 ");
			}
			if (StringUtil.isNotBlank(u.getSummary())) {
				s.append(u.getSummary());
			}
			info.setText(s);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PersonalInfoActivity.class);
					// Passing the user as an extra works because UserDo is Serializable.
					intent.putExtra(PersonalInfoActivity.KEY_USER, u);
					context.startActivity(intent);
				}
			});
		}
		return view;
	}
}
