/*
 * Each getInstance wraps the private preference file aus anew, so AusApplication.context must be
 * set first.
 */
package cn.com.tx.aus.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.tx.aus.AusApplication;

/** The app's SharedPreferences. */
public class PropertiesUtil {
	public enum SpKey { isGrabPhone, isSayHello }

	private final SharedPreferences sp;

	private PropertiesUtil() {
		sp = AusApplication.context.getSharedPreferences("aus", Context.MODE_PRIVATE);
	}

	public static PropertiesUtil getInstance() {
		return new PropertiesUtil();
	}

	public boolean getBoolean(SpKey key, boolean def) {
		return sp.getBoolean(key.name(), def);
	}

	public long getLong(String key, long def) {
		return sp.getLong(key, def);
	}

	public void setLong(String key, long value) {
		// apply updates memory at once and writes to disk in the background.
		sp.edit().putLong(key, value).apply();
	}

	/** A heart went to uid once its isSayHello time is stored. */
	public boolean isHearted(int uid) {
		// The key is the enum name plus the uid, e.g. isSayHello42; any stored non-zero value
		// counts.
		return getLong(SpKey.isSayHello + String.valueOf(uid), 0) != 0;
	}
}
