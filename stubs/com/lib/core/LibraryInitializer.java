/*
 * Stand-in for the outside helper library com.lib (not served): keeps the application context
 * that its toast helper shows toasts with.
 */
package com.lib.core;

import android.app.Application;
import android.content.Context;

public class LibraryInitializer {

    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
