/*
 * Reads places from the location table as code/name pairs ordered by code. getChildren lists a
 * parent's places, and provinces are the places whose parent is 0.
 */
package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.Cursor;

import cn.com.tx.aus.dao.domain.LocationDo;

import java.util.ArrayList;
import java.util.List;

public class LocationDao {
	private final DbHelper helper;

	public LocationDao(Context context) {
		helper = DbHelper.get(context);
	}

	/** The place with this code, or null when there is none. */
	public LocationDo getLocation(Integer code) {
		// Takes the first match; code is the primary key, so there is at most one.
		List<LocationDo> l = query("code", code);
		return l.isEmpty() ? null : l.get(0);
	}

	public List<LocationDo> getProvinces() {
		return getChildren(0);
	}

	public List<LocationDo> getChildren(int parentCode) {
		return query("parent", parentCode);
	}

	private List<LocationDo> query(String column, Integer value) {
		List<LocationDo> list = new ArrayList<LocationDo>();
		// Only the fixed names code and parent are passed as column, and the value is bound as a
		// string argument.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT code, name FROM location WHERE " + column + " = ? ORDER BY code",
				new String[] { String.valueOf(value) });
		while (c.moveToNext()) {
			list.add(new LocationDo(c.getInt(0), c.getString(1)));
		}
		c.close();
		return list;
	}
}
