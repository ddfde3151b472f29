/*
 * Routes DatabaseOperator calls to the "pmnum" table: each method gets its database from
 * DatabaseHelper.getInstance() when invoked, forwards the arguments to SQLiteDatabase and returns
 * the row ID, affected count or Cursor it produces. The table name is the only state the class
 * keeps.
 */
package com.ralmenix.vdoortr.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.vdoortr.core.database.DatabaseHelper;
import com.ralmenix.vdoortr.data.DatabaseOperator;

public class PmNumDao extends BaseDao implements DatabaseOperator{

    private static final String TABLE_PM_NUM = "pmnum";

    public PmNumDao(){
        super();
    }

    @Override
    public long insert(ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.insert(TABLE_PM_NUM, null, values);
    }

    @Override
    public int delete(String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.delete(TABLE_PM_NUM, where, whereArgs);
    }

    /**
     * With a null where clause every row receives the new values.
     */
    @Override
    public int update(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.update(TABLE_PM_NUM, values, where, whereArgs);
    }

    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        return db.query(TABLE_PM_NUM, projection, selection, selectionArgs, "", "", sortOrder);
    }

    /**
     * Returns the number of values whose insert produced a positive row ID, so entries that insert
     * rejects with -1 lower the count instead of stopping the loop.
     */
    @Override
    public int bulkInsert(ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        for (ContentValues value : values) {
            long rowID = db.insert(TABLE_PM_NUM, null, value);
            if (rowID > 0)
                count ++;
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        return count;
    }
}
