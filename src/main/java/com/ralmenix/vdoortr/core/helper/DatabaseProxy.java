/*
 * Thin forwarder to a DatabaseOperator that tolerates a null operator: each call delegates
 * unchanged, or returns a sentinel instead of throwing when none was supplied.
 */
package com.ralmenix.vdoortr.core.helper;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralmenix.vdoortr.data.DatabaseOperator;

public class DatabaseProxy {

    private DatabaseOperator database;

    public DatabaseProxy(DatabaseOperator database) {
        this.database = database;
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no operator the caller gets a null Cursor and must check for it before reading.
        return database == null ? null : database.query(projection, selection, selectionArgs, sortOrder);
    }


    public long insert(ContentValues values) {
        // -1 is the null-operator sentinel here, and delete, update and bulkInsert below return -1
        // the same way.
        return database == null ? -1L : database.insert(values);
    }

    public int delete(String where, String[] selectionArgs) {
        return database == null ? -1 : database.delete(where, selectionArgs);
    }

    public int update(ContentValues values, String where, String[] selectionArgs) {
        return database == null ? -1 : database.update(values, where, selectionArgs);
    }


    public int bulkInsert(ContentValues[] values) {
        return database == null ? -1 : database.bulkInsert(values);
    }
}
