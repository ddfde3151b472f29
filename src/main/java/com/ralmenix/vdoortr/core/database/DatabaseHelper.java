/*
 * Owns the app's SQLite file VdoorTRDatabase.db at schema version 1 and creates its seven tables
 * when the file is first made. getInstance hands out one shared helper, built lazily with the
 * context from VdoorKit, so that context must be ready before the first call.
 */
package com.ralmenix.vdoortr.core.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralmenix.vdoortr.VdoorKit;
import com.ralmenix.vdoortr.util.Tr069Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private static final String LOG_TAG = DatabaseHelper.class.getSimpleName();

    public static DatabaseHelper getInstance(){
        // Double-checked locking: the outer test skips the lock once the helper exists, and the
        // inner one stops two threads that both saw null from creating two helpers.
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper();
                }
            }
        }
        return instance;
    }

    public DatabaseHelper() {
        super(VdoorKit.getContext(), "VdoorTRDatabase.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //在create中创建所有的表
        try {
            Tr069Log.debug(LOG_TAG, "onCreate Database.");
            // Every table has an autoincrement _id primary key, the column name Android cursor
            // adapters expect. All other columns are TEXT except orderValue in doornum.
            String sql = "CREATE TABLE IF NOT EXISTS area (_id INTEGER PRIMARY KEY AUTOINCREMENT, areaSerial TEXT, areaName TEXT  ); ";
            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS doornum (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, areaSerial TEXT, areaName TEXT, pstnNum TEXT, cornet TEXT, type TEXT, locationName TEXT, smallName TEXT, doorGroup TEXT, orderValue integer  ); ";
            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS doorgroup (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, areaSerial TEXT, door_group_id TEXT, number TEXT, show TEXT, exit TEXT, type TEXT, sort_id TEXT, code TEXT  ); ";
            db.execSQL(sql);
            sql = "CREATE TABLE IF NOT EXISTS lock (_id INTEGER PRIMARY KEY AUTOINCREMENT, lock_id TEXT, name TEXT, number TEXT, exit TEXT, code TEXT, show TEXT, lock_group_id TEXT, door_group_id TEXT  ); ";
            db.execSQL(sql);
            sql = "CREATE TABLE IF NOT EXISTS lockgroup (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, show TEXT, type TEXT, door_group_id TEXT, lock_group_id TEXT  ); ";
            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS extNumber (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT  ); ";
            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS pmnum (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, areaSerial TEXT, areaName TEXT, filename TEXT ); ";
            db.execSQL(sql);
        } catch (SQLException e) {
            String exception = e.getMessage();
            if(!TextUtils.isEmpty(exception)){
                Tr069Log.error(LOG_TAG, exception);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the versions and changes no tables. Since onCreate runs only for a new file,
        // edits to the statements above do not reach an existing database.
        Tr069Log.error("oldVersion", "oldVersion=" + oldVersion);
        Tr069Log.error("newVersion", "newVersion=" + newVersion);
    }
}
