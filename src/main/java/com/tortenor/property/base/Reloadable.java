/*
 * Handed to XTBaseActivity's onShowEmptyView and onShowErrorView as the action to run on retry.
 */
package com.tortenor.property.base;

/**
 * 异常、内容为空时用户的重新尝试<br>
 *
 */
public interface Reloadable {
    public void onReload();
}
