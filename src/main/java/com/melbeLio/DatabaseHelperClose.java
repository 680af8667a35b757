package com.melbeLio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelperClose extends SQLiteOpenHelper {

	private String tableName;

	public DatabaseHelperClose(Context context, String tableName) {
		super(context, ResourceTaker.DATABASE_NAME, null, ResourceTaker.DATABASE_VERSION);
		this.tableName = tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : ResourceTaker.TABLE_CREATE_CLOSE) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}
}
