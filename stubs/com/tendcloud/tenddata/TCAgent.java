// Stand-in for the TalkingData analytics SDK (TCAgent): records nothing, only logs the page events.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
	public static void onResume(Context c) {
		Log.d("TCAgent", "onResume " + c.getClass().getSimpleName());
	}

	public static void onPause(Context c) {
		Log.d("TCAgent", "onPause " + c.getClass().getSimpleName());
	}
}
