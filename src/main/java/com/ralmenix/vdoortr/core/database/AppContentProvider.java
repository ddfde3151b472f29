/*
 * Exposes the app's tables through a ContentProvider. Each request URI is matched to an integer,
 * the integer selects a DAO from a static table map, and a new DatabaseProxy around that DAO
 * performs the query or change. setAuthority builds the authority and URI strings and registers
 * the matcher entries, so it must run before any request is matched; until then every URI yields
 * NO_MATCH. Writes notify observers on the request URI, which query registers on the cursors it
 * returns, so watchers of a URI are told of changes to it.
 */
package com.ralmenix.vdoortr.core.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.ralmenix.vdoortr.core.helper.DatabaseProxy;
import com.ralmenix.vdoortr.core.database.dao.AreaDao2;
import com.ralmenix.vdoortr.core.database.dao.DoorGroupDao;
import com.ralmenix.vdoortr.core.database.dao.DoorNumDao;
import com.ralmenix.vdoortr.core.database.dao.LockDao;
import com.ralmenix.vdoortr.core.database.dao.LockGroupDao;
import com.ralmenix.vdoortr.core.database.dao.PmNumDao;
import com.ralmenix.vdoortr.data.DatabaseOperator;
import com.ralmenix.vdoortr.util.Tr069Log;

public class AppContentProvider extends ContentProvider {
    private static final String TAG = AppContentProvider.class.getSimpleName();

    /**
     * Holds only the suffix until setAuthority prepends the app prefix; the URI strings below are
     * rebuilt there from the result.
     */
    public static String authority = ".vdoortr.msghandler.appcontentproviderhandler";
    public static String doorGroupUri = "content://" + authority + "/doorgroup";
    public static String lockGroupUri = "content://" + authority + "/lockgroup";
    public static String lockUri =      "content://" + authority + "/lock";
    public static String doorNumUri =   "content://" + authority + "/doornum";
    public static String areaUri =      "content://" + authority + "/area";
    public static String extNumberUri = "content://" + authority + "/extNumber";

    public static String baseUri = "content://" + authority + "";

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Keys are the matcher codes registered in setAuthority. Code 6 is the bare authority with no
     * path and maps to PmNumDao.
     */
    private static SparseArray tableMap = new SparseArray();

    static {
        tableMap.put(1, new DoorGroupDao());
        tableMap.put(2, new LockGroupDao());
        tableMap.put(3, new LockDao());
        tableMap.put(4, new DoorNumDao());
        tableMap.put(5, new AreaDao2());
        tableMap.put(6, new PmNumDao());

    }

    public static void setAuthority(String app){
        authority = app + authority;
        doorGroupUri = "content://" + authority + "/doorgroup";
        lockGroupUri = "content://" + authority + "/lockgroup";
        lockUri =      "content://" + authority + "/lock";
        doorNumUri =   "content://" + authority + "/doornum";
        areaUri = "content://" + authority + "/area";
        extNumberUri = "content://" + authority + "/extNumber";

        baseUri = "content://" + authority + "";

        //为uriMatcher关联URI
        uriMatcher.addURI(authority, "doorgroup", 1);
        uriMatcher.addURI(authority, "lockgroup", 2);
        uriMatcher.addURI(authority, "lock", 3);
        uriMatcher.addURI(authority, "doornum", 4);
        uriMatcher.addURI(authority, "area", 5);
        uriMatcher.addURI(authority, null, 6);
    }

    private ContentResolver contentResolver = null;

    @Override
    public boolean onCreate() {
        Tr069Log.debug(TAG, "onCreate");
        // Kept so the write methods can notify observers and query can attach notification URIs.
        contentResolver = super.getContext().getContentResolver();

        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection, 
                        String[] selectionArgs, 
                        String sortOrder) {
        int id = uriMatcher.match(uri);
        // The raw SparseArray returns Object, so the DAO is cast to DatabaseOperator. A new proxy
        // is built on every call.
        DatabaseProxy proxy = new DatabaseProxy((DatabaseOperator)tableMap.get(id));
        Cursor cursor = proxy.query(projection, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Lets observers of this URI be called when an insert, delete, update or bulk insert
        // notifies the same URI.
        cursor.setNotificationUri(contentResolver, uri);
        return cursor;
    }

    @Nullable
    @Override
    public String getType( Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        int id = uriMatcher.match(uri);

        DatabaseProxy proxy = new DatabaseProxy((DatabaseOperator)tableMap.get(id));
        long l = proxy.insert(values);
        // A negative row id means the insert failed: null is returned and no change is sent. On
        // success the request URI itself is returned, not a URI for the new row.
        if (l < 0) {
            result = null;
        }
        else {
            contentResolver.notifyChange(uri, null);
            result = uri;
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int id = uriMatcher.match(uri);

        DatabaseProxy proxy = new DatabaseProxy((DatabaseOperator)tableMap.get(id));
        int l = proxy.delete(selection, selectionArgs);
        // Delete and update notify even when no rows were affected, unlike bulkInsert, which
        // notifies only when at least one row went in.
        contentResolver.notifyChange(uri, null);
        return l;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int id = uriMatcher.match(uri);

        DatabaseProxy proxy = new DatabaseProxy((DatabaseOperator)tableMap.get(id));
        int inserted = proxy.bulkInsert(values);
        if (inserted > 0) {
            contentResolver.notifyChange(uri, null);
        }
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int id = uriMatcher.match(uri);

        DatabaseProxy proxy = new DatabaseProxy((DatabaseOperator)tableMap.get(id));
        int affectingCount = proxy.update(values, selection, selectionArgs);
        contentResolver.notifyChange(uri, null);
        return affectingCount;
    }
}
