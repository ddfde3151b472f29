/*
 * Shows a full-screen "+credit" label with a coin sound and then closes itself. The steps run in a
 * chain of callbacks. Once the sound sample has loaded, the text rises from just above its
 * position to the vertical middle and the sound plays as the rise starts. After a 500 ms pause the
 * text falls off the bottom, and the end of the fall finishes the activity.
 */
package com.tortenor.property.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.melnotia.xtlibs.utils.ViewUtils;

public class ShowCreditActivity extends Activity {
    public static final String ARG_CREDIT = "credit";

    private SoundPool soundPool;
    private int streamVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags must be requested before setContentView, or Android throws;
        // hence they come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_credit);

        Bundle extras = getIntent().getExtras();
        // With no extras there is nothing to show, so the activity closes at once and creates no
        // SoundPool.
        if (extras == null) {
            finish();
        } else {
            final String credit = extras.getString(ARG_CREDIT);
            AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            streamVolume = mgr.getStreamVolume(AudioManager.STREAM_RING);
            // The pool allows up to 10 simultaneous streams on the system audio stream.
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            // Loading is asynchronous, so the soundId may not be playable yet; the animation
            // therefore waits for the load-complete callback below.
            final int soundId = soundPool.load(this,R.raw.coin_land,0);

            final TextView mCreditText = (TextView) findViewById(R.id.credit_text);
            mCreditText.setVisibility(View.VISIBLE);
            mCreditText.setText("+" + credit);

            Display display = getWindowManager().getDefaultDisplay();
            final int displayHeight = display.getHeight();

            // 先测量，才能取到文字的高度
            ViewUtils.measureView(mCreditText);

            final int infoHeight = mCreditText.getMeasuredHeight();
            // Offsets are measured from the text's laid-out position. With a 1920 px display and
            // 100 px text, the rise goes from -100 to 910, which centres the text, and the fall
            // goes from 910 to 2020, fully below the screen.
            final TranslateAnimation riseAnimation = new TranslateAnimation(0, 0, 0 - infoHeight, displayHeight / 2 - infoHeight / 2);
            riseAnimation.setDuration(500);
            riseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Keeps the text at the middle after the rise ends, so it does not jump back before
            // the fall begins.
            riseAnimation.setFillAfter(true);
            final TranslateAnimation fallAnimation = new TranslateAnimation(0, 0, displayHeight / 2 - infoHeight / 2, displayHeight + infoHeight);
            fallAnimation.setDuration(500);
            fallAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            fallAnimation.setFillAfter(true);

            // Starting the rise from here ties the animation to the sound being ready.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool sound, int sampleId, int status) {
                    mCreditText.startAnimation(riseAnimation);
                }
            });
            riseAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The coin sound plays at the start of the rise, at the volume read from the
                    // ring stream.
                    soundPool.play(soundId, streamVolume, streamVolume, 0, 0, 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        // Holds the text at the middle for 500 ms before the fall starts.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mCreditText.startAnimation(fallAnimation);
                }
            });

            fallAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The end of the fall is the only place the activity closes itself once a
                    // credit was shown.
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finish when there were no extras, where no pool was
        // created.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    /**
     * The credit string is shown after a "+" sign, so "5" appears as "+5".
     */
    public static Intent makeCreditIntent(Context from, String credit) {
        Intent intent = new Intent(from, ShowCreditActivity.class);
        intent.putExtra(ARG_CREDIT, credit);
        return intent;
    }
}
