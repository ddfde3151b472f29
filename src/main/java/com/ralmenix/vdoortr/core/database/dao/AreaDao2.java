/*
 * Maps the DatabaseOperator calls onto the SQLite table "area": each method fetches a database
 * from DatabaseHelper.getInstance() on every call, forwards its arguments to the matching
 * SQLiteDatabase method and returns that result unchanged. No connection or cursor is kept in a
 * field, so the class holds no state besides the table name.
 */
package com.ralmenix.vdoortr.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.vdoortr.core.database.DatabaseHelper;
import com.ralmenix.vdoortr.data.DatabaseOperator;

public class AreaDao2 extends BaseDao implements DatabaseOperator{

    private static final String TABLE_AREA = "area";

    public AreaDao2(){
        super();
    }

    @Override
    public long insert(ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.insert(TABLE_AREA, null, values);
    }

    @Override
    public int delete(String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.delete(TABLE_AREA, where, whereArgs);
    }

    @Override
    public int update(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.update(TABLE_AREA, values, where, whereArgs);
    }

    /**
     * The caller owns the returned Cursor and must close it when finished.
     */
    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        return db.query(TABLE_AREA, projection, selection, selectionArgs, "", "", sortOrder);
    }

    /**
     * Inserts every entry inside one transaction and counts only positive row IDs, since insert
     * returns -1 on failure; for three values with one rejected, the result is 2.
     */
    @Override
    public int bulkInsert(ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        for (ContentValues value : values) {
            long rowID = db.insert(TABLE_AREA, null, value);
            if (rowID > 0)
                count ++;
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        return count;
    }
}
