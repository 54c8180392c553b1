/*
 * Payment kinds as plain constants. Their order carries no ids.
 */
package cn.com.tx.aus.dao.enums;

public enum PayType {
	ALIPAY, DEBIT, CREDIT, WECHAT
}
