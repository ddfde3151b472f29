/*
 * Provides one process-wide SQLiteOpenHelper for the database file "_u.db". It is built from the
 * application context, so the static instance holds no Activity. onCreate creates the users table
 * for UserDao; CommunityDao creates its own table.
 */
package com.tortenor.property.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库帮助类，负责创建和更新
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    public static final int DATABASE_VERSION = 1;
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    private DatabaseHelper(Context context) {
        super(context, buildDatabaseName(), null, DATABASE_VERSION);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private static String buildDatabaseName() {
        return "_u" + ".db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        UserDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        // Closing also clears the instance, so the next getInstance call builds a new helper; DAOs
        // created earlier keep their reference to the old one.
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                Log.e(TAG, "DBOpenHelper closeDatabase error!", e);
            }
            instance = null;
        }
    }
}
