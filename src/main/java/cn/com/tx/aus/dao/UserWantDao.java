/*
 * Saves a user's UserWantDo as JSON in user_want keyed by uid; saving the same uid again replaces
 * the row.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.util.JsonUtil;

public class UserWantDao {
	private final DbHelper helper;

	public UserWantDao(Context context) {
		helper = DbHelper.get(context);
	}

	public void addUserWant(UserWantDo want) {
		ContentValues v = new ContentValues();
		v.put("uid", want.getUid());
		v.put("json", JsonUtil.Object2Json(want));
		helper.getWritableDatabase().insertWithOnConflict("user_want", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
