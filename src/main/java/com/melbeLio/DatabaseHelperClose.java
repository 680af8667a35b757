package com.melbeLio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelperClose extends DatabaseHelper {

	public DatabaseHelperClose(Context context, String tableName) {
		super(context, tableName);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : ResourceTaker.TABLE_CREATE_CLOSE) {
			db.execSQL(sql);
		}
	}
}
