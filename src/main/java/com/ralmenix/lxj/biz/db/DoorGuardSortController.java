/*
 * Reads door-guard data from a content provider exposed by the host app: the door groups of an
 * area, the lock groups under a door group, the locks under either, and door numbers per area.
 * Each query builds the provider URI from the host app id, runs one ContentResolver query and
 * turns every row into a bean. It returns a list that is empty when there are no rows or the query
 * fails. The synchronized methods all lock on the class, so no two of them run at the same time
 * across threads.
 */
package com.ralmenix.lxj.biz.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.db.bean.DoorGroupBean;
import com.ralmenix.lxj.biz.db.bean.DoorNumUnit;
import com.ralmenix.lxj.biz.db.bean.LockBean;
import com.ralmenix.lxj.biz.db.bean.LockGroupBean;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询刷新读取大小区，门组，锁数据库的方法
 */
public class DoorGuardSortController {

    /**
     * 查询大小区数据
     * 大小区bean列表：对应数据库表doorgroup
     */
    public static synchronized ArrayList<DoorGroupBean> queryDoorGroupData(Context context) {
        // Logs under the caller's class name, so each screen's queries appear under its own tag.
        String TAG = context.getClass().getSimpleName();
        Logger2.logVerbose(TAG, new Object[]{"--queryDoorGroupData()--"});
        ArrayList<DoorGroupBean> doorGroupList = new ArrayList<DoorGroupBean>();
        Cursor cursor = null;
        String where;
        where = "areaSerial = ? ";

        try {
            // The authority is the host app id followed by a fixed suffix. If no provider answers
            // to it, the resolver returns a null cursor and the method falls through to the
            // no-data branch.
            Uri doorGroupUri = Uri.parse(String.format(
                    "content://%s.vdoortr.msghandler.appcontentproviderhandler/doorgroup",
                    AppUtils.getHostAppId(HoriLxjClient.client())));
            // Returns only rows of the area currently selected in AreaRoomHelper, sorted by type
            // in descending order.
            cursor = context.getContentResolver().query(
                    doorGroupUri,
                    null,
                    where,
                    new String[]{AreaRoomHelper.getCurrentAreaSerial()},
                    "type desc");
            // moveToFirst is false for an empty cursor, which keeps the do-while below from
            // reading a row that is not there.
            if (cursor != null && cursor.moveToFirst()) {
                Logger2.logVerbose(TAG, new Object[]{"  " + "查询数据长度=" + cursor.getCount()});
                // 依次列出所有的大区小区数据
                DoorGroupBean doorGroupBean = null;
                do {
                    doorGroupBean = new DoorGroupBean();
                    // Columns are looked up by name on every row. _id is read as an int and every
                    // other column as a string, including sort_id and door_group_id.
                    doorGroupBean
                            .setId(cursor.getInt(cursor
                                    .getColumnIndex("_id")));
                    doorGroupBean.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    doorGroupBean.setNumber(cursor.getString(cursor
                            .getColumnIndex("number")));
                    doorGroupBean.setAreaSerial(cursor.getString(cursor
                            .getColumnIndex("areaSerial")));
                    doorGroupBean.setExit(cursor.getString(cursor
                            .getColumnIndex("exit")));
                    doorGroupBean.setCode(cursor.getString(cursor
                            .getColumnIndex("code")));
                    doorGroupBean.setShow(cursor.getString(cursor
                            .getColumnIndex("show")));
                    doorGroupBean
                            .setType(cursor.getString(cursor
                                    .getColumnIndex("type")));
                    doorGroupBean.setSortId(cursor.getString(cursor
                            .getColumnIndex("sort_id")));
                    doorGroupBean.setDoorGroupId(cursor.getString(cursor
                            .getColumnIndex("door_group_id")));
                    doorGroupList.add(doorGroupBean);
                } while (cursor.moveToNext());
            } else {
                Logger2.logVerbose(TAG, new Object[]{"  DoorGroup无数据"});
            }
        } catch (Exception e) {
            Logger2.logWarn(TAG, "  查询DoorGroup错误！");
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal path and the error path.
            if (cursor != null)
                cursor.close();
        }
        return doorGroupList;
    }

