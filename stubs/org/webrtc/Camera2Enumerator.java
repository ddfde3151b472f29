/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is not served: only the members the
 * intercom codec calls. It moves no audio or video; it lets the call screens run.
 */
package org.webrtc;

import android.content.Context;

/** camera2 is not offered by this stand-in: the session falls back to Camera1Enumerator. */
public class Camera2Enumerator extends Camera1Enumerator {

    public Camera2Enumerator(Context context) {
        super(true);
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
