/*
 * Stand-in for the outside helper library com.lib (not served): groups of runtime permissions.
 */
package com.lib.permission;

import android.Manifest;

public final class Permissions {

    public static final class Group {
        public static final String[] PRIMARY = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] SECONDARY = {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
