/*
 * Starts loading the exchange-phone links on a worker thread with ExchangePhoneRunnable and
 * ExchangePhoneHandler. refresh takes a loaded list, keeps it and shows the link names. A tapped
 * row opens that link's URL in WebViewActivity, titled with its name.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.dao.domain.ChangePhoneLink;
import cn.com.tx.aus.handler.ExchangePhoneHandler;
import cn.com.tx.aus.runnable.ExchangePhoneRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

import java.util.List;

/** The exchange-phone links; a row opens its link in WebViewActivity. */
public class ExchangePhoneActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ListView list;
	/**
	 * Null until refresh runs; row positions index into it.
	 */
	List<ChangePhoneLink> links;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_exchange_phone);
		((TextView) findViewById(R.id.title_name)).setText("兑换手机");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		// Until refresh runs, the list has no adapter and shows no rows.
		ThreadUtil.execute(new ExchangePhoneRunnable(new ExchangePhoneHandler(this)));
	}

	/**
	 * Replaces the adapter, so it must run on the UI thread; each call builds a new adapter, so
	 * earlier rows are dropped, not merged.
	 */
	public void refresh(List<ChangePhoneLink> links) {
		this.links = links;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (ChangePhoneLink l : links) {
			adapter.add(l.getName());
		}
		list.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches links because the adapter was filled from links in the same order.
		ChangePhoneLink l = links.get(position);
		startActivity(new Intent(this, WebViewActivity.class).putExtra("title", l.getName()).putExtra("url", l.getUrl()));
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
