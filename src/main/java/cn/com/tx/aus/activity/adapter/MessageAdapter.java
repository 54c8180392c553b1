/*
 * Conversation list adapter. Each ChatFo row shows the nick, last content, unread count and face.
 * A tap builds a minimal UserDo from the row to open ChatActivity with that partner.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.yyqy.aus.R;

import java.util.List;

/** One conversation per row; a tap opens the chat with the other party. */
public class MessageAdapter extends BaseListAdapter<ChatFo> {

	public MessageAdapter(Context context, List<ChatFo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled rows are reused; every field below is set again, so a reused view shows no
		// leftover data.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
		}
		final ChatFo c = getItem(position);
		((TextView) view.findViewById(R.id.nick)).setText(c.getNick());
		((TextView) view.findViewById(R.id.content)).setText(c.getContent());
		TextView news = (TextView) view.findViewById(R.id.news);
		news.setText(String.valueOf(c.getNews()));
		// The badge is hidden when the count is 0 or less.
		news.setVisibility(c.getNews() > 0 ? View.VISIBLE : View.GONE);
		ImageView face = (ImageView) view.findViewById(R.id.face);
		// The placeholder is set first, so a recycled row never keeps the previous user's face
		// when this row has none.
		face.setImageResource(R.drawable.placeholder_face);
		if (StringUtil.isNotBlank(c.getFace())) {
			ImageUtil.setImageFast(c.getFace(), face, ImageUtil.PhotoType.SMALL);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only uid, nick and face are filled; ChatActivity reads the uid and nick.
				UserDo u = new UserDo();
				u.setUid(c.getFuid());
				u.setNick(c.getNick());
				u.setFace(c.getFace());
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("kf", u);
				// No NEW_TASK flag is added, so the context must be an Activity for this start to
				// work.
				context.startActivity(intent);
			}
		});
		return view;
	}
}
