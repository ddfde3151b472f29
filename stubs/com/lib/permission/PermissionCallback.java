/*
 * Stand-in for the outside helper library com.lib (not served): the answer to a permission request.
 */
package com.lib.permission;

import java.util.List;

public interface PermissionCallback {

    /** granted: the permissions held; isAll: every one asked for is held. */
    void hasPermission(List<String> granted, boolean isAll);

    /** denied: the permissions refused; quick: refused for good (the system no longer asks). */
    void noPermission(List<String> denied, boolean quick);
}
