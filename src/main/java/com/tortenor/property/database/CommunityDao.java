/*
 * Keeps one time string per community id in the communtiys table of the shared database from
 * DatabaseHelper. The constructor creates the table with IF NOT EXISTS, because the helper's
 * onCreate creates only the users table. updateCommunityTime changes only an existing row, so a
 * community needs insertCommunity before its time can be updated.
 */
package com.tortenor.property.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CommunityDao {
    public static final String TABLE_NAME = "communtiys";
    private static final String COLUMN_COMMUNITY_TIME = "community_time";
    private static final String COLUMN_COMMUNITY_ID = "community_id";
    private static final String TAG = UserDao.class.getSimpleName();

    public CommunityDao(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        createTable(dbHelper.getWritableDatabase());
    }

    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + COLUMN_COMMUNITY_TIME + " TEXT, " + COLUMN_COMMUNITY_ID + " TEXT PRIMARY KEY);";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    private DatabaseHelper dbHelper;

    public void insertCommunity(String id, String time) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_COMMUNITY_ID, id);
        values.put(COLUMN_COMMUNITY_TIME, time);
        // community_id is the primary key, so inserting an id that already exists fails and insert
        // returns -1 instead of overwriting the time.
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Returns null when id is null or when no row has that id.
     */
    public String queryCommunityTime(String id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String result = null;
        if (id != null) {
            Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_COMMUNITY_ID + "= ?", new String[]{id});
            if (c.moveToFirst()) {
                result = c.getString(c.getColumnIndex(COLUMN_COMMUNITY_TIME));
                c.close();
            } else {
                c.close();
            }
        }
        return result;
    }

    public void updateCommunityTime(String id, String time) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_COMMUNITY_TIME, time);
            db.update(TABLE_NAME, values, "community_id = ? ", new String[]{id});
        }
    }
}
