package cn.com.tx.aus.util;

/** One vip value holds several flags: 1 VIP, 2 month, 4 coin, 8 SVIP. */
public class VipUtil {
	public static boolean isVipUser(Integer vip) {
		return has(vip, 1);
	}

	public static boolean isMonthUser(Integer vip) {
		return has(vip, 2);
	}

	public static boolean isCoinUser(Integer vip) {
		return has(vip, 4);
	}

	public static boolean isSvipUser(Integer vip) {
		return has(vip, 8);
	}

	private static boolean has(Integer vip, int bit) {
		return vip != null && (vip & bit) != 0;
	}
}
