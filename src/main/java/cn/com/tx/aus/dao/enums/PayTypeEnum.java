/*
 * Lists the payment methods, each pairing a numeric id and display name with a PayType value. They
 * can be looked up by id or listed as selector options. DEFAULT (id 0, null type) is the error
 * entry and is left out of the list.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: PayTypeEnum
 * @Description: 支付类型枚举
 * 
 */
public enum PayTypeEnum implements ISelector {

	DEFAULT(0, "错误", null), ALIPAY(1, "支付宝", PayType.ALIPAY), DEBIT(2, "储蓄卡",
			PayType.DEBIT), CREDIT(3, "信用卡", PayType.CREDIT), WECHAT(4, "微信支付",
			PayType.WECHAT);

	private PayTypeEnum(int id, String name, PayType type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public int id;
	public String name;
	public PayType type;

	/**
	 * The id is unboxed for the comparison, so it must not be null; an unknown id such as 5
	 * returns null.
	 */
	public static PayTypeEnum getPayTypeEnumById(Integer id) {
		for (PayTypeEnum frpEnum : PayTypeEnum.values()) {
			if (frpEnum.id == id) {
				return frpEnum;
			}
		}
		return null;
	}

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> result = new ArrayList<SelectorDo>();
		for (PayTypeEnum frpEnum : PayTypeEnum.values()) {
			// Excluding DEFAULT leaves four options, ids 1 to 4, in declaration order.
			if (frpEnum != PayTypeEnum.DEFAULT) {
				result.add(new SelectorDo(frpEnum.id, frpEnum.name));
			}
		}
		return result;
	}

}
