/*
 * Handles the outcome of the authentication flow. Success is broadcast through EventBroadcaster
 * and reported to the bound status listener as status 1, and failure as status 3. Numbered events
 * either check the stored SIP configuration or keep the session id in Prefs. The event codes given
 * to onEvent are not the status numbers passed on to the listener.
 */
package com.ralmenix.vdoortr.core.auth2;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralmenix.vdoortr.core.helper.EventBroadcaster;
import com.ralmenix.vdoortr.manager.DatabaseHelper;
import com.ralmenix.vdoortr.models.SipConfiguration;
import com.ralmenix.vdoortr.util.Prefs;
import com.ralmenix.vdoortr.util.Toaster;
import com.ralmenix.vdoortr.util.Tr069Log;

public class LoginStep extends ProcessCallbackBase {
    private static final String LOG_TAG = LoginStep.class.getSimpleName();

    @Override
    public void onSuccess(){
        Tr069Log.error(LOG_TAG, "鉴权流程成功...");
        //发送事件
        EventBroadcaster.broadcastAuthSuccess("0", "");
        // Status 1 with code "0" marks success. Failure below uses status 3 and passes id and name
        // through unchanged.
        sendEventResult(1, "0", "");
    }

    @Override
    public void onFailure(Exception exception, String id, String name){
        Tr069Log.error(LOG_TAG, "" + name);
        Toaster.showInDebug("" + name + ":" + id);
        //发送事件
        EventBroadcaster.broadcastAuthFailure(id, name);
        sendEventResult(3, id, name);
    }

    @Override
    public void onEvent(int code, Bundle data){
        if(1 == code){
            Tr069Log.error(LOG_TAG, "");
            // 获取SIP信息
            SipConfiguration sipConfig = DatabaseHelper.getInstance().getSipConfiguration();
            // All three SIP fields must be non-empty. If any is missing, the step returns without
            // a notice and without status 5.
            if(TextUtils.isEmpty(sipConfig.getSipAccount())
                    || TextUtils.isEmpty(sipConfig.getSipPassword())
                    || TextUtils.isEmpty(sipConfig.getSipDomain())){
                Tr069Log.error(LOG_TAG, "");
                return;
            }
            Tr069Log.debug(sipConfig.getSipAccount() + "");
            //发送事件
            EventBroadcaster.broadcastNotice("0", "");
            sendEventResult(5, "", "");
        }
        else if(2 == code){
            // data must not be null for code 2. Example: a cookie of "SID=ab12; Path=/" stores
            // "SID=ab12".
            String cookie = data.getString("cookie");
            if(!TextUtils.isEmpty(cookie)){
                // the session id is the part before the first ';', or the whole cookie if there is none
                int end = cookie.indexOf(";");
                String sessionId = end >= 0 ? cookie.substring(0, end) : cookie;
                Tr069Log.debug(LOG_TAG, "");
                Prefs.putString("key_session_id", sessionId);
            }
        }
        else if(3 == code)
        {
            // Code 3 blanks the stored session id with an empty string rather than removing the
            // key.
            Prefs.putString("key_session_id", "");
        }
    }

}
