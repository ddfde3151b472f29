/*
 * Shows a full-screen start screen with a video surface and three buttons: skip, log in and
 * register. Creating the surface builds a MediaPlayer bound to it, pausing the activity pauses
 * that player, and destroying the surface releases it. The "hasAction" extra set by makeIntent is
 * read in onCreate and decides whether skipping opens GuideActivity or only closes this screen.
 * Both the login and register buttons start their screen and then finish this one.
 */
package com.tortenor.property.activities.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.activities.login.RegisterActivity;
import com.tortenor.property.common.AppPrefs;

public class AdvertisementActivity extends Activity implements View.OnClickListener{
    private static final String TAG = AdvertisementActivity.class.getSimpleName();

    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private TextView skipButton;
    private Button toLoginButton, toRegisterButton;
    /**
     * paused stops pause() from pausing the same player twice; guideEnabled starts true and is
     * overwritten from the intent in onCreate.
     */
    private boolean paused, guideEnabled = true;
    private SurfaceHolder surfaceHolder;

    /**
     * Callers pass hasAction=true to send a skip on to the guide screen, or false to just close
     * this one; the extra key must match the one read in onCreate.
     */
    public static Intent makeIntent(Context context, boolean hasAction) {
        Intent intent = new Intent(context, AdvertisementActivity.class);
        intent.putExtra("hasAction", hasAction);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so the title and fullscreen
        // setup comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        // Defaults to true when the extra is missing, so a launch without makeIntent still leads
        // to the guide on skip.
        guideEnabled = getIntent().getBooleanExtra("hasAction", true);

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with JPushInterface.onResume below so the push SDK sees each pause and resume of
        // this screen.
        JPushInterface.onPause(this);
        // Safe to call before the surface exists, because pause() returns early while mediaPlayer
        // is still null.
        pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    private void initView() {
        surfaceView = (SurfaceView)this.findViewById(R.id.movie_surfaceView);
        skipButton = (TextView)this.findViewById(R.id.skip_btn);
        toLoginButton = (Button)this.findViewById(R.id.to_login_btn);
        toRegisterButton = (Button)this.findViewById(R.id.to_register_btn);

        //视频的控制
        surfaceHolder = surfaceView.getHolder();
        // The player's lifetime follows the surface: surfaceCreated builds a new player through
        // play() and surfaceDestroyed releases it.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.i(TAG, "surfaceHolder destroyed.");

                if (mediaPlayer != null)
                    mediaPlayer.release();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.i(TAG, "surfaceHolder created.");
                play();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.i(TAG, "surfaceHolder changed.");
            }
        });

        // Surface types are only honoured on older platform levels; newer ones set the type
        // automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        skipButton.setOnClickListener(this);
        toLoginButton.setOnClickListener(this);
        toRegisterButton.setOnClickListener(this);
    }

    /**
     * Builds a fresh player each time the surface is created, clears the paused flag, sends audio
     * to the music stream and renders onto surfaceHolder.
     */
    private void play() {
        Log.i(TAG, "play");
        mediaPlayer = new MediaPlayer();
        paused = false;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(surfaceHolder);
    }

    /**
     * Does nothing when no player exists yet or when it is already paused, so repeated onPause
     * calls have no extra effect.
     */
    private void pause() {
        Log.i(TAG, "pause");
        if (paused || mediaPlayer == null)
            return;

        mediaPlayer.pause();
        paused = true;
    }

    private void reset() {
        Log.i(TAG, "reset");
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * After release this player instance can't be reused; only play() creates a new one.
     */
    private void stop() {
        Log.i(TAG, "stop");
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_login_btn:
                // The global preference is opened before the last login name is read, so
                // LoginActivity opens with that name filled in.
                AppPrefs appPrefs = AppPrefs.getInstance(this);
                appPrefs.openGlobalPreference();
                startActivity(LoginActivity.makeAutoLoginFailureIntent(this, appPrefs.getLastLoginName()));
                finish();
                break;
            case R.id.to_register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.skip_btn:
                skipAdvertisement();
                break;
            default:
                break;
        }
    }

    /**
     * When guideEnabled is true the guide screen replaces this one; otherwise finishing returns to
     * whatever started this screen.
     */
    private void skipAdvertisement() {
        if (guideEnabled) {
            startActivity(new Intent(AdvertisementActivity.this, GuideActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
