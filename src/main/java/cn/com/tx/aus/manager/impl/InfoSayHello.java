/*
 * Builds a greeting from my profile. For example, nick "X", no birth and height 175 gives
 * "你好，我是X，身高175cm，很高兴认识你！".
 */
package cn.com.tx.aus.manager.impl;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.NumericUtil;

/** 打招呼的话, 由我的资料拼成 */
public class InfoSayHello {
	/**
	 * Age is added only when birth is set, and height only when it is non-null and non-zero.
	 */
	public static String greetSb(UserDo me) {
		StringBuilder sb = new StringBuilder("你好，我是").append(me.getNick());
		if (me.getBirth() != null) {
			sb.append("，").append(DateUtil.birth2Age(me.getBirth())).append("岁");
		}
		if (NumericUtil.isNotNullOr0(me.getHeight())) {
			sb.append("，身高").append(me.getHeight()).append("cm");
		}
		return sb.append("，很高兴认识你！").toString();
	}
}
