/*
 * Reads and writes intercom answer records through the content resolver. Every method addresses
 * the URI from DoorRecordProvider.getRecordUri, so every call reaches that provider's door_record
 * table. Inserts copy a DoorRecord's fields one-to-one onto provider columns, and queries map each
 * cursor row back into a new DoorRecord. Read state lives in the status column: the update methods
 * set it to "1", and the unread count selects rows whose status is '0'. Between calls the object
 * keeps only the Context it was given.
 */
package com.ralmenix.lxj.biz.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.db.bean.DoorRecord;

import java.util.ArrayList;
import java.util.List;

import static com.ralmenix.lxj.biz.db.DoorRecordProvider.DoorRecordConstants.ANSWER_ACCOUNT;
import static com.ralmenix.lxj.biz.db.DoorRecordProvider.DoorRecordConstants.ANSWER_TYPE;
import static com.ralmenix.lxj.biz.db.DoorRecordProvider.DoorRecordConstants.AREA_NAME;
import static com.ralmenix.lxj.biz.db.DoorRecordProvider.DoorRecordConstants.CALL_TIME;
import static com.ralmenix.lxj.biz.db.DoorRecordProvider.DoorRecordConstants.CALL_TYPE;
import static com.ralmenix.lxj.biz.db.DoorRecordProvider.DoorRecordConstants.DURATION;
import static com.ralmenix.lxj.biz.db.DoorRecordProvider.DoorRecordConstants.IS_ANSWER;
import static com.ralmenix.lxj.biz.db.DoorRecordProvider.DoorRecordConstants.ORGANIZATION_SEQ;
import static com.ralmenix.lxj.biz.db.DoorRecordProvider.DoorRecordConstants.STATUS;
import static com.ralmenix.lxj.biz.db.DoorRecordProvider.DoorRecordConstants.TERMINAL_NAME;

/**
 * 应答记录表访问类
 */

public class DoorRecordDao {
    /**
     * Used only to obtain a ContentResolver. For the shared instance, this is the context passed
     * on the first getInstance call.
     */
    private Context mContext;
    private static DoorRecordDao mInstance;
    private final static String TAG = DoorRecordDao.class.getSimpleName();

    public DoorRecordDao(Context context) {
        mContext = context;
    }

