// Stand-in for the WeChat pay SDK: takes no money and answers every pay request unpaid.
package com.tencent.mm.pay;

import android.util.Log;

public class WXPay {
	public static String sendReq(String req) {
		Log.d("WXPay", "sendReq " + req);
		return "未支付";
	}
}
