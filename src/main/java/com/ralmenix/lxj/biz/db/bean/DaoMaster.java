/*
 * Sets up the door module's greenDAO database at schema version 1. The constructor registers the
 * three DAO classes so that the base class fills daoConfigMap, which each DaoSession later clones.
 * OpenHelper opens the file at the same version and runs createAllTables when the file is new. A
 * caller builds an OpenHelper, wraps its database in a DaoMaster and then calls newSession.
 */
package com.ralmenix.lxj.biz.db.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry to the door module's database: creates its tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Handed both to the base class and to the open helpers; the platform helper compares it with
     * the version stored in the file to choose between create and upgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AreaDao.createTable(db, ifNotExists);
        DoorGroupSortBeanDao.createTable(db, ifNotExists);
        ServerConfigDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AreaDao.class);
        registerDaoClass(DoorGroupSortBeanDao.class);
        registerDaoClass(ServerConfigDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means that, within one session, loading the same key again returns the
        // same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database file is new.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because on a new file the tables cannot exist yet, so a plain CREATE
            // TABLE is enough.
            createAllTables(db, false);
        }
    }
}
