/*
 * Stand-in for the outside helper library com.lib (not served): a short toast from anywhere,
 * with the context given to LibraryInitializer.init.
 */
package com.lib.toast;

import android.widget.Toast;

import com.lib.core.LibraryInitializer;

public class ToastHelper {

    public static void show(CharSequence text) {
        if (LibraryInitializer.getContext() != null) {
            Toast.makeText(LibraryInitializer.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
