/*
 * Stand-in for the outside helper library com.utilkit (not served): groups of runtime permissions.
 */
package com.utilkit.permissions;

import android.Manifest;

public final class Permission {

    public static final class Group {
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