    /**
     * Creates the shared instance on the first call; later calls return it and ignore their
     * context argument. The public constructor still allows separate instances to be made.
     */
    public static DoorRecordDao getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DoorRecordDao(context);
        }
        return mInstance;
    }

    /**
     * 插入对讲应答记录
     *
     * @param doorRecord 对讲应答记录
     */
    public void insertRecord(DoorRecord doorRecord) {
        ContentResolver cr = mContext.getContentResolver();
        ContentValues cv = new ContentValues();
        // Each put copies a getter's value as-is. The record id is not put, so the table assigns
        // _id, and the provider's insert adds user_id.
        cv.put(ORGANIZATION_SEQ, doorRecord.getOrganizationSeq());
        cv.put(AREA_NAME, doorRecord.getAreaName());
        cv.put(TERMINAL_NAME, doorRecord.getTerminalName());
        cv.put(ANSWER_ACCOUNT, doorRecord.getAnswerAccount());
        cv.put(ANSWER_TYPE, doorRecord.getAnswerType());
        cv.put(IS_ANSWER, doorRecord.getIsAnswer());
        cv.put(DURATION, doorRecord.getDuration());
        cv.put(CALL_TIME, doorRecord.getCallTime());
        cv.put(CALL_TYPE, doorRecord.getCallType());
        cv.put(STATUS, doorRecord.getStatus());
        // The row URI returned by the insert is discarded, so callers get no row id back.
        cr.insert(DoorRecordProvider.getRecordUri(), cv);
    }


    /**
     * 查询所有应答对象记录
     *
     * @param isAnswer 是否接听，为空时查询全部记录
     */
    public List<DoorRecord> queryRecord(String isAnswer) {
        // Null and empty both mean no filter. Either way, rows come back with the highest _id
        // first.
        if (isAnswer == null || "".equals(isAnswer)) {
            return queryRecord(null, null, null, "_id desc");
        } else {
            // The value is bound as an argument rather than pasted into SQL. For example, "1" runs
            // is_answer = ? with args {"1"}.
            return queryRecord(null, IS_ANSWER + " = ?", new String[]{isAnswer}, "_id desc");
        }
    }


    /**
     * 查询对讲应答记录列表
     *
     * @param projection    the columns to return for each row
     * @param selection     the selection criteria to apply when filtering rows
     * @param selectionArgs you may include ?s in selection - which will be replaced by the values from selectionArgs
     * @param sortOrder     how to order the rows
     */
    public List<DoorRecord> queryRecord(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always returns a list, never null. If the cursor is null the list is empty, and after an
        // exception it holds only the rows mapped before the failure.
        Cursor c = null;
        List<DoorRecord> doorRecordList = new ArrayList<DoorRecord>();
        try {
            ContentResolver cr = mContext.getContentResolver();
            c = cr.query(DoorRecordProvider.getRecordUri(),
                    projection, //projection
                    selection, //selection
                    selectionArgs, //selectionArgs
                    sortOrder);
            if (c != null) {
                Logger2.logInfo(TAG, "查询到的对讲记录条数：" + c.getCount());
                while (c.moveToNext()) {
                    DoorRecord doorRecord = new DoorRecord();
                    // Columns are looked up by name on every row, so a non-null projection must
                    // include _id and all ten record columns.
                    doorRecord.setId(c.getInt(c.getColumnIndex("_id")));
                    doorRecord.setOrganizationSeq(c.getString(c.getColumnIndex(ORGANIZATION_SEQ)));
                    doorRecord.setAreaName(c.getString(c.getColumnIndex(AREA_NAME)));
                    doorRecord.setTerminalName(c.getString(c.getColumnIndex(TERMINAL_NAME)));
                    doorRecord.setAnswerAccount(c.getString(c.getColumnIndex(ANSWER_ACCOUNT)));
                    doorRecord.setAnswerType(c.getString(c.getColumnIndex(ANSWER_TYPE)));
                    doorRecord.setIsAnswer(c.getString(c.getColumnIndex(IS_ANSWER)));
                    doorRecord.setDuration(c.getString(c.getColumnIndex(DURATION)));
                    doorRecord.setCallTime(c.getString(c.getColumnIndex(CALL_TIME)));
                    doorRecord.setCallType(c.getString(c.getColumnIndex(CALL_TYPE)));
                    doorRecord.setStatus(c.getString(c.getColumnIndex(STATUS)));
                    Logger2.logInfo(TAG, "查询到对讲记录：" + doorRecord.toString());
                    doorRecordList.add(doorRecord);
                }
            } else {
                Logger2.logInfo(TAG, "");
            }
        } catch (Exception e) {
            Logger2.logVerbose(TAG);
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when mapping a row throws.
            if (c != null) {
                c.close();
            }
        }
        return doorRecordList;
    }


    /**
     * 删除应答记录
     *
     * @param idList 记录id列表
     */
    public int deleteRecord(StringBuilder idList) {
        // Returns 0 without touching the database when idList is null or empty. Otherwise idList
        // must end with one trailing separator: for "3,5," the last character is dropped, giving
        // the clause _id in (3,5). The caller's builder is modified in place.
        int delete = 0;
        if (idList == null || idList.length() <= 0) {
            return delete;
        }
        idList.deleteCharAt(idList.length() - 1);
        String id = "_id in (";
        delete = mContext.getContentResolver().delete(
                DoorRecordProvider.getRecordUri(),
                id + idList.toString() + ")",
                null);
        Logger2.logVerbose(TAG);
        return delete;
    }

    /**
     * 更新单条信息
     * 将单条记录的状态置为已读
     *
     * @param id 记录id
     */
    public int updateSingleRecord(int id) {
        int update;
        ContentValues values = new ContentValues();
        // Status "1" marks the record as read. The id is bound as an argument, and the result is
        // the updated row count, which is 0 when no row has that id.
        values.put(STATUS, "1");
        update = mContext.getContentResolver().update(
                DoorRecordProvider.getRecordUri(),
                values,
                "_id = ?", new String[]{String.valueOf(id)});
        return update;
    }

    /**
     * 更新所有未读记录
     * 将所有未读记录的状态置为已读
     */
    public int updateAllUnreadRecord() {
        int update;
        ContentValues values = new ContentValues();
        values.put(STATUS, "1");
        // Only rows whose status compares equal to 0 are touched, and the result is how many rows
        // were changed.
        update = mContext.getContentResolver().update(
                DoorRecordProvider.getRecordUri(),
                values,
                STATUS + " =0", null);
        return update;
    }


    /**
     * 获取未读记录条数
     */
    public int getUnreadRecordCount() {
        Cursor c = null;
        int count = 0;
        try {
            ContentResolver cr = mContext.getContentResolver();
            // Unread rows are those with status '0', the value that the update methods replace
            // with "1".
            String selection = STATUS + " = '0'";
            c = cr.query(DoorRecordProvider.getRecordUri(),
                    null, //projection
                    selection, //selection
                    null, //selectionArgs
                    null); //sortOrder
            // Matching rows are fetched only to count them. If the query gives a null cursor, this
            // line throws and the catch leaves count at 0.
            count = c.getCount();
            Logger2.logVerbose(TAG);
        } catch (Exception e) {
            Logger2.logVerbose(TAG);
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }
}
