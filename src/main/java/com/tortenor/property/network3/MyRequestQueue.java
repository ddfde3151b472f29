/*
 * Holds one Volley RequestQueue for the whole process. The queue is created on the first
 * getInstance call and built from the application context. The Context passed to later getInstance
 * calls is ignored, because the instance already exists.
 */
package com.tortenor.property.network3;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyRequestQueue {

    /**
     * 类实例
     */
    private static MyRequestQueue mInstance;
    /**
     * 全局上下文
     */
    private static Context mCtx;
    /**
     * 请求队列
     */
    private RequestQueue mRequestQueue;

    private MyRequestQueue(Context context) {
        mCtx = context;
        // mCtx must be assigned before this call, because getRequestQueue reads it to build the
        // queue.
        mRequestQueue = getRequestQueue();
    }

    /**
     * 获取MyRequestQueue单例
     *
     * @param context 应用上下文
     * @return MyRequestQueue单例
     */
    public static synchronized MyRequestQueue getInstance(Context context) {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (mInstance == null) {
            mInstance = new MyRequestQueue(context);
        }
        return mInstance;
    }

    /**
     * 获取请求队列
     *
     * @return RequestQueue
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Using the application context keeps the queue from holding on to an Activity.
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * 添加请求到队列中
     *
     * @param req
     * @param <T>
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
