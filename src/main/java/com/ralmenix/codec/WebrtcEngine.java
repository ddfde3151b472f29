/*
 * Public entry point wrapping one WebrtcSession. The constructor builds the session, and every
 * other call forwards to it after a null check, converting IScalingType to the webrtc constant.
 * Renderers and the swap-at-init flag must be set before startEngine, because the session reads
 * them only when it starts. stopEngine also stops the optional AudioManager2 from initAudioManager
 * before releasing the session.
 */
package com.ralmenix.codec;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralmenix.codec.rtc.AudioManager2;

import java.util.Set;

import org.webrtc.Logging;
import org.webrtc.SurfaceViewRenderer;

public class WebrtcEngine {
    private static final String TAG = WebrtcEngine.class.getSimpleName();

    private WebrtcSession webrtcSession = null;
    private AudioManager2 audioManager=null;

    public WebrtcEngine(Context context, WebrtcListener listener) {
        if (webrtcSession == null) {
            webrtcSession = new WebrtcSession(context, listener);
        } else {
            Logging.e(TAG, "webrtcSession forget to release?!");
        }
    }

    public void setLocalRender(SurfaceViewRenderer renderer, IScalingType scalingType) {
        if (webrtcSession != null) {
            webrtcSession.setLocalRender(renderer, scalingType.getValue());
        }
    }

    public void setRemoteRender(SurfaceViewRenderer renderer, IScalingType scalingType) {
        if (webrtcSession != null) {
            webrtcSession.setRemoteRender(renderer, scalingType.getValue());
        }
    }

    /**
     * Synchronized with stopEngine so a start and a stop from different threads do not interleave;
     * the session ignores a second start until it is stopped.
     */
    public synchronized void startEngine(MediaParameter mediaParameter) {
        Log.d(TAG, "start()");
        if (webrtcSession != null) {
            webrtcSession.startEngine(mediaParameter);
        }
    }

    /**
     * The audio manager is present only if initAudioManager ran; it is stopped and dropped before
     * the session is released.
     */
    public synchronized void stopEngine() {
        if(audioManager!=null) {
            audioManager.stop();
            audioManager=null;
        }
        if (webrtcSession != null) {
            webrtcSession.stopEngine();
        }
    }

    /**
     * Takes effect only on the next startEngine, when the session's startSession applies it.
     */
    protected void setSwappedFeedsWhenInit(boolean value) {
        if (webrtcSession != null) {
            webrtcSession.setSwapFeedsWhenInit(value);
        }
    }

    /**
     * Flips the session's current swap state.
     */
    public void setSwappedFeedsExchange() {
        if (webrtcSession != null) {
            webrtcSession.toggleSwappedFeeds();
        }
    }

    public void setSwappedFeeds(boolean value) {
        if (webrtcSession != null) {
            webrtcSession.setSwappedFeeds(value);
        }
    }

    public void setAudioEnabled(boolean enable) {
        if (webrtcSession != null) {
            webrtcSession.setAudioEnabled(enable);
        }
    }

    public void setVideoEnabled(boolean enable) {
        if (webrtcSession != null) {
            webrtcSession.setVideoEnabled(enable);
        }
    }

    public void pauseVideo() {
        if (webrtcSession != null) {
            webrtcSession.pauseVideo();
        }
    }

    public void resumeVideo() {
        if (webrtcSession != null) {
            webrtcSession.resumeVideo();
        }
    }

    /**
     * Needs a started engine, because the session calls its peer connection client directly.
     */
    public void changeCaptureFormat(int width, int height, int framerate) {
        if (webrtcSession != null) {
            webrtcSession.changeCaptureFormat(width, height, framerate);
        }
    }

    public void switchCamera() {
        if (webrtcSession != null) {
            webrtcSession.switchCamera();
        }
    }

    public void sendDtmf(int digit){
        if(webrtcSession!=null){
            webrtcSession.sendDtmf(digit);
        }
    }

    /**
     * Only clears a flag that is read when the connection is created, so it affects the next
     * startEngine, not a running call.
     */
    public void disableOrientationExtend(){
        if(webrtcSession!=null){
            webrtcSession.disableOrientationExtend();
        }
    }

    /**
     * Starts a call with fixed settings: audio payload 0 (PCMU in the session's table), video at
     * 352x288 and 10 fps with bit rate 512, both directions, and inband DTMF. No remote IP or port
     * is set, so ICE candidates keep their own addresses.
     */
    public void runTest() {
        MediaParameter mediaParameter = new MediaParameter();
        mediaParameter.audio_payload = 0;
        mediaParameter.audio_direct = MediaParameter.DIRECT_SENDRECV;
        mediaParameter.video_payload = 99;
        mediaParameter.video_direct = MediaParameter.DIRECT_SENDRECV;
        mediaParameter.video_width = 352;
        mediaParameter.video_height = 288;
        mediaParameter.video_frameRate = 10;
        mediaParameter.video_bitRate = 512;
        mediaParameter.dtmf_inband=1;//inband dtmf
        mediaParameter.dtmf_payload=126;//inband dtmf
        startEngine(mediaParameter);
    }

    /**
     * Switches the session to screen capture. A result code other than RESULT_OK makes capturer
     * creation fail.
     */
    public void setScreenCaptureData(Intent intent, int result) {
        if (webrtcSession != null) {
            webrtcSession.setScreenCaptureData(intent, result);
        }
    }

    /**
     * Creates and starts an AudioManager2 whose device-change callback only logs; stopEngine stops
     * it.
     */
    public void initAudioManager(Context context) {
        audioManager = AudioManager2.create(context);
        Log.d(TAG, "Starting the audio manager...");
        audioManager.start(new AudioManager2.AudioManagerListener() {
            @Override
            public void onAudioDevicesChanged(final AudioManager2.AudioDevice newAudioDevice, final Set<AudioManager2.AudioDevice> availableAudioDevices) {
                onAudioManagerDevicesChanged(newAudioDevice, availableAudioDevices);
            }
        });
    }

    /**
     * Called when audio device is changed or available device list is updated.
     */
    private void onAudioManagerDevicesChanged(final AudioManager2.AudioDevice device, final Set<AudioManager2.AudioDevice> availableDevices) {
        Log.d(TAG, "onAudioManagerDevicesChanged: " + availableDevices + ", "
                + "selected: " + device);
    }
}
