/*
 * Exposes the "lock" table through DatabaseOperator: every method takes a fresh handle from
 * DatabaseHelper.getInstance(), calls the SQLiteDatabase method of the same purpose on that table
 * and returns its result as is. Only the table name is stored, so instances share no other state.
 */
package com.ralmenix.vdoortr.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.vdoortr.core.database.DatabaseHelper;
import com.ralmenix.vdoortr.data.DatabaseOperator;

public class LockDao extends BaseDao implements DatabaseOperator {

    private static final String TABLE_LOCK = "lock";

    public LockDao(){
        super();
    }

    /**
     * The nullColumnHack argument is null, so an empty ContentValues cannot be inserted and the
     * call returns -1.
     */
    @Override
    public long insert(ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.insert(TABLE_LOCK, null, values);
    }

    @Override
    public int delete(String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.delete(TABLE_LOCK, where, whereArgs);
    }

    @Override
    public int update(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.update(TABLE_LOCK, values, where, whereArgs);
    }

    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        return db.query(TABLE_LOCK, projection, selection, selectionArgs, "", "", sortOrder);
    }

    /**
     * Counts only inserts that return a positive row ID; for an array of four values with one
     * failure, the method returns 3.
     */
    @Override
    public int bulkInsert(ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        for (ContentValues value : values) {
            long rowID = db.insert(TABLE_LOCK, null, value);
            if (rowID > 0)
                count ++;
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        return count;
    }
}
