/*
 * Content provider behind the door_record table that DoorRecordDao reads and writes. Its URI is
 * built at run time from the host app id. Selections pass through BaseDatabaseHelper's
 * buildSelection, buildWhere and buildWhereArgs before they reach SQLite. Insert stamps each row
 * with the current account in user_id. Insert and delete always call notifyChange, update calls it
 * only when a row changed, and query cursors are registered for notifications on the requested
 * URI.
 */
package com.ralmenix.lxj.biz.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.util.AppUtils;

public class DoorRecordProvider extends BaseContentProvider {

    private SQLiteOpenHelper mOpenHelper;
    private static final String TAG = DoorRecordProvider.class.getSimpleName();

    /**
     * Suffix appended to the host app id to form the provider authority.
     */
    public static final String AUTHORITY = ".db.DoorRecordProvider";

    public static Uri getRecordUri() {
        return Uri.parse("content://" + AppUtils.getHostAppId(HoriLxjClient.client()) + AUTHORITY + "/" + DoorRecordConstants.TABLE_NAME);
    }

    public static final class DoorRecordConstants implements BaseColumns {

        public static final String TABLE_NAME = "door_record";
        /**
         * Highest _id first; used when a query gives no sort order.
         */
        public static final String DEFAULT_SORT_ORDER = _ID + " DESC";

        public static final String USER_ID = "user_id";

        /**
         * Package-visible column names, statically imported by DoorRecordDao; _ID comes from
         * BaseColumns.
         */
        protected static final String ORGANIZATION_SEQ = "organization_seq";
        protected static final String AREA_NAME = "area_name";
        protected static final String TERMINAL_NAME = "terminal_name";
        protected static final String ANSWER_ACCOUNT = "answer_account";
        protected static final String ANSWER_TYPE = "answer_type";
        protected static final String IS_ANSWER = "is_answer";
        protected static final String DURATION = "duration";
        protected static final String CALL_TIME = "call_time";
        protected static final String CALL_TYPE = "call_type";
        protected static final String STATUS = "status";
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database only when a readable or writable database is first
        // requested.
        mOpenHelper = new BaseDatabaseHelper(getContext());
        return true;
    }

    @Override
    String getTag() {
        return TAG;
    }

    @Override
    Uri getContentUri() {
        return getRecordUri();
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller's selection passes through BaseDatabaseHelper.buildSelection before reaching
        // the query builder. The selection args are passed on unchanged.
        selection = BaseDatabaseHelper.buildSelection(selection);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(DoorRecordConstants.TABLE_NAME);

        // If no sort order is specified use the default
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = DoorRecordConstants.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }
        SQLiteDatabase database = mOpenHelper.getReadableDatabase();
        Cursor c = qb.query(database, projection, selection, selectionArgs, null, null, orderBy);
        if (c == null) {
            Logger2.logInfo(TAG, "DoorRecord query failed");
        } else {
            // Registering the request URI lets observers of that URI be told when its data
            // changes.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // user_id is set from the current account, replacing any value the caller put.
        values.put(DoorRecordConstants.USER_ID, AppUtils.getAccount());
        // Copy the values
        ContentValues stored;
        if (values != null) {
            stored = new ContentValues(values);
        } else {
            stored = new ContentValues();
        }
        // Insert the store into the DB
        long rowId = mOpenHelper.getWritableDatabase().insert(
                DoorRecordConstants.TABLE_NAME, null, stored);
        // SQLiteDatabase.insert returns -1 on failure, and that is turned here into an
        // SQLException. On success the new row's URI is getRecordUri with the row id appended, for
        // example .../door_record/7.
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        } else {
            Uri spcMsgUri = ContentUris.withAppendedId(getRecordUri(), rowId);
            notifyChange();
            return spcMsgUri;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Both the selection and its args go through BaseDatabaseHelper. The change notification
        // below is sent even when no row was deleted.
        int delCount = db.delete(DoorRecordConstants.TABLE_NAME,
                BaseDatabaseHelper.buildWhere(selection),
                BaseDatabaseHelper.buildWhereArgs(selectionArgs));
        notifyChange();
        return delCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();

        String buildWhere = BaseDatabaseHelper.buildWhere(selection);
        String[] buildWhereArgs = BaseDatabaseHelper.buildWhereArgs(selectionArgs);

        int updateCount = database.update(DoorRecordConstants.TABLE_NAME, values, buildWhere, buildWhereArgs);

        //通知已经更新
        if (updateCount > 0) {
            // Listeners are notified only when at least one row actually changed.
            notifyChange();
        }

        return updateCount;
    }
}
