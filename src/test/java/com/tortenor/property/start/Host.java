package com.tortenor.property.start;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.h.capture.camera.CameraManager;
import com.ralmenix.lxj.ui.ViewController;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

import static org.robolectric.Shadows.shadowOf;

/**
 * The devices and the host around the app in a run of the start: the camera, the platform's
 * location fix, the push service, a web page's script and a host app calling the door library.
 * Each does what the device or the page would and leaves the rest to the app's own code.
 */
public class Host {

    private final AppDriver app;
    private final Application context = RuntimeEnvironment.getApplication();
    private static String cameraFile;
    private Intent capture;
    private Activity captureFrom;
    private int seen;
    private final Set<SurfaceHolder> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    private int pushId = -1;
    private String pushAlert;
    private String pushExtra;

    public Host(AppDriver app) {
        this.app = app;
        seen = app.outsideIntents().size();
    }

    /**
     * The camera: its next photo or video is FILE. A capture the app has sent out and not yet had
     * back is answered now (see devices), else the next one, or the next recording of the app's
     * own MediaRecorder (Recorder); the code scanner's preview frame is FILE too.
     */
    public void camera(String file) {
        if (!new File(file).isFile()) throw new IllegalArgumentException("no file " + file);
        cameraFile = new File(file).getAbsolutePath();
        System.setProperty(CameraManager.IMAGE_PROPERTY, cameraFile);
    }

    /** The platform's location fix becomes LAT LNG (GPS), handed to the listeners it has. */
    public void location(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The push service delivers a message with these extras (JSON) and alert; "open" taps the last. */
    public String push(String args) {
        if (args.equals("open")) {
            if (pushId < 0) throw new IllegalArgumentException("no notification to open");
            JPushInterface.openNotification(context, pushId, pushAlert, pushExtra);
            return "push: notification " + pushId + " opened";
        }
        int end = args.lastIndexOf('}') + 1;
        if (!args.startsWith("{") || end == 0) throw new IllegalArgumentException("push JSON [ALERT]");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).size();
        int id = JPushInterface.deliverNotification(context, args.substring(end).trim(), args.substring(0, end));
        if (id < 0) return "push: not delivered (push is stopped)";
        pushId = id;
        pushAlert = args.substring(end).trim();
        pushExtra = args.substring(0, end);
        app.settle();
        StringBuilder sb = new StringBuilder("push: notification " + id + " delivered");
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        for (int i = before; i < shown.size(); i++) {
            sb.append("\nnotification shown: ").append(shown.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return sb.toString();
    }

    /**
     * A web page's script calls the app: NAME is a handler the page calls through the bridge
     * (WebViewJavascriptBridge.callHandler(NAME, ARGS); "send" for the default handler) or a method
     * of an object the app gave the page (OBJECT.METHOD or METHOD, ARGS split by spaces).
     */
    public void page(String name, String args) {
        List<WebView> pages = new ArrayList<>();
        webViews(app.current().getWindow().getDecorView(), pages);
        for (WebView page : pages) {
            Map<String, Object> objects = ReflectionHelpers.getField(shadowOf(page), "javascriptInterfaces");
            for (Map.Entry<String, Object> object : objects.entrySet()) {
                for (Method m : object.getValue().getClass().getMethods()) {
                    if (!m.isAnnotationPresent(JavascriptInterface.class)) continue;
                    if (m.getName().equals("callHandler") && m.getParameterCount() == 3) {
                        if (name.contains(".")) continue;
                        call(m, object.getValue(), name.equals("send") ? "" : name, args, "");
                        return;
                    }
                    if (name.equals(m.getName()) || name.equals(object.getKey() + "." + m.getName())) {
                        call(m, object.getValue(), (Object[]) args.split("\\s+", m.getParameterCount()));
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no page on screen takes " + name);
    }

    private static void call(Method m, Object target, Object... args) {
        try {
            m.setAccessible(true);
            m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(m.getName() + ": " + (e.getCause() != null ? e.getCause() : e), e);
        }
    }

    private static void webViews(View v, List<WebView> found) {
        if (!v.isShown()) return;
        if (v instanceof WebView) found.add((WebView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /** A host app opens the door library's screen of this type with its context (the screen on top). */
    public void open(String viewType) {
        ViewController.ViewType type;
        try {
            type = ViewController.ViewType.valueOf(viewType);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("no view type " + viewType + ", one of " + java.util.Arrays.toString(ViewController.ViewType.values()));
        }
        ViewController.getInstance().startActivity(app.current(), type);
    }

    /**
     * After each action, what the devices do on their own: the display gives a new SurfaceView its
     * surface, and the camera answers a capture the app sent out once it has a picture.
     */
    public String devices() {
        String done = "";
        List<Intent> sent = app.outsideIntents();
        for (; seen < sent.size(); seen++) {
            String action = sent.get(seen).getAction();
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
                capture = sent.get(seen);
                captureFrom = app.current();
            }
        }
        if (capture != null && !app.waiting(capture)) capture = null; // the person left the camera (back)
        if (capture != null && cameraFile != null && captureFrom == app.current()) {
            Intent request = capture;
            String file = cameraFile;
            capture = null;
            cameraFile = null;
            done = "camera: " + answer(request, file);
        }
        if (app.current() != null) surfaces(app.current().getWindow().getDecorView());
        app.settle();
        return done;
    }

    /** As a camera app does: writes the picture where the app asked, or hands back a small one. */
    private String answer(Intent request, String file) {
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = null;
        if (out != null) {
            try (OutputStream to = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath())
                    : context.getContentResolver().openOutputStream(out)) {
                to.write(Files.readAllBytes(new File(file).toPath()));
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        } else if (MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction())) {
            result = new Intent().setData(Uri.fromFile(new File(file)));
        } else {
            result = new Intent().putExtra("data", BitmapFactory.decodeFile(file));
        }
        app.answer(request, Activity.RESULT_OK, result);
        return file + (out != null ? " written to " + out : " handed back");
    }

    private void surfaces(View v) {
        if (!v.isShown()) return;
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            if (surfaces.add(holder)) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * The camera as the app's own MediaRecorder records from it (the start's shadow of MediaRecorder):
     * the recording is the pending camera FILE, written where the recorder was told; its frames,
     * which the platform's MediaMetadataRetriever reads for that path, are FILE's picture at the video
     * size the app set (else 320x240), and it lasts as long as the recorder ran on the app's clock.
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private long started;

        @Override
        @Implementation
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            String out = getOutputPath();
            if (cameraFile == null || out == null) return;
            try {
                Files.copy(new File(cameraFile).toPath(), new File(out).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            Bitmap picture = BitmapFactory.decodeFile(cameraFile);
            cameraFile = null;
            int w = getVideoWidth() > 0 ? getVideoWidth() : 320, h = getVideoHeight() > 0 ? getVideoHeight() : 240;
            long ms = SystemClock.uptimeMillis() - started;
            ShadowMediaMetadataRetriever.addMetadata(out, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(w));
            ShadowMediaMetadataRetriever.addMetadata(out, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(h));
            ShadowMediaMetadataRetriever.addMetadata(out, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            // the frame the platform's video thumbnail takes: the middle one
            if (picture != null) ShadowMediaMetadataRetriever.addFrame(out, ms * 1000 / 2, Bitmap.createScaledBitmap(picture, w, h, true));
        }
    }
}
