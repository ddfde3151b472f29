/*
 * Lets callers register a Callback2 under a string tag; Callback2 declares no methods.
 */
package com.ralmenix.vdoor.listener;

public interface CallbackRegistry {

    void registerCallback(String tag, Callback2 callback);

    public interface Callback2{

    }
}
