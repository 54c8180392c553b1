/*
 * Turns a user's profile numbers into display text, treating null and 0 as unset.
 */
package cn.com.tx.aus.util;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;

public class AusUtil {
	/** e.g. "170cm 本科 5000-8000元"; empty parts are left out. */
	public static String getHeightEduIncome(UserDo u) {
		StringBuilder sb = new StringBuilder();
		if (NumericUtil.isNotNullOr0(u.getHeight())) {
			sb.append(u.getHeight()).append("cm ");
		}
		if (NumericUtil.isNotNullOr0(u.getEdu())) {
			sb.append(EduEnum.getEdu(u.getEdu()).value).append(' ');
		}
		if (NumericUtil.isNotNullOr0(u.getIncome())) {
			sb.append(IncomeEnum.getIncome(u.getIncome()).value);
		}
		// trim drops the trailing space left when income is unset.
		return sb.toString().trim();
	}

	public static String getWantAge(Integer min, Integer max) {
		return range(min, max, "岁");
	}

	public static String getWantHeight(Integer min, Integer max) {
		return range(min, max, "cm");
	}

	/**
	 * With unit 岁: (20, 30) gives 20-30岁, (20, null) gives 20岁以上, (0, 30) gives 30岁以下, and both
	 * unset gives 不限.
	 */
	private static String range(Integer min, Integer max, String unit) {
		boolean a = NumericUtil.isNotNullOr0(min), b = NumericUtil.isNotNullOr0(max);
		if (a && b) {
			return min + "-" + max + unit;
		}
		if (a) {
			return min + unit + "以上";
		}
		return b ? max + unit + "以下" : "不限";
	}
}
