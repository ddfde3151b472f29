package com.dalretec.miaodou.sdk.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the door-open records the key SDK keeps in its database.
 */
public class MDDatabaseService {

    private static MDDatabaseService instance;

    private final DatabaseHelper helper;

    private MDDatabaseService(Context context) {
        helper = new DatabaseHelper(context);
    }

    public static synchronized MDDatabaseService getInstance(Context context) {
        if (instance == null) {
            instance = new MDDatabaseService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The records whose ids are listed, as a JSON array of objects keyed by column name. The list
     * is RecordsCache's form: quoted ids separated by commas.
     */
    public String getRecordsListJsonString(String recordIds) {
        String[] ids = recordIds.replace("'", "").split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        JSONArray records = new JSONArray();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(DatabaseHelper.Tables.RECORDS, null,
                DatabaseHelper.Records.ID + " IN (" + placeholders + ")", ids, null, null, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject record = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    record.put(cursor.getColumnName(i), cursor.getString(i));
                }
                records.put(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return records.toString();
    }
}
