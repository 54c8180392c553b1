package cn.com.tx.aus.util;

import android.os.Build;

public class SystemUtil {
	/** A vivo phone older than Android 4.4. */
	public static boolean isLowVivo() {
		return "vivo".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < 19;
	}
}
