/*
 * Binds the DatabaseOperator operations to the "lockgroup" table, with each method asking
 * DatabaseHelper.getInstance() for a database at call time and passing its arguments through to
 * SQLiteDatabase unchanged. Changes go to the writable database, reads to the readable one, and no
 * handle or cursor is held between calls.
 */
package com.ralmenix.vdoortr.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.vdoortr.core.database.DatabaseHelper;
import com.ralmenix.vdoortr.data.DatabaseOperator;

public class LockGroupDao extends BaseDao implements DatabaseOperator {


    private static final String TABLE_LOCK_GROUP = "lockgroup";

    public LockGroupDao(){
        super();
    }

    @Override
    public long insert(ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.insert(TABLE_LOCK_GROUP, null, values);
    }

    /**
     * Returns the number of rows removed; a null where clause removes them all.
     */
    @Override
    public int delete(String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.delete(TABLE_LOCK_GROUP, where, whereArgs);
    }

    @Override
    public int update(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.update(TABLE_LOCK_GROUP, values, where, whereArgs);
    }

    /**
     * The returned Cursor stays open on the database; whoever calls this must close it.
     */
    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        return db.query(TABLE_LOCK_GROUP, projection, selection, selectionArgs, "", "", sortOrder);
    }

    @Override
    public int bulkInsert(ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // One transaction wraps the whole loop, so the rows are committed together once
        // setTransactionSuccessful and endTransaction have run.
        db.beginTransaction();
        for (ContentValues value : values) {
            long rowID = db.insert(TABLE_LOCK_GROUP, null, value);
            if (rowID > 0)
                count ++;
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        return count;
    }
}
