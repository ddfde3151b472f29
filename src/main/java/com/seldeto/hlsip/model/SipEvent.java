/*
 * Carries registration, call and media notifications in one event type. The type field picks which
 * fields are filled, and each static factory sets only its own subset, leaving the other fields at
 * their defaults. Type codes fall in separate bands from bases 10000, 20000 and 30000, so the
 * bands cannot overlap, and none of them clash with the small SipCallback codes 1 to 7 and 101 to
 * 103.
 */
package com.seldeto.hlsip.model;

import com.seldeto.hlsip.protocol.message.Message2;

public class SipEvent {
    private static final int REG_EVENT_BASE = 10000;

    public static final int REG_SUCCESS = REG_EVENT_BASE + 1;
    public static final int REG_FAILED = REG_EVENT_BASE + 2;
    public static final int REG_TIMEOUT = REG_EVENT_BASE + 3;

    private static final int CALL_EVENT_BASE = 20000;

    public static final int CALL_RINGING = CALL_EVENT_BASE + 1;
    public static final int CALL_ACCEPTED = CALL_EVENT_BASE + 2;
    public static final int CALL_CLOSED = CALL_EVENT_BASE + 3;
    public static final int CALL_TIMED_OUT = CALL_EVENT_BASE + 4;
    public static final int CALL_REFUSED = CALL_EVENT_BASE + 5;
    /**
     * Busy and error jump to +10 and +11, so 20006 to 20009 stay unused.
     */
    public static final int CALL_BUSY = CALL_EVENT_BASE + 10;
    public static final int CALL_ERROR = CALL_EVENT_BASE + 11;

    private static final int MEDIA_EVENT_BASE = 30000;

    public static final int MEDIA_EVENT = MEDIA_EVENT_BASE + 1;

    public int type;

    public boolean success;

    public String reason;

    public String result;

    public int handle;
    public String account;


    public SipMediaInfo mediaInfo;

    public Message2 event;

    /**
     * Leaves handle at 0 and account and mediaInfo null.
     */
    public static SipEvent ofStatus(int type, boolean success, String reason, String result) {
        SipEvent sipEvent = new SipEvent();
        sipEvent.success = success;
        sipEvent.reason = reason;
        sipEvent.result = result;
        sipEvent.type = type;

        return sipEvent;
    }

    public static SipEvent ofCall(int type, int handle, String account, String result) {
        SipEvent sipEvent = new SipEvent();
        sipEvent.type = type;
        sipEvent.handle = handle;
        sipEvent.account = account;
        sipEvent.result = result;

        return sipEvent;
    }

    public static SipEvent ofMedia(int type, int handle, SipMediaInfo mediaInfo) {
        SipEvent event = new SipEvent();
        event.type = type;
        event.handle = handle;
        event.mediaInfo = mediaInfo;

        return event;
    }

    public static SipEvent ofEvent(Message2 message2) {
        SipEvent event = new SipEvent();
        // Fixes the type to MEDIA_EVENT and leaves mediaInfo null, so only the wrapped message
        // carries data.
        event.type = MEDIA_EVENT;
        event.event = message2;

        return event;
    }
}
