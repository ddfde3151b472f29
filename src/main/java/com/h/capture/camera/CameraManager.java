package com.h.capture.camera;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the camera (a device): its preview frame is a grey image read from the file that
 * the system property "capture.image" names, a binary PGM (P5) file. Each requested frame hands
 * that image's bytes, with its width and height, to the decoder; with no file set the driver
 * does not open, as with a missing camera.
 */
public final class CameraManager {

    public static final String IMAGE_PROPERTY = "capture.image";

    private static CameraManager cameraManager;

    private byte[] frame;
    private int width;
    private int height;
    private boolean previewing;

    private CameraManager(Context context) {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder, boolean landscape) throws IOException {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) {
            throw new IOException("no camera");
        }
        InputStream in = new FileInputStream(path);
        try {
            readPgm(in);
        } finally {
            in.close();
        }
    }

    private String token(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '#') {
                while ((c = in.read()) != -1 && c != '\n') {
                    // comment
                }
            } else if (Character.isWhitespace(c)) {
                if (sb.length() > 0) {
                    break;
                }
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private void readPgm(InputStream in) throws IOException {
        if (!"P5".equals(token(in))) {
            throw new IOException("not a P5 image");
        }
        width = Integer.parseInt(token(in));
        height = Integer.parseInt(token(in));
        token(in);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        frame = bytes.toByteArray();
        if (frame.length < width * height) {
            throw new IOException("short image");
        }
    }

    public Point getCameraResolution() {
        return new Point(width, height);
    }

    public void closeDriver() {
        frame = null;
        previewing = false;
    }

    public void startPreview() {
        previewing = frame != null;
    }

    public void stopPreview() {
        previewing = false;
    }

    /**
     * Sends the frame to the handler as message what (arg1 width, arg2 height, obj the bytes).
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (previewing && handler != null) {
            handler.obtainMessage(what, width, height, frame).sendToTarget();
        }
    }

    /**
     * The stand-in is always in focus: message what comes back after 1.5 s.
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (previewing && handler != null) {
            handler.sendEmptyMessageDelayed(what, 1500L);
        }
    }
}
