// Stand-in for the Alipay SDK's PayTask: takes no money and answers every order unpaid (status 6001).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		Log.d("PayTask", "pay " + orderInfo);
		return "resultStatus={6001};memo={未支付}";
	}
}
