/*
 * Saves profile photos as JSON in user_photo, keyed by photo id with the owner's uid alongside,
 * and reads a user's photos back in id order.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserPhotoDao {
	private final DbHelper helper;

	public UserPhotoDao(Context context) {
		helper = DbHelper.get(context);
	}

	public void addUserPhotos(List<UserPhotoDo> photos) {
		// One insert per photo with no transaction, so a failure partway leaves the earlier ones
		// saved.
		for (UserPhotoDo p : photos) {
			addUserPhoto(p);
		}
	}

	public void addUserPhoto(UserPhotoDo photo) {
		ContentValues v = new ContentValues();
		v.put("id", photo.getId());
		v.put("uid", photo.getUid());
		v.put("json", JsonUtil.Object2Json(photo));
		// A photo with an existing id replaces the old row, so saving a list again does not
		// duplicate it.
		helper.getWritableDatabase().insertWithOnConflict("user_photo", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<UserPhotoDo> getUserPhotos(int uid) {
		List<UserPhotoDo> list = new ArrayList<UserPhotoDo>();
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT json FROM user_photo WHERE uid = ? ORDER BY id", new String[] { String.valueOf(uid) });
		while (c.moveToNext()) {
			// Each row is parsed back from its JSON, so the result carries whatever fields were
			// serialized.
			list.add(JsonUtil.Json2T(c.getString(0), UserPhotoDo.class));
		}
		c.close();
		return list;
	}
}
