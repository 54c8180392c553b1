/*
 * Gives the display density factor that turns dp into pixels.
 */
package cn.com.tx.aus.util;

import android.content.Context;

public class ScreenUtil {
	public static float getScreenDensity(Context c) {
		return c.getResources().getDisplayMetrics().density;
	}
}
