/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is not served: only the members the
 * intercom codec calls. It moves no audio or video; it lets the call screens run.
 */
package org.webrtc;

import android.hardware.Camera;

/** The device's cameras as android.hardware.Camera lists them, named by index. */
public class Camera1Enumerator implements CameraEnumerator {

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(i);
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName), info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(getDeviceNames(), deviceName);
    }

    static class CameraCapturer implements CameraVideoCapturer {
        private final String[] names;
        private int current;
        private boolean capturing;

        CameraCapturer(String[] names, String name) {
            this.names = names;
            this.current = java.util.Arrays.asList(names).indexOf(name);
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            capturing = true;
        }

        @Override
        public void stopCapture() {
            capturing = false;
        }

        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public void dispose() {
            capturing = false;
        }

        @Override
        public void switchCamera() {
            if (names.length > 1) {
                current = (current + 1) % names.length;
            }
        }
    }
}
