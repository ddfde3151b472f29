/*
 * Reads and writes the "doornum" table through the DatabaseOperator methods, handing each call's
 * arguments straight to the SQLiteDatabase obtained from DatabaseHelper.getInstance() and
 * returning its row ID, affected count or Cursor. The database is looked up again on every call
 * rather than stored.
 */
package com.ralmenix.vdoortr.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.vdoortr.core.database.DatabaseHelper;
import com.ralmenix.vdoortr.data.DatabaseOperator;

public class DoorNumDao extends BaseDao implements DatabaseOperator {


    private static final String TABLE_DOOR_NUM = "doornum";

    public DoorNumDao(){
        super();
    }

    @Override
    public long insert(ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.insert(TABLE_DOOR_NUM, null, values);
    }

    @Override
    public int delete(String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.delete(TABLE_DOOR_NUM, where, whereArgs);
    }

    /**
     * A null where clause updates every row; the result is how many rows changed.
     */
    @Override
    public int update(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.update(TABLE_DOOR_NUM, values, where, whereArgs);
    }

    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        return db.query(TABLE_DOOR_NUM, projection, selection, selectionArgs, "", "", sortOrder);
    }

    /**
     * Groups the inserts in one transaction so they commit together, and returns how many got a
     * positive row ID; an empty array begins and commits an empty transaction and returns 0.
     */
    @Override
    public int bulkInsert(ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        for (ContentValues value : values) {
            long rowID = db.insert(TABLE_DOOR_NUM, null, value);
            if (rowID > 0)
                count ++;
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        return count;
    }
}
