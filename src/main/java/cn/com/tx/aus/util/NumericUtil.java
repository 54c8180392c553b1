/*
 * Null and any value equal to zero, 0.0 included, count as unset.
 */
package cn.com.tx.aus.util;

public class NumericUtil {
	public static boolean isNotNullOr0(Number n) {
		return n != null && n.doubleValue() != 0;
	}
}
