/*
 * Shows the VIP price and the pay types from PayTypeEnum.DEFAULT. Tapping a type submits an order
 * through PayRunnable on a worker thread, with PayHandler bound to this screen on the UI looper.
 * The recharge button forwards the same amount to RechargeableActivity for card payment.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.dao.SelectorDo;
import cn.com.tx.aus.dao.enums.PayTypeEnum;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yyqy.aus.R;

import java.util.ArrayList;
import java.util.List;

/** 开通VIP: 选支付方式下单 */
public class BuyVipActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Amount in yuan, 30 per unit of the "paymoney" extra: 1 gives 30 and 2 gives 60; a missing
	 * extra counts as 1.
	 */
	private int money;
	/**
	 * The list rows are built in the order of types, so a row position indexes straight into this
	 * list.
	 */
	private List<SelectorDo> types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_buy_vip);
		((TextView) findViewById(R.id.title_name)).setText("开通VIP");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.recharge).setOnClickListener(this);
		money = 30 * getIntent().getIntExtra("paymoney", 1);
		((TextView) findViewById(R.id.vip_price)).setText("VIP会员 " + money + "元");
		types = PayTypeEnum.DEFAULT.getSelectors();
		List<String> names = new ArrayList<String>();
		for (SelectorDo s : types) {
			names.add(s.getValue());
		}
		ListView list = (ListView) findViewById(R.id.pay_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showClipLoadingDialog("正在提交订单...");
		// Item clicks arrive on the UI thread, so myLooper() is the main looper and PayHandler
		// runs there; the two nulls are the card number and password that only card payment
		// supplies.
		ThreadUtil.execute(new PayRunnable(this, types.get(position).getId(), money, null, null,
				new PayHandler(Looper.myLooper(), this)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else {
			// This else covers the recharge button, the only other view with this listener.
			startActivity(new Intent(this, RechargeableActivity.class).putExtra("money", money));
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
