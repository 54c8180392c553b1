// Stand-in for the JPay billing SDK: takes no money and answers every charge unpaid (code 1).
package com.jpay.sdk;

import android.util.Log;

public class JPay {
	private static final JPay instance = new JPay();

	public interface IChargeResult {
		void onChargeResult(int retCode, String retMsg);
	}

	public static JPay getInstance() {
		return instance;
	}

	public void charge(String appId, String payId, String price, String extra, String orderId, String goods,
			String priceText, IChargeResult cb) {
		Log.d("JPay", "charge " + appId + "/" + payId + " order " + orderId + " " + goods + " " + priceText);
		cb.onChargeResult(1, "未支付：计费服务不可用");
	}
}
