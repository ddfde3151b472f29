/*
 * Creates and versions the local SQLite file, with a door_record table for intercom call records
 * and a key_value cache table. It also builds WHERE clauses that limit queries to the current
 * account's rows. Any version change, up or down, drops both tables and recreates them empty.
 */
package com.ralmenix.lxj.biz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;

/**
 *sqlite数据库
 */
public class BaseDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "hori.db";
    public static final int DATABASE_VERSION = 1; //数据库版本
    public static final String TAG = "BaseDatabaseHelper";
    /**
     * key is the primary key, so each key holds at most one value.
     */
    private static final String KV_TABLE_CREATE = "CREATE TABLE key_value (key TEXT NOT NULL, value TEXT NOT NULL, PRIMARY KEY(key))";

    public BaseDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.logInfo(TAG,"创建对讲记录表");
        db.execSQL("CREATE TABLE door_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, "
                + "organization_seq TEXT, area_name TEXT, terminal_name TEXT, answer_account TEXT, "
                + "answer_type TEXT, is_answer TEXT, duration TEXY, call_time TEXT, call_type TEXT, status TEXT);");
        Logger2.logInfo(TAG,"创建缓存表 : " + KV_TABLE_CREATE);
        db.execSQL(KV_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.logInfo(TAG,"数据库版本升级: from " + oldVersion + " to " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS door_record");
        db.execSQL("DROP TABLE IF EXISTS key_value");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS door_record");
        db.execSQL("DROP TABLE IF EXISTS key_value");
        onCreate(db);
    }


    /**
     * Pairs with buildWhereArgs: the USER_ID placeholder comes first, so the account must be the
     * first argument. For selection status = ? and args [1], the pair gives USER_ID = ? and status
     * = ? with [account, 1].
     */
    public static String buildWhere(String selection) {

        if(selection == null || selection.isEmpty()){
            return "USER_ID = ? ";
        }else {
            return "USER_ID = ? and " +selection;
        }
    }

    /**
     * Copies the given args one slot to the right and puts the current account at index 0. Null or
     * empty input yields just the account.
     */
    public static String[] buildWhereArgs(String[] arg) {
        if(arg == null || arg.length == 0){
            return new String[]{AppUtils.getAccount()};
        }else{
            String[] newArg = new String[arg.length + 1];
            newArg[0] = AppUtils.getAccount();
            System.arraycopy(arg, 0, newArg, 1, arg.length);

            return newArg;
        }
    }

    /**
     * Writes the account into the SQL text inside single quotes instead of using a placeholder,
     * for callers that pass no selection arguments.
     */
    public static String buildSelection(String selection) {
        if(selection == null || selection.isEmpty()){
            return "USER_ID = "+ "'"+AppUtils.getAccount() + "' ";
        }else {
            return "USER_ID = "+ "'" +AppUtils.getAccount() +  "' and " +selection;
        }
    }

}
