/*
 * Holds three Long sync values for a logged-in user. LoginHelper.keep rejects a login reply that
 * has none.
 */
package cn.com.tx.aus.dao.domain;

public class UserSyncDo {
	private Long userSync, userWantSync, photoSync;

	public Long getUserSync() { return userSync; }
	public Long getUserWantSync() { return userWantSync; }
	public Long getPhotoSync() { return photoSync; }
}
