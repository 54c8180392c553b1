/*
 * A source of SelectorDo id/value pairs, listed by getSelectors.
 */
package cn.com.tx.aus.dao;

import java.util.List;

public interface ISelector {
	List<SelectorDo> getSelectors();
}
