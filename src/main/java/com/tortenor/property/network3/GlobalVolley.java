/*
 * Creates one Volley RequestQueue lazily and returns that same queue to every caller.
 */
package com.tortenor.property.network3;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class GlobalVolley {

    private static RequestQueue mRequestQueue;

    public static RequestQueue getInstance(Context context)
    {
        if (mRequestQueue == null)
        {
            // Only the context passed on the first call is used to build the queue. Later contexts
            // are ignored.
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }
}
