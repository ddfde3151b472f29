/*
 * Uses a private SharedPreferences file as a set of strings: each record is stored as a key
 * holding a dummy 0, and getAllRecords joins all keys into a quoted, comma-separated list.
 */
package com.dalretec.miaodou.sdk.core.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录缓存.
 */
public class RecordsCache {
    /* 存储对象 */
    private SharedPreferences cache;

    /**
     * 构造函数.
     */
    public RecordsCache(Context context) {
        cache = context.getSharedPreferences("records_cache", context.MODE_PRIVATE);
    }

    /**
     * 添加缓存.
     */
    public void addRecords(String data) {
        // Existing keys are skipped, so adding the same string twice keeps one entry; commit
        // writes synchronously.
        if (!cache.contains(data)) {
            SharedPreferences.Editor editor = cache.edit();
            editor.putInt(data, 0);
            editor.commit();   //提交修改
        }
    }

    /**
     * 移除缓存.
     */
    public void deleteRecords(String data) {
        SharedPreferences.Editor editor = cache.edit();
        editor.remove(data);
        editor.commit();   //提交修改
    }

    /**
     * 获取所有缓存.
     */
    public String getAllRecords() {
        StringBuilder sb = new StringBuilder();
        // Keys come back in the order of the map from getAll, not in the order they were added.
        for (String key : cache.getAll().keySet()) {
            sb.append("'");
            sb.append(key);
            sb.append("'");
            sb.append(",");
        }
        // For keys a and b this gives 'a','b', with the last comma cut off; an empty store returns
        // an empty string. Quote characters inside keys are not escaped.
        return sb.toString().endsWith(",") ? sb.toString().substring(0, sb.toString().length() - 1) : "";
    }

    /**
     * 清空缓存.
     */
    public void clear() {
        SharedPreferences.Editor editor = cache.edit();
        editor.clear();
        editor.commit();   //提交修改
    }
}
