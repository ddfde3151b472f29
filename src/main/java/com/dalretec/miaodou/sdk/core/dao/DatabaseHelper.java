/*
 * Creates the SDK's SQLite database with a single table of door-open records. Table and column
 * names live in nested constant interfaces so code that queries the table can share the same
 * strings.
 */
package com.dalretec.miaodou.sdk.core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description: 数据库帮助类<br>
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "miaodou_sdk.db";
    /**
     * onUpgrade is empty, so raising this number alone leaves an existing table unchanged.
     */
    public static final int DB_VER = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the create harmless if the table is already there; every column
        // except the autoincrement id defaults to NULL, and SQLite does not enforce the varchar
        // lengths.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.RECORDS + " ("
                        + Records.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + Records.USER_ID + " varchar(16) DEFAULT NULL,"
                        + Records.MAC_ADDRESS + " varchar(16) DEFAULT NULL,"
                        + Records.SERVER_ID + " varchar(80) DEFAULT NULL,"
                        + Records.NAME + " varchar(50) DEFAULT NULL,"
                        + Records.OPEN_TIME + " varchar(16) DEFAULT NULL,"
                        + Records.SYSTEM_TIME + " varchar(16) DEFAULT NULL,"
                        + Records.COMMUNITY + " varchar(50) DEFAULT NULL,"
                        + Records.APP_KEY + " varchar(50) DEFAULT NULL,"
                        + Records.APP_PACKAGE + " TEXT DEFAULT NULL"
                        + ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Removes the whole database file by name, and with it every record.
     */
    public void delete(Context context){
        context.deleteDatabase(DB_NAME);
    }

    public interface Tables {
        /* 开门记录 */
        String RECORDS = "records";
    }

    public interface Records {
        /* ID */
        String ID = "id";
        /* 用户ID */
        String USER_ID = "user_d";
        /* MAC地址 */
        String MAC_ADDRESS = "mac_address";
        /* 服务器ID */
        String SERVER_ID = "server_id";
        /* 名称 */
        String NAME = "name";
        /* 开门时间 */
        String OPEN_TIME = "open_time";
        /* 系统时间 */
        String SYSTEM_TIME = "system_time";
        /* 小区 */
        String COMMUNITY = "community";
        /* AppKey */
        String APP_KEY = "app_key";
        /* AppPackage */
        String APP_PACKAGE = "app_package";
    }

}
