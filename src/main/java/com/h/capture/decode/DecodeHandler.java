/*
 * Runs on the decode thread. For message 2 it takes a preview frame (bytes, width in arg1, height
 * in arg2) and decodes the activity's crop region with ZBar. It reports to the activity's capture
 * handler: message 4 carries the text, and an empty message 3 means nothing was found. Message 6
 * ends this thread's looper.
 */
package com.h.capture.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dtr.zbar.build.ZBarDecoder;
import com.h.capture.CaptureActivity2;

final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    CaptureActivity2 activity = null;

    ZBarDecoder decoder = new ZBarDecoder();

    DecodeHandler(CaptureActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                decode((byte[]) message.obj, message.arg1, message.arg2);// 二维码解析
                break;
            case 6:
                Looper.myLooper().quit();
                break;
            default:
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        String result;
        // In portrait the frame is turned 90 degrees clockwise, and its width and height are
        // swapped for decodeCrop. For example, with width 4 and height 2, source pixel x=1, y=0
        // (index 1) lands at 1*2+2-0-1 = 3, which is row 1, column 1 of the 2-wide result. Only
        // the first width*height bytes are moved; any remainder of rotatedData stays zero.
        if (!activity.isLandscape()) {
            // Rotate the frame by 90 degrees for portrait orientation
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
            }
            result = decoder.decodeCrop(rotatedData, height, width, activity.getX(), activity.getY(), activity.getCropWidth(), activity.getCropHeight());
        } else {
            result = decoder.decodeCrop(data, width, height, activity.getX(), activity.getY(), activity.getCropWidth(), activity.getCropHeight());
        }
        // No message is sent when the activity has no capture handler, so the loop stops there.
        if (result != null) {
            if (activity.getCaptureActivityHandler() != null) {
                Message message = new Message();
                message.obj = result;
                message.what = 4;
                activity.getCaptureActivityHandler().sendMessage(message);
            }
        } else {
            if (activity.getCaptureActivityHandler() != null) {
                activity.getCaptureActivityHandler().sendEmptyMessage(3);
            }
        }
    }

}
