/*
 * Reports the reconnect or configuration flow. Success broadcasts a config success and sends
 * status 2, while failure broadcasts the id and name and sends status 4.
 */
package com.ralmenix.vdoortr.core.auth2;

import android.os.Bundle;

import com.ralmenix.vdoortr.core.helper.EventBroadcaster;
import com.ralmenix.vdoortr.util.Toaster;
import com.ralmenix.vdoortr.util.Tr069Log;

public class ReconnectStep extends ProcessCallbackBase {
    private static final String LOG_TAG = ReconnectStep.class.getSimpleName();


    @Override
    public void onSuccess(){
        Tr069Log.error(LOG_TAG, "");
        Toaster.showInDebug("");
        //发送事件
        EventBroadcaster.broadcastConfigSuccess("", "");
        sendEventResult(2, "", "");
    }

    @Override
    public void onFailure(Exception exception, String id, String name){
        Tr069Log.error(LOG_TAG, "" + name);
        Toaster.showInDebug("" + name + "" + id);
        //发送事件
        EventBroadcaster.broadcastConfigFailure(id, name);
        sendEventResult(4, id, name);
    }

    @Override
    public void onEvent(int code, Bundle data){
        // Event codes 1 and 2 are handled the same way: both broadcast a notice and send status 5.
        // Codes 3 and 4 map to status 7 and 8 without a broadcast, and any other code is ignored.
        if(1 == code){
            Tr069Log.error(LOG_TAG, "");

            EventBroadcaster.broadcastNotice("", "");
            sendEventResult(5, "", "");
        }
        else if(2 == code){
            Tr069Log.error(LOG_TAG, "");

            EventBroadcaster.broadcastNotice("", "");
            sendEventResult(5, "", "");
        }
        else if(3 == code){
            sendEventResult(7, "", "");
        }
        else if(4 == code){
            sendEventResult(8, "", "");
        }
    }
}
