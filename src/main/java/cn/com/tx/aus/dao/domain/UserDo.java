/*
 * A user's profile: identity, sign-in key, many coded profile fields, dates and sync stamps. It is
 * Serializable so UserListAdapter can pass it to PersonalInfoActivity, and UserDao stores it as
 * JSON.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class UserDo implements Serializable {
	/**
	 * Fixed version for Java serialization of Intent extras.
	 */
	private static final long serialVersionUID = 1L;
	private Integer uid;
	private String nick, face, summary, phone, skey;
	/**
	 * Primitive, so an unset sex reads as 0 rather than null.
	 */
	private int sex;
	/**
	 * Profile choices held as integer codes; null means not set.
	 */
	private Integer province, city, district, height, edu, income, weight, blood, job, beauty, house, marry, wantBaby, rmtLove, msex, withFamily, like, interest, personal, bright, vip;
	/**
	 * birth is a Long passed to DateUtil.birth2Age; null skips the age in UserListAdapter's info
	 * line.
	 */
	private Long birth, lastLogin;
	private Boolean vId, vPhone, isMe;
	private Long userSync, wantSync, photoSync;

	/**
	 * Integer, so ChatDao compares uids with equals rather than ==.
	 */
	public Integer getUid() { return uid; } public void setUid(Integer v) { uid = v; }
	public String getNick() { return nick; } public void setNick(String v) { nick = v; }
	public String getFace() { return face; } public void setFace(String v) { face = v; }
	public String getSummary() { return summary; }
	public String getPhone() { return phone; }
	public String getSkey() { return skey; } public void setSkey(String v) { skey = v; }
	public int getSex() { return sex; } public void setSex(int v) { sex = v; }
	public Integer getProvince() { return province; } public void setProvince(Integer v) { province = v; }
	public Integer getCity() { return city; } public void setCity(Integer v) { city = v; }
	public void setDistrict(Integer v) { district = v; }
	public Integer getHeight() { return height; }
	public Integer getEdu() { return edu; }
	public Integer getIncome() { return income; }
	public Integer getWeight() { return weight; }
	public Integer getBlood() { return blood; }
	public Integer getJob() { return job; }
	public Integer getBeauty() { return beauty; }
	public Integer getHouse() { return house; }
	public Integer getMarry() { return marry; }
	public Integer getWantBaby() { return wantBaby; }
	public Integer getRmtLove() { return rmtLove; }
	public Integer getMsex() { return msex; }
	public Integer getWithFamily() { return withFamily; }
	public Integer getLike() { return like; }
	public Integer getInterest() { return interest; }
	public Integer getPersonal() { return personal; }
	public Integer getBright() { return bright; } public void setBright(Integer v) { bright = v; }
	public Integer getVip() { return vip; } public void setVip(Integer v) { vip = v; }
	public Long getBirth() { return birth; }
	public Long getLastLogin() { return lastLogin; }
	public Boolean getVId() { return vId; }
	public Boolean getVPhone() { return vPhone; }
	public void setIsMe(Boolean v) { isMe = v; }
	public Long getUserSync() { return userSync; } public void setUserSync(Long v) { userSync = v; }
	public void setWantSync(Long v) { wantSync = v; }
	public Long getPhotoSync() { return photoSync; } public void setPhotoSync(Long v) { photoSync = v; }
}
