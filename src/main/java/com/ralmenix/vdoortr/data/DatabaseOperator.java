package com.ralmenix.vdoortr.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 数据库操作代理类
 */
public interface DatabaseOperator {

    long insert2(ContentValues values);

    int bulkInsert(ContentValues[] valuesArray);

    int delete2(String whereClause, String[] whereArgs);

    int update2(ContentValues values, String whereClause, String[] whereArgs);

    Cursor query2(String[] projection, String selection, String[] selectionArgs, String sortOrder);
}
