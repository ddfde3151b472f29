/*
 * Holds the one greenDAO session for the process: initDB opens the database through a writable
 * helper, builds a DaoMaster and keeps its session in a static field, which getDBSession hands to
 * the helper classes.
 */
package com.ralmenix.lxj.biz.db.helper;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmenix.lxj.biz.db.bean.DaoMaster;
import com.ralmenix.lxj.biz.db.bean.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DBHelper {

    private static DaoSession mSession;

    private static class HoriOpenHelper extends DaoMaster.OpenHelper {

        public HoriOpenHelper(Context context, String name) {
            super(context, name);
        }

        public HoriOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
        }
    }

    public static void initDB(Application app) {
        // Only the first call creates the session; later calls return without reopening the
        // database.
        if (mSession == null) {
            HoriOpenHelper helper = new HoriOpenHelper(app, "hori_lxj_sdk_db");
            Database dbOpener = helper.getWritableDb();
            DaoMaster daoMaster = new DaoMaster(dbOpener);
            mSession = daoMaster.newSession();
        }
    }

    /**
     * Returns null until initDB has run.
     */
    public static DaoSession getDBSession() {
        return mSession;
    }
}
