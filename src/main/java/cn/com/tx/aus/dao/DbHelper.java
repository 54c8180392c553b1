/*
 * Opens the single SQLite database aus.db at version 1 and creates its tables on first open. The
 * location table is seeded from the raw region resource, one "code,parent,name" line per row.
 * get() keeps one helper per application context, and each DAO takes it in its constructor.
 */
package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.yyqy.aus.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** The app's one SQLite database; every DAO shares the helper of the running application. */
public class DbHelper extends SQLiteOpenHelper {
	/**
	 * Shared across calls; get() replaces it only when a different application context shows up.
	 */
	private static DbHelper instance;
	private final Context context;

	private DbHelper(Context context) {
		super(context, "aus.db", null, 1);
		this.context = context;
	}

	/**
	 * Synchronized so concurrent first calls cannot create two helpers; any Context is reduced to
	 * its application context.
	 */
	public static synchronized DbHelper get(Context c) {
		Context app = c.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DbHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// user, user_want and user_photo keep each object as a JSON string under its key.
		db.execSQL("CREATE TABLE user(uid INTEGER PRIMARY KEY, json TEXT)");
		db.execSQL("CREATE TABLE user_want(uid INTEGER PRIMARY KEY, json TEXT)");
		db.execSQL("CREATE TABLE user_photo(id INTEGER PRIMARY KEY, uid INTEGER, json TEXT)");
		// AUTOINCREMENT ids grow in insertion order, which ChatDao relies on to find a
		// conversation's newest message and sort its rows.
		db.execSQL("CREATE TABLE chat(id INTEGER PRIMARY KEY AUTOINCREMENT, ouid INTEGER, fuid INTEGER, tuid INTEGER,"
				+ " content TEXT, ctime INTEGER, readed INTEGER, onick TEXT, oface TEXT)");
		db.execSQL("CREATE TABLE location(code INTEGER PRIMARY KEY, parent INTEGER, name TEXT)");
		try {
			// Lines that do not split into exactly three fields are skipped; a non-numeric code or
			// parent throws NumberFormatException.
			BufferedReader r = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.region), "UTF-8"));
			for (String line; (line = r.readLine()) != null;) {
				String[] f = line.trim().split(",");
				if (f.length == 3) {
					db.execSQL("INSERT INTO location VALUES(?, ?, ?)", new Object[] { Integer.valueOf(f[0]), Integer.valueOf(f[1]), f[2] });
				}
			}
			r.close();
		} catch (IOException e) {
			// A read failure becomes unchecked and aborts creation, since onCreate cannot throw
			// IOException.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
