/*
 * Lazily created singleton that rings and vibrates for a call. start or scheduleRinger records the
 * ringtone type and posts a RingerModeChecker to run after 500 ms. When it runs, it reads the
 * current ringer mode and handleRingerMode first tears down any player and vibration, then plays a
 * looping ringtone, vibrates, or stays silent. stop tears both down and cancels a checker that is
 * still pending. Audio focus is requested and abandoned separately, through one shared listener.
 */
package com.ralmenix.vdoor.notify;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;

import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoor.util.LogUtil;

/**
 * 铃声与震动管理。ringtoneType 为 call 播放通话铃声,
 * 为 door 播放门铃铃声, 为 callback 播放回拨铃声
 */
public class AlertPlayer {

    private static AlertPlayer instance;

    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private boolean vibrateEnabled = true;

    /* call|door|callback */
    private String ringtoneType = "call";
    /**
     * Kept in a field so requestAudioFocus and abandonAudioFocus pass the same listener
     * instance. Abandoning focus is matched by listener.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // 焦点变化不做处理
        }
    };
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * calls getInstance. That thread must have a looper, and the checker runs on it.
     */
    private Handler handler = new Handler();
    private RingerModeChecker ringerModeChecker = new RingerModeChecker();

    public static AlertPlayer getInstance(){
        if(instance == null){
            instance = new AlertPlayer();
        }
        return instance;
    }


    /**
     * 循环播放呼叫铃声或者门铃铃声，并且配合震动
     * @param ringtoneType 铃声类型, call|door|callback
     */
    public void scheduleRinger(String ringtoneType) {
        // Each call posts another checker without removing an earlier one. Because
        // handleRingerMode stops current playback and vibration before starting anything, a second
        // run simply restarts the ringing.
        this.ringtoneType = ringtoneType;
        int delay = 500;
        handler.postDelayed(ringerModeChecker, delay);
    }


    public void start(String ringType, boolean shake) {
        vibrateEnabled = shake;
        scheduleRinger(ringType);
    }


    public void stop() {
        stopPlayback();
        stopVibration();
        handler.removeCallbacks(ringerModeChecker);
    }

    private void playRingtone() {
        // Relies on stopPlayback having nulled mediaPlayer just before. An unmatched type leaves
        // it null, and MediaPlayer.create returns null when it fails, so the null check below
        // skips playback in both cases.
        switch (ringtoneType) {
            case "call":
                mediaPlayer = MediaPlayer.create(VdoorManager.client(), R.raw.canon);
                break;
            case "door":
                mediaPlayer = MediaPlayer.create(VdoorManager.client(), R.raw.doorbell);
                break;
            case "callback":
                mediaPlayer = MediaPlayer.create(VdoorManager.client(), R.raw.ringback);
                break;
        }

        // 未知铃声类型或创建失败时不播放
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    private void stopPlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void startVibration(){
        if(vibrateEnabled) {
            if (vibrator == null) {
                vibrator = (Vibrator) VdoorManager.client().getSystemService(Context.VIBRATOR_SERVICE);
            }

            // Repeat index 0 loops the whole pattern: wait 1000 ms, vibrate 1500 ms, and again
            // until cancel is called.
            long[] pattern = {1000, 1500};
            vibrator.vibrate(pattern, 0);
        }
    }

    private void stopVibration(){
        if(vibrator != null){
            vibrator.cancel();
        }
    }

    class RingerModeChecker implements Runnable {
        @Override
        public void run() {
            AudioManager audioManager = (AudioManager) VdoorManager.client().getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audioManager.getRingerMode();
            handleRingerMode(ringerMode);
        }
    }

    private void handleRingerMode(int ringerMode) {
        // Stopping first keeps at most one MediaPlayer alive across repeated runs. In normal mode,
        // vibration still depends on vibrateEnabled from start.
        stopPlayback();
        stopVibration();

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                startVibration();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                playRingtone();
                startVibration();
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
        }
    }

    public void requestAudioFocus(){
        LogUtil.debug("requestAudioFocus");
        AudioManager am = (AudioManager) VdoorManager.client().getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus(){
        LogUtil.debug("abandonAudioFocus");
        AudioManager am = (AudioManager) VdoorManager.client().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(audioFocusListener);
    }
}
