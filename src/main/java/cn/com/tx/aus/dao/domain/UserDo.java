package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class UserDo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer uid;
	private String nick, face, summary, phone, skey;
	private int sex;
	private Integer province, city, district, height, edu, income, weight, blood, job, beauty, house, marry, wantBaby, rmtLove, msex, withFamily, like, interest, personal, bright, vip;
	private Long birth, lastLogin;
	private Boolean vId, vPhone, isMe;
	private Long userSync, wantSync, photoSync;

	public Integer getUid() { return uid; } public void setUid(Integer v) { uid = v; }
	public String getNick() { return nick; } public void setNick(String v) { nick = v; }
	public String getFace() { return face; } public void setFace(String v) { face = v; }
	public String getSummary() { return summary; } public void setSummary(String v) { summary = v; }
	public String getPhone() { return phone; } public void setPhone(String v) { phone = v; }
	public String getSkey() { return skey; } public void setSkey(String v) { skey = v; }
	public int getSex() { return sex; } public void setSex(int v) { sex = v; }
	public Integer getProvince() { return province; } public void setProvince(Integer v) { province = v; }
	public Integer getCity() { return city; } public void setCity(Integer v) { city = v; }
	public Integer getDistrict() { return district; } public void setDistrict(Integer v) { district = v; }
	public Integer getHeight() { return height; } public void setHeight(Integer v) { height = v; }
	public Integer getEdu() { return edu; } public void setEdu(Integer v) { edu = v; }
	public Integer getIncome() { return income; } public void setIncome(Integer v) { income = v; }
	public Integer getWeight() { return weight; } public void setWeight(Integer v) { weight = v; }
	public Integer getBlood() { return blood; } public void setBlood(Integer v) { blood = v; }
	public Integer getJob() { return job; } public void setJob(Integer v) { job = v; }
	public Integer getBeauty() { return beauty; } public void setBeauty(Integer v) { beauty = v; }
	public Integer getHouse() { return house; } public void setHouse(Integer v) { house = v; }
	public Integer getMarry() { return marry; } public void setMarry(Integer v) { marry = v; }
	public Integer getWantBaby() { return wantBaby; } public void setWantBaby(Integer v) { wantBaby = v; }
	public Integer getRmtLove() { return rmtLove; } public void setRmtLove(Integer v) { rmtLove = v; }
	public Integer getMsex() { return msex; } public void setMsex(Integer v) { msex = v; }
	public Integer getWithFamily() { return withFamily; } public void setWithFamily(Integer v) { withFamily = v; }
	public Integer getLike() { return like; } public void setLike(Integer v) { like = v; }
	public Integer getInterest() { return interest; } public void setInterest(Integer v) { interest = v; }
	public Integer getPersonal() { return personal; } public void setPersonal(Integer v) { personal = v; }
	public Integer getBright() { return bright; } public void setBright(Integer v) { bright = v; }
	public Integer getVip() { return vip; } public void setVip(Integer v) { vip = v; }
	public Long getBirth() { return birth; } public void setBirth(Long v) { birth = v; }
	public Long getLastLogin() { return lastLogin; } public void setLastLogin(Long v) { lastLogin = v; }
	public Boolean getVId() { return vId; } public void setVId(Boolean v) { vId = v; }
	public Boolean getVPhone() { return vPhone; } public void setVPhone(Boolean v) { vPhone = v; }
	public Boolean getIsMe() { return isMe; } public void setIsMe(Boolean v) { isMe = v; }
	public Long getUserSync() { return userSync; } public void setUserSync(Long v) { userSync = v; }
	public Long getWantSync() { return wantSync; } public void setWantSync(Long v) { wantSync = v; }
	public Long getPhotoSync() { return photoSync; } public void setPhotoSync(Long v) { photoSync = v; }
}
