/*
 * Stand-in for the outside helper library com.utilkit (not served): the answer to a permission request.
 */
package com.utilkit.permissions;

import com.lib.permission.PermissionCallback;

public interface OnPermissionCallback extends PermissionCallback {
}
