/*
 * Stand-in for the outside helper library com.utilkit (not served): hands toasts on to the
 * com.lib toast helper stand-in.
 */
package com.utilkit.toast;

import com.lib.toast.ToastHelper;

public class ToastUtils {

    public static void show(CharSequence text) {
        ToastHelper.show(text);
    }
}
