/*
 * Stand-in for the door station at the other end of the intercom (a device): it calls the app
 * through the native SIP stand-in (stubs/native/hlsip.c). Used by the start command's "call"
 * action and by tests.
 */
package com.seldeto.hlsip;

public class DoorStation {

    /** The station NUMBER makes a video call to the registered account; its handle, -1 when not registered. */
    public static int ring(String number) {
        return ring0(number, 3);
    }

    /** The station ends the call of that handle; -1 for no such call. */
    public static int hangUp(int handle) {
        return hangUp0(handle);
    }

    private static native int ring0(String number, int mediaType);

    private static native int hangUp0(int handle);
}
