/*
 * Opens the app's SQLite database on the first DAO built and shares one writable and one readable
 * handle across all subclasses through static fields.
 */
package com.ralmenix.lxj.biz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

abstract class AbstractDao {
    static SQLiteDatabase database;
    static SQLiteDatabase databaseRO;

    AbstractDao(Context context){
        if(database == null){
            BaseDatabaseHelper helper = new BaseDatabaseHelper(context);
            database = helper.getWritableDatabase();
            databaseRO = helper.getReadableDatabase();
        }
    }

}
