/*
 * Static fields shared by the screens: the current user the tabs read, the picture folder
 * AusApplication fills in, and connection settings.
 */
package cn.com.tx.aus;

import cn.com.tx.aus.dao.domain.UserDo;

public class F {
	public static UserDo user;
	public enum SystemState { ORIGIN }
	public static SystemState PRE_SYSTEM_STATE = SystemState.ORIGIN;
	public static String USER_PIC_LOCAL;
	public static int MAX_SYS_UID = 10000;
	public static String SOCKET_IP;
	public static int SOCKET_PORT;
	public static String SERVER_URL = "http://127.0.0.1:8090";
}
