/*
 * Callback contract for a process step: success, failure with an id and name, numbered events, and
 * a chainable setter for the status listener.
 */
package com.ralmenix.vdoortr.core.auth2;

import android.os.Bundle;

import com.ralmenix.vdoortr.manager.ProcessManager;

public interface ProcessCallback {
    void onSuccess();
    void onFailure(Exception exception, String id, String name);
    void onEvent(int code, Bundle data);
    ProcessCallback setResultListener(ProcessManager.StatusListener resultListener);
}
