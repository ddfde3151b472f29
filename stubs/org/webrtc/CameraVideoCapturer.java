/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is not served: only the members the
 * intercom codec calls. It moves no audio or video; it lets the call screens run.
 */
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);
    }

    /** Moves to the next camera of the device. */
    void switchCamera();
}
