/*
 * Chat with one partner, passed in as the "kf" extra. Each refresh marks that partner's messages
 * read and rebuilds the rows from ChatDao. Sending goes through ChatService and then rereads the
 * store. ChatDo broadcasts from this partner trigger a refresh on the UI thread.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.yyqy.aus.R;

/** The conversation with the user "kf": read from ChatDao, marked read, new text sent through ChatService. */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	UserDo other;
	ChatDao chatDao;
	ArrayAdapter<String> adapter;
	ListView list;
	EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_chat);
		// The extra is required, since every later step reads other.
		other = (UserDo) getIntent().getSerializableExtra("kf");
		((TextView) findViewById(R.id.title_name)).setText(other.getNick());
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
		input = (EditText) findViewById(R.id.input);
		list = (ListView) findViewById(R.id.list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		chatDao = new ChatDao(this);
		refresh();
	}

	/**
	 * Marks messages read before loading them, so the rows and the unread state agree.
	 */
	void refresh() {
		int ouid = other.getUid();
		chatDao.markRead(ouid);
		adapter.clear();
		for (ChatDo c : chatDao.getChats(ouid)) {
			// With ouid 5, a chat whose fuid is 5 shows as "nick: text"; any other sender, that is
			// this user, shows as "我: text".
			adapter.add((c.getFuid() == ouid ? other.getNick() : "我") + ": " + c.getContent());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		String text = input.getText().toString();
		if (StringUtil.isBlank(text)) {
			return;
		}
		Log.d("ChatActivity", "send to " + other.getUid());
		ChatService.getInstance().send(other, text);
		input.setText("");
		// The refresh rereads ChatDao, so the sent text appears only if the send recorded it
		// there.
		refresh();
	}

	@Override
	public void receiveMessage(Object obj) {
		// broadcast calls arrive on the sender's thread, so the refresh is posted to the UI
		// thread; messages from other senders are ignored.
		if (obj instanceof ChatDo && other.getUid().equals(((ChatDo) obj).getFuid())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}
}
