/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is not served: only the members the
 * intercom codec calls. It moves no audio or video; it lets the call screens run.
 */
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
