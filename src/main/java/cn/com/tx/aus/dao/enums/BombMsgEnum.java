/*
 * Holds the fixed set of preset bomb message texts, each with a numeric id. They are exposed both
 * as a lookup by id and as selector options for choice lists. DEFAULT (id 0) marks an error and is
 * kept out of the options.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: BombMsgEnum
 * @Description: 炸弹消息枚举
 * 
 */
public enum BombMsgEnum implements ISelector {

	DEFAULT(0, "错误"), A(1, "但求一人心，不离不弃"), B(2, "有房有车，缺主人"), C(3, "想找个人，一起去看海"), D(4,
			"寂寞求勾搭"), E(5, "带你超神带你飞"), F(6, "单身待解放，能帮帮忙吗"), G(7,
			"真心交友，有聊必回"), H(8, "空虚寂寞冷，求互暖");

	private BombMsgEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int id;
	public String value;

	/**
	 * Scans values() in declaration order and returns null when no constant has the id, for
	 * example 9.
	 */
	public static BombMsgEnum getBombById(int id) {
		for (BombMsgEnum bomb : BombMsgEnum.values()) {
			if (bomb.id == id) {
				return bomb;
			}
		}
		return null;
	}

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> result = new ArrayList<SelectorDo>();
		for (BombMsgEnum bomb : BombMsgEnum.values()) {
			// Skipping DEFAULT leaves ids 1 to 8 in declaration order.
			if (bomb != BombMsgEnum.DEFAULT) {
				result.add(new SelectorDo(bomb.id, bomb.value));
			}
		}
		return result;
	}

}
