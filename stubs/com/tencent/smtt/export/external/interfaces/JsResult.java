/*
 * Stand-in for the Tencent X5 web view SDK (com.tencent.smtt, not rebuilt): the answer to a
 * JavaScript alert.
 */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
