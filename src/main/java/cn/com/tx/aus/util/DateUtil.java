/*
 * Derives an age and a star sign from a birth time in epoch milliseconds, read in the default time
 * zone.
 */
package cn.com.tx.aus.util;

import java.util.Calendar;

public class DateUtil {
	private static final int[] STAR_EDGE = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	private static final String[] STARS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
			"天蝎座", "射手座", "摩羯座" };

	/** Full years from the birth date to today. */
	public static byte birth2Age(Long birth) {
		if (birth == null) {
			return 0;
		}
		Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
		b.setTimeInMillis(birth);
		int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		int nm = now.get(Calendar.MONTH), bm = b.get(Calendar.MONTH);
		// Birthday not reached yet this year, e.g. birth month 6 day 15 checked on month 6 day 14,
		// so one year comes off.
		if (nm < bm || nm == bm && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return (byte) age;
	}

	public static String getStarByBirth(Long birth) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(birth);
		int m = c.get(Calendar.MONTH);
		// A day before STAR_EDGE[m] gives STARS[m], else the next; STARS repeats its first name at
		// index 12 so December's m + 1 stays in range. Unlike birth2Age, birth must be non-null.
		return c.get(Calendar.DAY_OF_MONTH) < STAR_EDGE[m] ? STARS[m] : STARS[m + 1];
	}
}
