/*
 * Plays a recorded audio file on tap and animates a speaker icon while it plays. setRecord
 * prepares a MediaPlayer for the path, shows the length in whole seconds and installs a click
 * handler that toggles between stopPlaying and startPlaying. startPlaying prepares the player
 * again and starts a 500 ms Timer. The timer's task posts frame codes to a Handler that swaps the
 * icon image, and once playback ends it posts the resting frame and cancels its own timer.
 * Detaching from the window stops the timer and releases the player.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordPlayerButton extends LinearLayout {

    private static final String TAG = "RecordPlayerButton";
    private String mRecordPath;
    private TextView mTimeText;

    private ImageView playImage;
    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Frame counter shared with the timer task; it cycles through 0, 1 and 2 and keeps its value
     * across playbacks.
     */
    private int index = 1;

    private PlayAnimationHandler playHandler = null;
    private MediaPlayer mPlayer = new MediaPlayer();

    public RecordPlayerButton(Context context) {
        this(context, null);
    }

    public RecordPlayerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordPlayerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_record_player_button, this);

        playImage = (ImageView) findViewById(R.id.play_image);
        mTimeText = (TextView) findViewById(R.id.time_text);
    }

    public void setRecord(String recordPath) {
        // A null or empty path leaves the previous path, player and click handler as they were.
        if (!TextUtils.isEmpty(recordPath)) {
            mRecordPath = recordPath;
            try {
                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                }
                // reset returns the player to its idle state, so setDataSource is allowed even
                // when a file was loaded before.
                mPlayer.reset();
                mPlayer.setDataSource(mRecordPath);
                mPlayer.prepare();
                // getDuration is in milliseconds and integer division truncates, so 65,800 ms
                // shows as 65.
                mTimeText.setText(mPlayer.getDuration() / 1000 + "'\'");
            } catch (IOException e) {
                Log.e(TAG, "prepare() failed");
            }

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a detach mPlayer is null, so a tap goes to startPlaying, which builds
                    // a new player.
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        stopPlaying();
                    } else {
                        startPlaying();
                    }
                }
            });
        }
    }

    private void startPlaying() {
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            // A stopped MediaPlayer must be prepared again before it can start, which is why every
            // start repeats reset and prepare.
            mPlayer.reset();
            mPlayer.setDataSource(mRecordPath);
            mPlayer.prepare();
            mTimeText.setText(mPlayer.getDuration() / 1000 + "'\'");
            mPlayer.start();
            startPlayAnimation(playImage);
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
        }
    }

    private void stopPlaying() {
        // Only stops the player; on its next tick the animation task sees that playback has
        // stopped and shows the resting frame.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    private void startPlayAnimation(final ImageView iv) {
        // Cancels any earlier timer so that only one task drives the icon.
        stopPlayAnimation();
        timer = new Timer();
        final Timer currentTimer = timer;
        // Tells the previous handler to show its resting frame before it is replaced.
        if (playHandler != null) {
            Message msg = new Message();
            msg.what = 3;
            playHandler.sendMessage(msg);
        }
        playHandler = new PlayAnimationHandler(iv);

        timerTask = new TimerTask() {
            // Lets the task tell "not yet started" apart from "finished", so the timer is
            // cancelled only after playback has been seen running.
            public boolean wasPlaying = false;

            public void run() {
                if (mPlayer.isPlaying()) {
                    wasPlaying = true;
                    // Starting from 1, the codes sent are 2, 0, 1, 2 and so on, each selecting a
                    // frame.
                    index = (index + 1) % 3;
                    Message message = new Message();
                    message.what = index;
                    playHandler.sendMessage(message);
                } else {
                    Message msg = new Message();
                    // Code 3 falls outside 0 to 2, so the handler takes its default branch and
                    // shows the resting frame.
                    msg.what = 3;
                    playHandler.sendMessage(msg);
                    if (wasPlaying) {
                        currentTimer.cancel();
                    }
                }
            }
        };
        // Runs immediately and then every 500 ms on the Timer's own thread; the Handler carries
        // each image change back to the thread that created it.
        timer.schedule(timerTask, 0, 500);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayAnimation();
        // Releases the native player; setting the field to null makes the next setRecord or tap
        // create a fresh one.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void stopPlayAnimation() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Static, so it holds no reference to the button; codes 0, 1 and 2 select the three playing
     * frames and any other code selects the third.
     */
    private static class PlayAnimationHandler extends Handler {
        ImageView imageView;
        public PlayAnimationHandler(ImageView iv) {
            imageView = iv;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    imageView.setImageResource(R.drawable.voice_playing_f1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.voice_playing_f2);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.voice_playing_f3);
                    break;
                default:
                    imageView.setImageResource(R.drawable.voice_playing_f3);
                    break;
            }

        }
    }
}
