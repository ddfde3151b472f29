/*
 * Maps ServerConfig, a key/value row with public fields, to a three-column SQLite table for
 * greenDAO. Reads copy cursor columns into the fields starting at an offset; writes gather the
 * fields into an array and bind them by position. The Properties ordinals, the CREATE TABLE order,
 * the cursor offsets and the bind indexes share one order and must change together.
 */
package com.ralmenix.lxj.biz.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table SERVER_CONFIG.
 */
public class ServerConfigDao extends AbstractDao<ServerConfig, Long> {

    public static final String TABLENAME = "SERVER_CONFIG";

    public static class Properties {
        /**
         * Ordinal n matches column n and cursor offset + n, and it is bound at index n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    public ServerConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // KEY and VALUE are quoted so the words act as plain column names; neither column is
        // unique, so the same key can be stored more than once.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SERVER_CONFIG\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"KEY\" TEXT,\"VALUE\" TEXT);");
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected ServerConfig readEntity(Cursor cursor, int offset) {
        ServerConfig entity = new ServerConfig();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ServerConfig entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.key = text(cursor, offset + 1);
        entity.value = text(cursor, offset + 2);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    private Object[] values(ServerConfig entity) {
        // Array order is _id, KEY, VALUE.
        return new Object[]{entity.id, entity.key, entity.value};
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ServerConfig entity) {
        // Reused statements keep their old bindings, so clearing first makes a null field bind as
        // NULL.
        stmt.clearBindings();
        Object[] values = values(entity);
        // A null id stays unbound and AUTOINCREMENT supplies one; for example, the first insert
        // into an empty table gets id 1.
        if (values[0] != null) {
            stmt.bindLong(1, (Long) values[0]);
        }
        for (int i = 1; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    /**
     * Same logic as the other overload, for a raw SQLiteStatement; keep the two in step.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ServerConfig entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        if (values[0] != null) {
            stmt.bindLong(1, (Long) values[0]);
        }
        for (int i = 1; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    @Override
    protected Long updateKeyAfterInsert(ServerConfig entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(ServerConfig entity) {
        // Returns null for a null entity, unlike hasKey, which reads entity.id directly.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean hasKey(ServerConfig entity) {
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
