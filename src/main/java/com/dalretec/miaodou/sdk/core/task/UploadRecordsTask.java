package com.dalretec.miaodou.sdk.core.task;

import android.content.Context;

import com.dalretec.miaodou.sdk.common.util.Logger;

/**
 * Upload of door-open records kept while offline. The key vendor's record server is not part of
 * this build, so the records stay in the cache for a later upload.
 */
public class UploadRecordsTask {

    private static final String TAG = Logger.makeLogTag("UploadRecords");

    private final Context context;

    public UploadRecordsTask(Context context, Object listener) {
        this.context = context;
    }

    /**
     * params[0] is the records as JSON, params[1] the cache keys they came from.
     */
    public void executeTask(String[] params) {
        Logger.LOGD(TAG, "no record server, records kept: " + params[1]);
    }
}
