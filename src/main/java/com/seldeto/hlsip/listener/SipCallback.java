/*
 * Defines the listener contract for events forwarded from the native bridge, with one method for
 * opened media, one for call events and one for other SIP events. IntDef groups the type constants
 * so lint checks argument values. Source retention means the annotations are gone at run time.
 */
package com.seldeto.hlsip.listener;

import android.support.annotation.IntDef;
import com.seldeto.hlsip.model.SipMediaInfo;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public
interface SipCallback {
    int  CALL_INCOMING = 1;
    int  CALL_RINGING_IN = 2;
    int  CALL_ACCEPTED_IN = 3;
    /**
     * No call event uses code 4.
     */
    int  CALL_CLOSING = 5;
    int  CALL_TIMEOUT = 6;
    int  CALL_REFUSED_IN = 7;
    int  SIP_MESSAGE = 101;
    int  SEND_MSG_STATUS = 102;
    int  REG_RESULT = 103;

    @IntDef({CALL_INCOMING, CALL_RINGING_IN, CALL_ACCEPTED_IN, CALL_CLOSING, CALL_TIMEOUT, CALL_REFUSED_IN})
    @Retention(RetentionPolicy.SOURCE)
    @interface EventType {
    }

    @IntDef({SIP_MESSAGE,SEND_MSG_STATUS, REG_RESULT})
    @Retention(RetentionPolicy.SOURCE)
    @interface MessageType {
    }

    void onOpenMedia(int handle, SipMediaInfo mediaInfo);

    void onCallEvent(@EventType int type, int handle, String account, String info);

    void onSipEvent(@MessageType int type, String account, String str);
}
