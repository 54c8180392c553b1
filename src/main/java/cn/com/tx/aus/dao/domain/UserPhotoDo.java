/*
 * Photo record with its own id, the owner's uid and the image url; it is Serializable, so it can
 * travel inside a Bundle.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class UserPhotoDo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id, uid;
	private String url;

	public Integer getId() { return id; }
	public Integer getUid() { return uid; }
	public String getUrl() { return url; }
}
