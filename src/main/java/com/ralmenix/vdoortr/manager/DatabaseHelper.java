/*
 * Caches platform data in tables behind AppContentProvider, reached through the ContentResolver of
 * VdoorKit's context. The data covers areas, door terminals, locks, door groups, lock groups and
 * PMN devices. Each insert method maps model getters to column names and bulk-inserts the whole
 * list. The query methods map rows back into models, and each delete method empties one table.
 * clearAll empties every table and resets the stored config version; it runs when the account or
 * the server address changes. The user and the SIP settings live separately, in UserStore and
 * Prefs.
 */
package com.ralmenix.vdoortr.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralmenix.vdoortr.VdoorKit;
import com.ralmenix.vdoortr.util.Prefs;
import com.ralmenix.vdoortr.util.Tr069Log;
import com.ralmenix.vdoortr.core.helper.UserStore;
import com.ralmenix.vdoortr.core.database.AppContentProvider;
import com.ralmenix.vdoortr.models.AreaModel;
import com.ralmenix.vdoortr.models.DoorGroupModel;
import com.ralmenix.vdoortr.models.LockGroupModel;
import com.ralmenix.vdoortr.models.LockModel;
import com.ralmenix.vdoortr.models.PmnDeviceModel;
import com.ralmenix.vdoortr.models.SipConfiguration;
import com.ralmenix.vdoortr.models.TerminalModel;
import com.ralmenix.vdoortr.models.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据类缓存
 */
