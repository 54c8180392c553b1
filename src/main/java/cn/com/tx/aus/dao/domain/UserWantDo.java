/*
 * Stores a user's wanted-partner limits: province and ranges for age, height, education and
 * income, keyed by uid.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class UserWantDo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer uid, province, minAge, maxAge, minHeight, maxHeight, minEdu, minIncome;

	/**
	 * The only setter. LoginHelper.keep uses it to build an otherwise empty record when the login
	 * reply has no want part.
	 */
	public Integer getUid() { return uid; } public void setUid(Integer v) { uid = v; }
	public Integer getProvince() { return province; }
	public Integer getMinAge() { return minAge; }
	public Integer getMaxAge() { return maxAge; }
	public Integer getMinHeight() { return minHeight; }
	public Integer getMaxHeight() { return maxHeight; }
	public Integer getMinEdu() { return minEdu; }
	public Integer getMinIncome() { return minIncome; }
}
