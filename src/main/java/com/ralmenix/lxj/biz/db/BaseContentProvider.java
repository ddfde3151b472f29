/*
 * Gives content providers a throttled change notice: subclasses supply a tag and a content URI,
 * and notifyChange merges bursts of calls into fewer resolver notifications.
 */
package com.ralmenix.lxj.biz.db;

import android.content.ContentProvider;
import android.net.Uri;
import android.os.Handler;

import com.ralmenix.lxj.biz.util.log.Logger2;

/**
 * 内容提供者模版
 */
public abstract class BaseContentProvider extends ContentProvider {

    protected Runnable mNotifyChange = new Runnable() {
        @Override
        public void run() {
            Logger2.logDebug(getTag(), new Object[]{"notifying change"});
            getContext().getContentResolver().notifyChange(getContentUri(),null);
        }
    };

    /**
     * Created without a looper argument, so delayed notices run on the looper of the thread that
     * builds the provider.
     */
    protected Handler mNotifyHandler = new Handler();

    long last_notify = 0;
    private Object mLock = new Object();
    abstract String getTag();
    abstract Uri getContentUri();

    /**
     * Cancels any pending notice, then fires at once only if the previous call was over 500 ms
     * ago; otherwise, including the very first call, it posts the notice 200 ms ahead. Calls at 0,
     * 100 and 1000 ms give one notice at 300 ms and one at 1000 ms.
     */
    protected void notifyChange() {
        synchronized (mLock) {
            mNotifyHandler.removeCallbacks(mNotifyChange);

            long n = System.currentTimeMillis();

            if (last_notify > 0 && n > last_notify + 500) {
                mNotifyChange.run();
            } else {
                mNotifyHandler.postDelayed(mNotifyChange, 200);
            }
            last_notify = n;
        }
    }
}
