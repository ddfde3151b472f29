/*
 * Shows the camera preview on its surface and records video with sound to an MP4 file, counting
 * seconds on the main thread. The surface callbacks own the camera: it opens when the surface is
 * created and is released when the surface goes away, after any recording is stopped.
 * startRecording unlocks the camera to a MediaRecorder and posts a one-second tick, which ends the
 * recording and calls the listener after MAX_SECONDS ticks. stop and releaseRecorder hand the
 * camera back by locking it again.
 */
package com.tortenor.property.widgets;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * Camera preview that records a short video to a file. Recording stops by itself after
 * MAX_SECONDS and then tells the RecordFinishedListener; getTimeCount gives the seconds recorded.
 */
public class MovieRecorderWidget extends SurfaceView implements SurfaceHolder.Callback {

    public interface RecordFinishedListener {
        void onRecordFinished();
    }

    private static final int MAX_SECONDS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private MediaRecorder recorder;
    private File recordFile;
    /**
     * Whole seconds since the last startRecording, raised once per tick. stop does not reset it,
     * so getTimeCount after a recording reports that recording's length, at most MAX_SECONDS.
     */
    private int timeCount;
    private RecordFinishedListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            // With MAX_SECONDS at 10, the tenth tick, about ten seconds after start, ends the
            // recording. Earlier ticks repost themselves one second on.
            if (timeCount >= MAX_SECONDS) {
                stop();
                if (listener != null) {
                    listener.onRecordFinished();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MovieRecorderWidget(Context context) {
        this(context, null);
    }

    public MovieRecorderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (RuntimeException | IOException e) {
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping first lets releaseRecorder relock the camera before the preview is stopped and
        // the camera is released.
        stop();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Starts recording into a new file of the app's movies folder. */
    public void startRecording(RecordFinishedListener listener) {
        this.listener = listener;
        timeCount = 0;
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // getExternalFilesDir returns null when shared storage is not available, so the app's
        // internal files folder is used instead.
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        dir.mkdirs();
        recordFile = new File(dir, "recording_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            if (camera != null) {
                // MediaRecorder can only use a camera the app has unlocked; releaseRecorder locks
                // it again.
                camera.unlock();
                recorder.setCamera(camera);
            }
            recorder.setPreviewDisplay(getHolder().getSurface());
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            return;
        }
        handler.postDelayed(tick, 1000);
    }

    /** Stops recording; the file keeps what was recorded. */
    public void stop() {
        handler.removeCallbacks(tick);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    public File getRecordFile() {
        return recordFile;
    }

    public int getTimeCount() {
        return timeCount;
    }
}
