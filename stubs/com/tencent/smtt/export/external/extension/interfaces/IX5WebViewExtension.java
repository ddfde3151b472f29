/*
 * Stand-in for the Tencent X5 web view SDK (com.tencent.smtt, not rebuilt): the X5 core's extra
 * features; never handed out, since no X5 core is loaded.
 */
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    void setScrollBarFadingEnabled(boolean enabled);
}
