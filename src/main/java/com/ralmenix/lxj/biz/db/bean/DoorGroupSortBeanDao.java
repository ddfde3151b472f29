/*
 * Maps DoorGroupSortBean to a four-column SQLite table for greenDAO. Reads copy columns from a
 * cursor starting at an offset; writes build a value array and bind it to a statement. The list of
 * sort ids passes through Gson in both directions. The property ordinals, the CREATE TABLE column
 * order, the cursor offsets and the bind indexes all share one order and must change together.
 */
package com.ralmenix.lxj.biz.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO of table DOOR_GROUP_SORT_BEAN; the sort ids are kept as JSON text in column SORT_IDS.
 */
public class DoorGroupSortBeanDao extends AbstractDao<DoorGroupSortBean, Long> {

    public static final String TABLENAME = "DOOR_GROUP_SORT_BEAN";

    /**
     * Ordinal n is column n of the table and cursor offset + n, and it is bound at index n + 1.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property AreaSerial = new Property(2, String.class, "areaSerial", false, "AREA_SERIAL");
        public final static Property SortIds = new Property(3, String.class, "sortIds", false, "SORT_IDS");
    }

    /**
     * One instance is shared by every DAO of this class; a Gson instance can be used from several
     * threads.
     */
    private static final Gson GSON = new Gson();

    public DoorGroupSortBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DOOR_GROUP_SORT_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"ACCOUNT\" TEXT,\"AREA_SERIAL\" TEXT,"
                + "\"SORT_IDS\" TEXT);");
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected DoorGroupSortBean readEntity(Cursor cursor, int offset) {
        DoorGroupSortBean entity = new DoorGroupSortBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DoorGroupSortBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setAccount(text(cursor, offset + 1));
        entity.setAreaSerial(text(cursor, offset + 2));
        String sortIds = text(cursor, offset + 3);
        // A null column gives a null list, not an empty one; text such as ["3","1"] becomes a list
        // holding "3" and "1". The TypeToken carries the element type that erasure would otherwise
        // drop.
        entity.setSortIds(sortIds == null ? null
                : GSON.<List<String>>fromJson(sortIds, new TypeToken<List<String>>() {}.getType()));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Array order is _id, ACCOUNT, AREA_SERIAL, SORT_IDS; the list is stored as its JSON text, and
     * a null list is stored as NULL.
     */
    private Object[] values(DoorGroupSortBean entity) {
        return new Object[]{entity.getId(), entity.getAccount(), entity.getAreaSerial(),
                entity.getSortIds() == null ? null : GSON.toJson(entity.getSortIds())};
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DoorGroupSortBean entity) {
        // Prepared statements are reused, so clearing first makes a null field bind as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
        Object[] values = values(entity);
        // A null id stays unbound, so AUTOINCREMENT assigns the key on insert.
        if (values[0] != null) {
            stmt.bindLong(1, (Long) values[0]);
        }
        for (int i = 1; i < values.length; i++) {
            if (values[i] != null) {
                // Bind indexes start at one: values[3], the JSON text, goes to parameter 4.
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for a plain SQLiteStatement; change
     * both together.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DoorGroupSortBean entity) {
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
    protected Long updateKeyAfterInsert(DoorGroupSortBean entity, long rowId) {
        // Copies the new row id into the entity so that later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DoorGroupSortBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(DoorGroupSortBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
