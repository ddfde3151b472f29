package com.h.capture;

import com.h.capture.decode.CaptureHandler;

/**
 * The screen that hosts the QR scanner: where the crop square lies in the camera frame, the
 * frame's orientation, and what to do with a decoded text.
 */
public interface CaptureActivity2 {

    int getX();

    int getY();

    int getCropWidth();

    int getCropHeight();

    boolean isLandscape();

    CaptureHandler getCaptureActivityHandler();

    void handleDecode(String result);
}
