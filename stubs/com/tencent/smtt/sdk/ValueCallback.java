/*
 * Stand-in for the Tencent X5 web view SDK (com.tencent.smtt, not rebuilt): a value handed back.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
