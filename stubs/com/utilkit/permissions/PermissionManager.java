/*
 * Stand-in for the outside helper library com.utilkit (not served): hands permission requests
 * on to the com.lib permission requester stand-in.
 */
package com.utilkit.permissions;

import android.app.Activity;
import android.content.Context;

import com.lib.permission.PermissionRequester;

public class PermissionManager {

    private final PermissionRequester requester;

    private PermissionManager(Activity activity) {
        this.requester = PermissionRequester.with(activity);
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager permission(String... names) {
        requester.permissions(names);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        requester.request(callback);
    }

    public static boolean isGranted(Context context, String... names) {
        return PermissionRequester.isGranted(context, names);
    }

    public static void gotoPermissionSettings(Activity activity) {
        PermissionRequester.gotoSettings(activity);
    }
}
