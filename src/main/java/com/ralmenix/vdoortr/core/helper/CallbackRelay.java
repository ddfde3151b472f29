/*
 * Forwards finish, failure and event notifications to a ProcessCallback, and drops each one
 * silently when no callback was given; the callback is fixed at construction.
 */
package com.ralmenix.vdoortr.core.helper;

import android.os.Bundle;

import com.ralmenix.vdoortr.core.auth2.ProcessCallback;

public class CallbackRelay {
    private ProcessCallback listener;

    public CallbackRelay(ProcessCallback listener) {
        this.listener = listener;
    }

    public void notifyFinish() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void notifyFailure(Exception e, String state, String message) {
        if (listener != null) {
            listener.onFailure(e, state, message);
        }
    }

    /**
     * The event code and bundle are passed through unchanged.
     */
    public void notifyMessage(int event, Bundle params) {
        if (listener != null) {
            listener.onEvent(event, params);
        }
    }
}
