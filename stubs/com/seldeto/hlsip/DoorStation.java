/*
 * Stand-in for the door station at the other end of the intercom (a device): it calls the app
 * through the native SIP stand-in (stubs/native/hlsip.c). Used by the start command's "call"
 * action and by tests. When a call of its ends, the station reports it to the platform (its call
 * log, posted to the terminal server of the stand-in server), which keeps the record and pushes it
 * to the called account.
 */
package com.seldeto.hlsip;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DoorStation {

    /** The station NUMBER makes a video call to the registered account; its handle, -1 when not registered. */
    public static int ring(String number) {
        return ring0(number, 3);
    }

    /** The station ends the call of that handle; -1 for no such call. */
    public static int hangUp(int handle) {
        return hangUp0(handle);
    }

    /** Called by the SIP stand-in: the call from STATION to ACCOUNT, rung at RANG (epoch seconds), ended. */
    static void callEnded(String station, String account, long rang, boolean answered, int seconds) {
        String report = "<message><msgType>CallRecordRequest</msgType><deviceCode>" + station + "</deviceCode>"
                + "<calledNumber>" + account + "</calledNumber><callTime>" + rang + "</callTime>"
                + "<isAnswer>" + (answered ? 1 : 0) + "</isAnswer><duration>" + seconds + "</duration></message>";
        new Thread(() -> {
            try {
                URL platform = new URL("http://127.0.0.1:" + Integer.getInteger("stub.port", 18960) + "/service/terminalHandle");
                HttpURLConnection c = (HttpURLConnection) platform.openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(report.getBytes(StandardCharsets.UTF_8));
                }
                c.getInputStream().close();
            } catch (java.io.IOException e) {
                System.err.println("door station " + station + ": call log not sent: " + e);
            }
        }, "door station " + station).start();
    }

    private static native int ring0(String number, int mediaType);

    private static native int hangUp0(int handle);
}
