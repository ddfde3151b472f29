/*
 * Provides no-op defaults for every ProcessCallback method plus one stored status listener, so a
 * step overrides only the callbacks it handles and reports through sendEventResult.
 */
package com.ralmenix.vdoortr.core.auth2;

import android.os.Bundle;

import com.ralmenix.vdoortr.manager.ProcessManager;
import com.ralmenix.vdoortr.util.Tr069Log;

public class ProcessCallbackBase implements ProcessCallback {
    private ProcessManager.StatusListener resultListener;
    @Override
    public ProcessCallback setResultListener(ProcessManager.StatusListener resultListener) {
        Tr069Log.verbose("bindUserCallback old -> " + this.resultListener + " new iProcessResult -> " + resultListener);
        this.resultListener = null;
        this.resultListener = resultListener;
        return this;
    }

    @Override
    public void onSuccess(){ }

    @Override
    public void onFailure(Exception exception, String id, String name){ }

    @Override
    public void onEvent(int code, Bundle data){ }

    public void sendEventResult(int id, String code, String desc){
        Tr069Log.verbose("sendEventResult mIProcessResult ->" + resultListener);
        // With no listener bound, the status is dropped without error.
        if (resultListener != null) {
            resultListener.onStatusChanged(id, code, desc);
        }
    }
}
