package com.seltezo.sdk.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts that logged in or registered on this device, kept in SQLite.
 */
public class UserLoginInfodao {
	private static final String TABLE = "userlogininfo";
	private static UserLoginInfodao instance;
	private SQLiteOpenHelper helper;

	private UserLoginInfodao(Context context) {
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "sysdk_user.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, password TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized UserLoginInfodao getInstance(Context context) {
		if (instance == null) {
			instance = new UserLoginInfodao(context);
		}
		return instance;
	}

	public boolean findUserLoginInfoByName(String username) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT username FROM " + TABLE + " WHERE username = ?", new String[] { username });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public void saveUserLoginInfo(String username, String password) {
		helper.getWritableDatabase().execSQL(
				"INSERT OR REPLACE INTO " + TABLE + " (username, password) VALUES (?, ?)",
				new Object[] { username, password });
	}

	public void deleteUserLoginByName(String username) {
		helper.getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE username = ?",
				new Object[] { username });
	}
}
