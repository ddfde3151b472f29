/*
 * Maps Area entities to rows of table AREA for greenDAO. createTable defines six columns,
 * readEntity fills an Area from a cursor starting at a column offset, and bindValues writes the
 * same six values back in column order. The room list goes through Gson both ways and is stored as
 * JSON text in column LIST. Keys are the auto-increment _id, copied into the entity after insert.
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
 * DAO of table AREA; the rooms of an area are kept as JSON text in column LIST.
 */
public class AreaDao extends AbstractDao<Area, Long> {

    public static final String TABLENAME = "AREA";

    /**
     * Ordinals are column positions; readEntity offsets and bind indexes (ordinal + 1) follow
     * them. LIST is ordinal 4 and APP_OPEN_TYPE 5, unlike the field order of Area.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AreaSerial = new Property(1, String.class, "areaSerial", false, "AREA_SERIAL");
        public final static Property AreaName = new Property(2, String.class, "areaName", false, "AREA_NAME");
        public final static Property AreaPhone = new Property(3, String.class, "areaPhone", false, "AREA_PHONE");
        public final static Property List = new Property(4, String.class, "list", false, "LIST");
        public final static Property AppOpenType = new Property(5, String.class, "appOpenType", false, "APP_OPEN_TYPE");
    }

    private static final Gson GSON = new Gson();

    public AreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists adds IF NOT EXISTS, so the call can run on a database that already has the
     * table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AREA\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"AREA_SERIAL\" TEXT,\"AREA_NAME\" TEXT,"
                + "\"AREA_PHONE\" TEXT,\"LIST\" TEXT,\"APP_OPEN_TYPE\" TEXT);");
    }

    /**
     * Checks isNull first so NULL columns come back as null.
     */
    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected Area readEntity(Cursor cursor, int offset) {
        Area entity = new Area();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Area entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setAreaSerial(text(cursor, offset + 1));
        entity.setAreaName(text(cursor, offset + 2));
        entity.setAreaPhone(text(cursor, offset + 3));
        String rooms = text(cursor, offset + 4);
        // A NULL column leaves the field null, which Area.getList turns into an empty list;
        // otherwise the JSON is parsed into Room objects through a TypeToken, since a generic list
        // has no class literal. Malformed JSON makes Gson throw here.
        entity.setList(rooms == null ? null
                : GSON.<List<Room>>fromJson(rooms, new TypeToken<List<Room>>() {}.getType()));
        entity.setAppOpenType(text(cursor, offset + 5));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    private Object[] values(Area entity) {
        // getList never returns null, so an area without rooms is written as [] rather than NULL.
        return new Object[]{entity.getId(), entity.getAreaSerial(), entity.getAreaName(),
                entity.getAreaPhone(), GSON.toJson(entity.getList()), entity.getAppOpenType()};
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Area entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        // Parameters are 1-based: value i goes to index i+1, e.g. areaSerial (i=1) to parameter 2,
        // AREA_SERIAL. A null id stays unbound, so the insert lets AUTOINCREMENT pick it.
        if (values[0] != null) {
            stmt.bindLong(1, (Long) values[0]);
        }
        for (int i = 1; i < values.length; i++) {
            // Null strings stay unbound, which after clearBindings means SQL NULL.
            if (values[i] != null) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    /**
     * Same binding for the platform statement type; both overrides must change together.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Area entity) {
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
    protected Long updateKeyAfterInsert(Area entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Area entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(Area entity) {
        // Entities without an id count as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
