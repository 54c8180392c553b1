/*
 * Saves a user as JSON in the user table keyed by uid; saving the same uid again replaces the row.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;

public class UserDao {
	private final DbHelper helper;

	public UserDao(Context context) {
		helper = DbHelper.get(context);
	}

	public void addUser(UserDo user) {
		ContentValues v = new ContentValues();
		v.put("uid", user.getUid());
		v.put("json", JsonUtil.Object2Json(user));
		helper.getWritableDatabase().insertWithOnConflict("user", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