public class DatabaseHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * One shared instance, created on first use. It keeps no data fields of its own, so all state
     * lives in the provider, UserStore and Prefs.
     */
    private static DatabaseHelper instance;
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper();
                }
            }
        }
        return instance;
    }

    public void saveUser(User model) {
        // When the stored account differs from the new one, the cached tables and the stored user
        // are wiped first, so data loaded under the old account is not kept.
        if (!getInstance().getUser().getAccount().equals(model.account)) {
            Tr069Log.debug(TAG, "帐号信息发生改变,清除数据库信息...");
            getInstance().clearAll();
            getInstance().clearUser();
        }
        // Saved only after any clearing, because clearUser would otherwise erase the user just
        // saved.
        UserStore.save(model);
    }

    public User getUser() {
        return UserStore.load();
    }

    public int insertAreas(List<AreaModel> areaList) {
        // The array is sized to the list, so an empty list gives an empty bulk insert. The
        // returned count is whatever the provider's bulkInsert reports.
        ContentValues[] values = new ContentValues[areaList.size()];
        for (int i = 0; i < areaList.size(); i++) {
            AreaModel model = areaList.get(i);
            ContentValues value = new ContentValues();
            value.put("areaName", model.getAreaName());
            value.put("areaSerial", model.getAreaSerial());
            values[i] = value;
        }

        // Insert methods call getContext() without a null check, so they need VdoorKit.init to
        // have run first.
        return getContext().getContentResolver().bulkInsert(Uri.parse(AppContentProvider.areaUri), values);
    }

    public int insertTerminals(List<TerminalModel> terminalList) {
        ContentValues[] values = new ContentValues[terminalList.size()];
        for (int i = 0; i < terminalList.size(); i++) {
            TerminalModel model = terminalList.get(i);
            ContentValues value = new ContentValues();
            value.put("areaName", model.getAreaName());
            value.put("areaSerial", model.getAreaSerial());
            // Fields are renamed on the way in: code goes to the number column and imsAccount to
            // pstnNum. queryTerminals reverses this mapping, and CallStatusHelper matches on these
            // two columns.
            value.put("number", model.getCode());
            value.put("cornet", model.getCornet());
            value.put("doorGroup", model.getDoorGroup());
            value.put("pstnNum", model.getImsAccount());
            value.put("locationName", model.getLocationName());
            value.put("smallName", model.getSmallName());
            value.put("type", model.getType());
            value.put("name", model.getName());
            value.put("orderValue", model.getOrderValue());
            values[i] = value;
        }

        return getContext().getContentResolver().bulkInsert(Uri.parse(AppContentProvider.doorNumUri), values);
    }

    public int insertLocks(List<LockModel> models) {
        ContentValues[] values = new ContentValues[models.size()];
        for (int i = 0; i < models.size(); i++) {
            LockModel model = models.get(i);
            ContentValues value = new ContentValues();
            // Column names use snake_case here, e.g. door_group_id and lock_id, while the terminal
            // and area tables use camelCase.
            value.put("code", model.getCode());
            value.put("door_group_id", model.getDoorgroupId());
            value.put("exit", model.getExit());
            value.put("lock_id", model.getLockId());
            value.put("name", model.getName());
            value.put("number", model.getNumber());
            value.put("show", model.getShow());
            value.put("lock_group_id", model.getLockgroupId());
            values[i] = value;
        }

        return getContext().getContentResolver().bulkInsert(Uri.parse(AppContentProvider.lockUri), values);
    }

    public int insertDoorGroups(List<DoorGroupModel> doorGroupList) {
        ContentValues[] values = new ContentValues[doorGroupList.size()];
        for (int i = 0; i < doorGroupList.size(); i++) {
            DoorGroupModel model = doorGroupList.get(i);
            ContentValues value = new ContentValues();
            // Null fields become empty strings, so door-group rows store "" instead of NULL. The
            // other insert methods pass values to put unchanged.
            value.put("areaSerial" ,model.getAreaSerial()==null? "" : model.getAreaSerial());
            value.put("name" ,model.getName()==null? "" : model.getName());
            value.put("door_group_id" ,model.getDoorgroupId()==null? "" : model.getDoorgroupId());
            value.put("number" ,model.getNumber()==null? "" : model.getNumber());
            value.put("show" ,model.getShow()==null? "" : model.getShow());
            value.put("exit" ,model.getExit()==null? "" : model.getExit());
            value.put("type" ,model.getType()==null? "" : model.getType());
            value.put("sort_id" ,model.getSort_id()==null? "" : model.getSort_id());
            value.put("code" ,model.getCode()==null? "" : model.getCode());
            values[i] = value;
        }

        return getContext().getContentResolver().bulkInsert(Uri.parse(AppContentProvider.doorGroupUri), values);
    }

    public int insertLockGroups(List<LockGroupModel> models) {
        ContentValues[] values = new ContentValues[models.size()];
        for (int i = 0; i < models.size(); i++) {
            LockGroupModel model = models.get(i);
            ContentValues value = new ContentValues();
            value.put("door_group_id", model.getDoorgroupId());
            value.put("name", model.getName());
            value.put("show", model.getShow());
            value.put("type", model.getType());
            // The model getter is spelled getLockGourpId, but it fills the same lock_group_id
            // column that insertLocks writes.
            value.put("lock_group_id", model.getLockGourpId());
            values[i] = value;
        }

        return getContext().getContentResolver().bulkInsert(Uri.parse(AppContentProvider.lockGroupUri), values);
    }

    public int insertPmnDevices(List<PmnDeviceModel> models) {
        ContentValues[] values = new ContentValues[models.size()];
        for (int i = 0; i < models.size(); i++) {
            PmnDeviceModel model = models.get(i);
            ContentValues value = new ContentValues();
            value.put("name", model.getName());
            value.put("number", model.getNumber());
            value.put("areaSerial", model.getAreaSerial());
            value.put("areaName", model.getAreaName());
            value.put("filename", model.getFilename());
            values[i] = value;
        }

        // PMN devices go to the provider's base URI, which queryPmnDevices and deletePmnDevices
        // also use.
        return getContext().getContentResolver().bulkInsert(Uri.parse(AppContentProvider.baseUri), values);
    }

    /**
     * Returns an empty list, never null, when the context is missing, the query fails or no row
     * matches. whereClause uses ? placeholders filled from whereArgs, e.g. "number=?" with one
     * argument.
     */
    public List<TerminalModel> queryTerminals(String whereClause, String[] whereArgs, String orderBy) {
        List<TerminalModel> list = new ArrayList<>();
        Context context = getContext();
        if (context == null) {
            return list;
        }

        Cursor c = context.getContentResolver().query(Uri.parse(AppContentProvider.doorNumUri),
                null, whereClause, whereArgs,orderBy);

        if (c == null) {
            Tr069Log.error(TAG, "查询表：doornum 失败");
            return list;
        }

        try {
            if (c.moveToFirst()) {
                do {
                    TerminalModel model = new TerminalModel();
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column.
                    // The catch below then keeps the rows already read and returns that partial
                    // list.
                    model.setAreaSerial(c.getString(c.getColumnIndexOrThrow("areaSerial")));
                    model.setAreaName(c.getString(c.getColumnIndexOrThrow("areaName")));
                    model.setCode(c.getString(c.getColumnIndexOrThrow("number")));
                    model.setCornet(c.getString(c.getColumnIndexOrThrow("cornet")));
                    model.setDoorGroup(c.getString(c.getColumnIndexOrThrow("doorGroup")));
                    model.setImsAccount(c.getString(c.getColumnIndexOrThrow("pstnNum")));
                    model.setLocationName(c.getString(c.getColumnIndexOrThrow("locationName")));
                    model.setName(c.getString(c.getColumnIndexOrThrow("name")));
                    model.setSmallName(c.getString(c.getColumnIndexOrThrow("smallName")));
                    model.setType(c.getString(c.getColumnIndexOrThrow("type")));
                    // orderValue is read as an int, unlike the other columns, which are read as
                    // strings.
                    model.setOrderValue(c.getInt(c.getColumnIndexOrThrow("orderValue")));
                    list.add(model);
                } while (c.moveToNext());
            } else {
                // An empty result also lands here and is logged as an error, but the empty list is
                // still returned normally.
                Tr069Log.error(TAG, "指针移动失败");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path once it has been obtained, including after the
            // exception.
            c.close();
        }

        return list;
    }

    /**
     * Same contract as queryTerminals: the result is empty on a missing context, a null cursor or
     * no match, and partial if a column is missing.
     */
    public List<PmnDeviceModel> queryPmnDevices(String whereClause, String[] whereArgs, String orderBy) {
        List<PmnDeviceModel> list = new ArrayList<>();
        Context context = getContext();
        if (context == null) {
            return list;
        }

        Cursor c = context.getContentResolver().query(Uri.parse(AppContentProvider.baseUri),
                null, whereClause, whereArgs,orderBy);

        if (c == null) {
            Tr069Log.error(TAG, "查询表：pmnum 失败");
            return list;
        }

        try {
            if (c.moveToFirst()) {
                do {
                    PmnDeviceModel model = new PmnDeviceModel();
                    model.setName(c.getString(c.getColumnIndexOrThrow("name")));
                    model.setNumber(c.getString(c.getColumnIndexOrThrow("number")));
                    model.setAreaSerial(c.getString(c.getColumnIndexOrThrow("areaSerial")));
                    model.setAreaName(c.getString(c.getColumnIndexOrThrow("areaName")));
                    model.setFilename(c.getString(c.getColumnIndexOrThrow("filename")));
                    list.add(model);
                } while (c.moveToNext());
            } else {
                Tr069Log.error(TAG, "指针移动失败");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }

        return list;
    }


    public void clearAll() {
        // The stored config version is reset to "0" before all six tables are emptied. The delete
        // counts, including -1 for a missing context, are ignored.
        resetConfigVersion();
        deleteLockGroups();
        deleteLocks();
        deleteTerminals();
        deletePmnDevices();
        deleteDoorGroups();
        deleteAreas();
    }

    public void clearUser() {
        new UserStore();
        UserStore.clear();
    }

    public void resetConfigVersion() {
        Prefs.putString("key_config_version", "0");
    }

    public int deleteAreas() {
        Context context = getContext();
        if (context == null) {
            return -1;
        }

        Uri uri = Uri.parse(AppContentProvider.areaUri);
        // The where clause "1" matches every row, so the whole table is emptied. Returns the
        // provider's deleted-row count, or -1 when there is no context.
        return context.getContentResolver().delete(uri, "1", null);
    }

    public int deleteDoorGroups() {
        Context context = getContext();
        if (context == null) {
            return -1;
        }

        Uri uri = Uri.parse(AppContentProvider.doorGroupUri);
        return context.getContentResolver().delete(uri, "1", null);
    }

    public int deleteLocks() {
        Context context = getContext();
        if (context == null) {
            return -1;
        }

        Uri uri = Uri.parse(AppContentProvider.lockUri);
        return context.getContentResolver().delete(uri, "1", null);
    }

    public int deleteLockGroups() {
        Context context = getContext();
        if (context == null) {
            return -1;
        }

        Uri uri = Uri.parse(AppContentProvider.lockGroupUri);
        return context.getContentResolver().delete(uri, "1", null);
    }

    public int deleteTerminals() {
        Context context = getContext();
        if (context == null) {
            return -1;
        }

        Uri uri = Uri.parse(AppContentProvider.doorNumUri);
        return context.getContentResolver().delete(uri, "1", null);
    }

    public int deletePmnDevices() {
        Context context = getContext();
        if (context == null) {
            return -1;
        }

        Uri uri = Uri.parse(AppContentProvider.baseUri);
        return context.getContentResolver().delete(uri, "1", null);
    }


    private Context getContext() {
        // Logs when VdoorKit has not been initialised and passes null on. The query and delete
        // methods check for that null; the insert methods do not.
        Context context = VdoorKit.getContext();
        if (context == null) {
            Tr069Log.error(TAG, "context is null");
        }
        return context;
    }

    public SipConfiguration getSipConfiguration() {
        // Builds a new SipConfiguration from Prefs on each call. Any key that was never stored
        // reads as an empty string.
        SipConfiguration configuration = new SipConfiguration();
        getPref("key_sip_domain");
        configuration.setCifRate(getPref("key_cif_rate"));
        configuration.setDedicatedNum(getPref("key_dedicated_number"));
        configuration.setSipAccount(getPref("key_sip_account"));
        configuration.setSipPassword(getPref("key_sip_password"));
        configuration.setSipBackUpPort(getPref("key_sip_backup_port"));
        configuration.setSipDomain(getPref("key_sip_domain"));
        configuration.setSipProxy(getPref("key_sip_proxy"));
        configuration.setSipProxyPort(getPref("key_sip_proxy_port"));
        configuration.setTerminalName(getPref("key_terminal_name"));
        return configuration;
    }

    private String getPref(String key) {
        return Prefs.getString(key,"");
    }
}
