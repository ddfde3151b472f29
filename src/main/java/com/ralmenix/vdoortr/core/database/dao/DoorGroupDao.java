/*
 * Gives the "doorgroup" table the DatabaseOperator insert, delete, update, query and bulkInsert
 * calls, each a thin pass-through to SQLiteDatabase on the handle DatabaseHelper.getInstance()
 * returns at call time. Writes use the writable database and query uses the readable one; nothing
 * is cached between calls.
 */
package com.ralmenix.vdoortr.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.vdoortr.core.database.DatabaseHelper;
import com.ralmenix.vdoortr.data.DatabaseOperator;

public class DoorGroupDao extends BaseDao implements DatabaseOperator {

    private static final String TABLE_DOOR_GROUP = "doorgroup";

    public DoorGroupDao(){
        super();
    }

    @Override
    public long insert(ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.insert(TABLE_DOOR_GROUP, null, values);
    }

    /**
     * A null where clause removes every row; the return value is the number of rows deleted.
     */
    @Override
    public int delete(String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.delete(TABLE_DOOR_GROUP, where, whereArgs);
    }

    @Override
    public int update(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.update(TABLE_DOOR_GROUP, values, where, whereArgs);
    }

    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        return db.query(TABLE_DOOR_GROUP, projection, selection, selectionArgs, "", "", sortOrder);
    }

    @Override
    public int bulkInsert(ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        for (ContentValues value : values) {
            long rowID = db.insert(TABLE_DOOR_GROUP, null, value);
            // Rows rejected by insert come back as -1 and are left out of the count.
            if (rowID > 0)
                count ++;
        }
        // Marking the transaction successful before endTransaction is what commits the inserts;
        // without this call endTransaction rolls all of them back.
        db.setTransactionSuccessful();
        db.endTransaction();

        return count;
    }
}
