package cn.com.tx.aus.util;

public class StringUtil {
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/** True when every char is 0-9 (so "" is numeric; null is not). */
	public static boolean isNumeric(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/** Drops tags and turns the common entities back into text. */
	public static String deHtml(String s) {
		return s == null ? null : s.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&");
	}

	/** Online = last login within the past 30 minutes. */
	public static boolean isOnline(Long lastLogin) {
		return lastLogin != null && System.currentTimeMillis() - lastLogin < 30 * 60 * 1000L;
	}
}
