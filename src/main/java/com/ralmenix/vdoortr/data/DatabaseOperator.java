/*
 * Operations on one data table in ContentResolver style: a where clause with bound arguments, a
 * projection and a sort order.
 */
package com.ralmenix.vdoortr.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 数据库操作代理类
 */
public interface DatabaseOperator {

    long insert(ContentValues values);

    int bulkInsert(ContentValues[] valuesArray);

    int delete(String whereClause, String[] whereArgs);

    int update(ContentValues values, String whereClause, String[] whereArgs);

    Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder);
}