    /**
     * Passes no selection, so every doorgroup row the provider holds is deleted, not only the
     * current area's. Unlike the queries, it has no try, so a resolver error reaches the caller.
     */
    public static synchronized void clearDoorGroupData(Context context) {
        context.getContentResolver().delete(Uri.parse(String.format("content://%s.vdoortr.msghandler.appcontentproviderhandler/doorgroup", AppUtils.getHostAppId(HoriLxjClient.client()))), null, null);
    }

    public static synchronized void sortDoorGroupData(Context context) {
    }

    /**
     * 查询单元组数据
     * 单元组bean列表：对应数据库表lockgroup
     */
    public static synchronized ArrayList<LockGroupBean> queryLockGroupData(
            Context context, String doorGroupId) {
        String TAG = context.getClass().getSimpleName();
        ArrayList<LockGroupBean> lockGroupList = new ArrayList<LockGroupBean>();
        Cursor cursor = null;
        // Selects only the lock groups of the given door group and keeps them in ascending _id
        // order.
        String where, order;
        where = "door_group_id = ?";
        order = "_id asc";

        try {
            Uri lockgroupUri = Uri.parse(String.format(
                    "content://%s.vdoortr.msghandler.appcontentproviderhandler/lockgroup",
                    AppUtils.getHostAppId(HoriLxjClient.client())));
            cursor = context.getContentResolver().query(lockgroupUri, null,
                    where, new String[]{doorGroupId}, order);
            if (cursor != null && cursor.moveToFirst()) {
                Logger2.logVerbose(TAG, new Object[]{"  " + "查询LockGroup数据长度="
                        + cursor.getCount()});
                LockGroupBean lockGroupBean = null;
                do {
                    lockGroupBean = new LockGroupBean();
                    lockGroupBean.setId(cursor.getInt(cursor
                            .getColumnIndex("_id")));
                    lockGroupBean.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    lockGroupBean.setShow(cursor.getString(cursor
                            .getColumnIndex("show")));
                    // door_group_id is read here as an int, while the query matched it against the
                    // string passed in.
                    lockGroupBean.setDoorGroupId(cursor.getInt(cursor
                            .getColumnIndex("door_group_id")));
                    lockGroupBean.setType(cursor.getString(cursor
                            .getColumnIndex("type")));
                    lockGroupBean.setLockGroupId(cursor.getString(cursor
                            .getColumnIndex("lock_group_id")));
                    lockGroupList.add(lockGroupBean);
                } while (cursor.moveToNext());
            } else {
                Logger2.logVerbose(TAG, new Object[]{"  LockGroup无数据"});
            }
        } catch (Exception e) {
            Logger2.logWarn(TAG, "  查询LockGroup错误！");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lockGroupList;
    }

    /**
     * 查询
     *
     * @return LockBean的arraylist
     */
    public static synchronized ArrayList<LockBean> queryLockData(Context context, String doorGroupId, String lockGroupId) {
        String TAG = context.getClass().getSimpleName();
        // When both ids are empty, where and selectionArg stay null, so the query has no filter
        // and returns every lock the provider holds.
        String where = null, order;
        String[] selectionArg = null;

        // Builds the filter from whichever ids are non-empty. Ids 3 and 7 give door_group_id = ?
        // and lock_group_id = ? with arguments [3, 7]. A single id filters on that column alone.
        if (!TextUtils.isEmpty(doorGroupId) && !TextUtils.isEmpty(lockGroupId)) {
            where = "door_group_id = ? and lock_group_id = ?";
            selectionArg = new String[]{doorGroupId, lockGroupId};
        } else if (!TextUtils.isEmpty(doorGroupId) && true == TextUtils.isEmpty(lockGroupId)) {
            //第一个条件不为空第二个条件为空。只使用第一个条件。
            where = "door_group_id = ?";
            selectionArg = new String[]{doorGroupId};
        } else if (true == TextUtils.isEmpty(doorGroupId) && !TextUtils.isEmpty(lockGroupId)) {
            //第一个条件为空第二个条件不为空。只使用第二个条件。
            where = "lock_group_id = ?";
            selectionArg = new String[]{lockGroupId};
        }

        ArrayList<LockBean> lockList = new ArrayList<LockBean>();
        Cursor cursor = null;

        // Locks come back in ascending _id order whichever filter is used.
        order = "_id asc";
        try {
            Uri lockUri = Uri.parse(String.format(
                    "content://%s.vdoortr.msghandler.appcontentproviderhandler/lock",
                    AppUtils.getHostAppId(HoriLxjClient.client())));
            cursor = context.getContentResolver().query(lockUri, null, where,
                    selectionArg, order);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                Logger2.logVerbose(TAG, new Object[]{"  " + "查询数据长度=" + cursor.getCount()});

                LockBean lockBean = null;
                do {
                    lockBean = new LockBean();
                    lockBean.setId(cursor.getInt(cursor
                            .getColumnIndex("_id")));
                    lockBean.setName(cursor
                            .getString(cursor
                                    .getColumnIndex("name")));
                    lockBean.setNumber(cursor.getString(cursor
                            .getColumnIndex("number")));
                    lockBean.setExit(cursor.getString(cursor
                            .getColumnIndex("exit")));
                    lockBean.setCode(cursor.getString(cursor
                            .getColumnIndex("code")));
                    lockBean.setShow(cursor.getString(cursor
                            .getColumnIndex("show")));
                    // Both group ids are read back as ints, unlike the string ids used to filter
                    // them.
                    lockBean.setDoorGroupId(cursor.getInt(cursor
                            .getColumnIndex("door_group_id")));
                    lockBean.setLockGroupId(cursor.getInt(cursor
                            .getColumnIndex("lock_group_id")));
                    lockList.add(lockBean);
                } while (cursor.moveToNext());
            } else {
                Logger2.logVerbose(TAG, new Object[]{"  " + "Lock无数据"});
            }
        } catch (Exception e) {
            Logger2.logWarn(TAG, "  查询Lock错误！");
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return lockList;
    }


    /**
     * 查询
     */
    public static List<DoorNumUnit> quaryDoorNums(Context ctx, String areaSerial) {
        Cursor cursor = null;
        List<DoorNumUnit> doorNumList = new ArrayList<DoorNumUnit>();

        // An empty or null area serial returns the empty list without touching the provider.
        if (TextUtils.isEmpty(areaSerial)) {
            Logger2.nonNullTag("currentRoom.getAreaSerial() == null，取消查询");
            return doorNumList;
        }

        String where = "areaSerial = ?";

        // Door numbers are sorted by the orderValue column, which is not copied into the beans.
        String order = "orderValue asc";
        try {
            cursor = ctx.getContentResolver().query(Uri.parse(String.format(
                            "content://%s.vdoortr.msghandler.appcontentproviderhandler/doornum",
                            AppUtils.getHostAppId(HoriLxjClient.client()))), null, where,
                    new String[]{areaSerial}, order);
            if (cursor != null && cursor.moveToFirst()) {
                Logger2.nonNullTag("DoorNum有数据, 数据长度=" + cursor.getCount());

                DoorNumUnit doorNumUnit = null;
                do {
                    doorNumUnit = new DoorNumUnit();

                    // Only _id, name and number are copied, and the other columns of the row are
                    // ignored.
                    doorNumUnit.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    doorNumUnit.setName(cursor.getString(cursor.getColumnIndex("name")));
                    doorNumUnit.setNumber(cursor.getString(cursor.getColumnIndex("number")));

                    doorNumList.add(doorNumUnit);

                } while (cursor.moveToNext());
            } else {
                Logger2.nonNullTag("DoorNum无数据");
            }
        } catch (Exception e) {
            // Errors are logged without the stack trace, and the rows read so far are returned.
            Logger2.logWarn("查询DoorNum错误！");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return doorNumList;
    }

}
