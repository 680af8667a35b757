package com.melbeLio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Both icon tables live in the one database file, so whichever helper opens it first creates both. */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String tableName) {
		super(context, ResourceTaker.DATABASE_NAME, null, ResourceTaker.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : ResourceTaker.TABLE_CREATE) {
			db.execSQL(sql);
		}
		for (String sql : ResourceTaker.TABLE_CREATE_CLOSE) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS my3icon_table");
		db.execSQL("DROP TABLE IF EXISTS my3icon_table_close");
		onCreate(db);
	}
}
