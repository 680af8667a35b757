/*
 * Keeps two lists of icon number strings in SQLite tables, one reached through open() and the
 * other through openclose(), with insert, delete, lookup and count operations for each list. Both
 * open methods store their writable database in the single db field, so every query and
 * transaction runs against whichever one was opened last. Lookups return cursors, while the count
 * and existence checks read the row count and close the cursor themselves. Inserts can be grouped
 * with startInsert, then endInsert to commit or rollbackInsert to discard, tracked by one flag.
 */
package com.melbeLio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class IconAdapter {

    private DatabaseHelper DBHelper;
    private DatabaseHelperClose DBHelperclose;
    private String DATABASE_TABLE = "my3icon_table";
    private String DATABASE_TABLE_CLOSE = "my3icon_table_close";
    /**
     * Shared by the plain and the Close methods alike; it stays null until open() or openclose()
     * runs, so any query before that fails.
     */
    private SQLiteDatabase db;
    public static final String KEY_ROWID = "id";
    public static final String KEY_ICONNO = "iconno";
    private boolean ISDEBUG = true;


    /**
     * Only builds both helpers; no database is opened here.
     */
    public IconAdapter(Context mContext) {
        DBHelper = new DatabaseHelper(mContext, DATABASE_TABLE);
        DBHelperclose=new DatabaseHelperClose(mContext,DATABASE_TABLE_CLOSE);
    }

   public int getRecordCount() {
        // Fetches every row only to count it, and closes the cursor so each call does not leave
        // one open.
        SQLiteCursor mCursor = (SQLiteCursor) this.getAllQueue();

       int count =  mCursor.getCount();
       mCursor.close();
        return count ;
    }
    public boolean checkIdExist(String iconno) {
        // True when at least one row holds this exact iconno string, for example "7" matches a
        // stored "7" but not "07".
        SQLiteCursor mCursor = (SQLiteCursor) this.getTargetQueue(iconno);
        int count =  mCursor.getCount();
        mCursor.close();
        return count>0 ;
    }

    /**
     * The flag keeps a second call from nesting another transaction on db; the transaction belongs
     * to whichever database is open at the time.
     */
    public void startInsert() {

        if (!bnInTransaction) {
            db.beginTransaction();
        }
        bnInTransaction = true;
    }

    public void endInsert() {
        if (bnInTransaction) {
            // Marking success before ending is what makes SQLite commit the inserts made since
            // startInsert.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        bnInTransaction = false;
    }

    public void rollbackInsert() {
        if (bnInTransaction) {
            // Ending without setTransactionSuccessful makes SQLite roll back every change made
            // since startInsert.
            db.endTransaction();
        }
        bnInTransaction = false;
    }

    public long insertQueue(String icon) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(KEY_ICONNO, icon);
        // Returns the new row id, or -1 when the insert fails.
        return db.insert(DATABASE_TABLE, null, mContentValues);
    }

    public boolean deleteAllRecord() {
        // True only if at least one row was removed; an already empty table gives false.
        return db.delete(DATABASE_TABLE, null, null) > 0;
    }

    public boolean deleteQueue(String rowId) {
        // rowId is placed into the where clause as given, so "5" removes the row whose id is 5.
        return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public boolean deleteTargetQueue(String icon) {
        return db.delete(DATABASE_TABLE, "iconno=?", new String[]{String.valueOf(icon)}) > 0;
    }

    public Cursor getAllQueue() {
        return db.query(DATABASE_TABLE, new String[]{KEY_ROWID,
                KEY_ICONNO}, null, null, null, null, null);
    }

    public Cursor getTargetQueue(String iconno) throws SQLException {
        if (ISDEBUG) {
            Log.d("", "getTargetQueue id="+iconno);
        }
        // The distinct query returns only the id column, and the cursor is moved to its first row
        // before it is returned.
        Cursor mCursor = db.query(true, DATABASE_TABLE, new String[]{KEY_ROWID}, "iconno=?", new String[]{String.valueOf(iconno)}, null, null, null,null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    /**
     * Tracks whether startInsert has opened a transaction that endInsert or rollbackInsert has not
     * yet ended.
     */
    boolean bnInTransaction = false;

     public IconAdapter open() throws SQLException {
        if (DBHelper == null) {
            if (ISDEBUG) {
                Log.d(getClass().getName(), "DBHelper is null");
            }
        }
        // Replaces any database that openclose() stored in db.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closes only the main-table helper, not the one used by openclose().
        DBHelper.close();
    }
    public boolean deleteAllRecords(String db_table){
        return db.delete(DATABASE_TABLE,null,null) >0 ;
    }

    /////////////////////////
    ///// *_* FOR ICON_close   ///////
    ///////////////////////////////////////////////////

    public int getRecordCountClose() {
        // Counts rows of the Close table, which needs db to have been set by openclose().
        SQLiteCursor mCursor = (SQLiteCursor) this.getAllQueueClose();

        int count =  mCursor.getCount();
        mCursor.close();
        return count ;
    }
    public boolean checkIdExistClose(String iconno) {
        SQLiteCursor mCursor = (SQLiteCursor) this.getTargetQueueClose(iconno);
        int count =  mCursor.getCount();
        mCursor.close();
        return count>0 ;
    }



    /**
     * Returns the new row id in the Close table, or -1 when the insert fails.
     */
    public long insertQueueClose(String icon) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(KEY_ICONNO, icon);
        return db.insert(DATABASE_TABLE_CLOSE, null, mContentValues);
    }

    public boolean deleteAllRecordClose() {
        return db.delete(DATABASE_TABLE_CLOSE, null, null) > 0;
    }

    public boolean deleteQueueClose(String rowId) {
        return db.delete(DATABASE_TABLE_CLOSE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public boolean deleteTargetQueueClose(String icon) {
        return db.delete(DATABASE_TABLE_CLOSE, "iconno=?", new String[]{String.valueOf(icon)}) > 0;
    }

    public Cursor getAllQueueClose() {
        return db.query(DATABASE_TABLE_CLOSE, new String[]{KEY_ROWID,
                KEY_ICONNO}, null, null, null, null, null);
    }

    public Cursor getTargetQueueClose(String iconno) throws SQLException {
        Cursor mCursor = db.query(true, DATABASE_TABLE_CLOSE, new String[]{KEY_ROWID}, "iconno=?", new String[]{String.valueOf(iconno)}, null, null, null,null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


      /**
       * Points db at the Close helper's database, so later plain-table calls also run against it
       * until open() is called again.
       */
      public IconAdapter openclose() throws SQLException {
        if (DBHelper == null) {
            if (ISDEBUG) {
                Log.d(getClass().getName(), "DBHelper is null");
            }
        }
        db = DBHelperclose.getWritableDatabase();
        return this;
    }

    public void closeicon() {
        // Closes only the helper used by openclose().
        DBHelperclose.close();
    }
    public boolean deleteAllRecordsClose(String db_table){
        return db.delete(DATABASE_TABLE_CLOSE,null,null) >0 ;
    }



}
