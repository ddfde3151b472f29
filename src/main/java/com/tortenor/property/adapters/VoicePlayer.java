/*
 * Click handler for a chat voice-message row that plays, stops or fetches the message's audio. The
 * static isPlaying flag and currentPlayer are shared by all instances, so a tap on any row first
 * stops what is playing. The owning activity's playMsgId records which message is playing, so the
 * activity passed in must be a ChatActivity. playVoice routes a MediaPlayer to the speaker or the
 * earpiece by the chat options, starts the icon animation and, for a received message, sends a
 * read ack and clears the unread marker. stopPlaying runs on completion or on another tap; it
 * restores the still icon and refreshes the adapter.
 */
package com.tortenor.property.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

public class VoicePlayer implements View.OnClickListener{

    /**
     * Shared by all instances. It is true from the start of playback until stopPlaying runs or a
     * start fails.
     */
    public static boolean isPlaying = false;
    private AnimationDrawable voiceAnimation = null;
    MediaPlayer mediaPlayer = null;
    ImageView voiceIcon;
    EMMessage message;
    Activity activity;
    private BaseAdapter adapter;
    /**
     * The instance whose playback started last; onClick calls stopPlaying on it.
     */
    public static VoicePlayer currentPlayer = null;
    ImageView unreadIndicator;
    private EMMessage.ChatType chatType;
    VoiceMessageBody voiceBody;

    /**
     * Reads the body and chat type from the message once, so the body must be a VoiceMessageBody.
     */
    public VoicePlayer(EMMessage message, ImageView voiceIcon, ImageView unreadIndicator, BaseAdapter adapter, Activity activity, String username) {
        this.message = message;
        this.voiceBody = (VoiceMessageBody)message.getBody();
        this.unreadIndicator = unreadIndicator;
        this.adapter = adapter;
        this.voiceIcon = voiceIcon;
        this.activity = activity;
        this.chatType = message.getChatType();

    }
    /**
     * startAnimation must have run first, since voiceAnimation is used here without a null check.
     */
    public void stopPlaying() {
        // 停止语音播放动画
        voiceAnimation.stop();

        if (message.direct == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
        // mediaPlayer can be null here when the completion listener calls this method, because the
        // listener releases and clears the player first.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        ((ChatActivity) activity).playMsgId = null;
        adapter.notifyDataSetChanged();
    }
    public void playVoice(String filePath) {
        // A missing file returns before any shared state is touched.
        if (!(new File(filePath).exists())) {
            return;
        }
        ((ChatActivity)activity).playMsgId = message.getMsgId();

        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Speaker output uses normal mode with the speakerphone on and the ring stream; otherwise
        // in-call mode and the voice-call stream send audio to the earpiece.
        if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare runs synchronously. Any failure during setup or start falls to the outer
            // catch, which releases the player and resets the shared state.
            mediaPlayer.prepare();
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                            stopPlaying();
                        }

                    });
            // The shared state is set before start, so a tap on another row can stop this one.
            isPlaying = true;
            currentPlayer = this;
            mediaPlayer.start();
            startAnimation();
            // 如果是接收的消息
            if (message.direct == EMMessage.Direct.RECEIVE) {
                try {
                    // isAcked is set first so a repeated play does not ack again, and it is
                    // cleared if the ack call throws. Group-chat messages are marked but never
                    // acked.
                    if (!message.isAcked) {
                        message.isAcked = true;
                        // 告知对方已读这条消息
                        if (chatType != EMMessage.ChatType.GroupChat)
                            EMChatManager.getInstance().ackMessageRead(message.getFrom(),
                                    message.getMsgId());
                    }
                } catch (Exception e) {
                    message.isAcked = false;
                }
                // The message is marked as listened only when its unread marker is still visible.
                if (!message.isListened() && unreadIndicator != null
                        && unreadIndicator.getVisibility() == View.VISIBLE) {
                    // 隐藏自己未播放这条语音消息的标志
                    unreadIndicator.setVisibility(View.INVISIBLE);
                    EMChatManager.getInstance().setMessageListened(
                            message);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
            ((ChatActivity) activity).playMsgId = null;
        }
    }
    private void startAnimation() {

        if (message.direct == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.drawable.voice_to_icon);
        }
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        voiceAnimation.start();
    }
    @Override
    public void onClick(View v) {
        String st = activity.getResources().getString(R.string.Is_download_voice_click_later);
        // Matched by playMsgId, a tap on the playing row only stops it. A tap on another row stops
        // the current playback and goes on to play this one.
        if (isPlaying) {
            if (((ChatActivity)activity).playMsgId != null && ((ChatActivity)activity).playMsgId.equals(message.getMsgId())) {
                currentPlayer.stopPlaying();
                return;
            }
            currentPlayer.stopPlaying();
        }

        // A sent message plays straight from its local file; a received one depends on its
        // download status.
        if (message.direct == EMMessage.Direct.SEND) {
            // for sent msg, we will try to play the voice file directly
            playVoice(voiceBody.getLocalUrl());
        } else {
            if (message.status == EMMessage.Status.SUCCESS) {
                File file = new File(voiceBody.getLocalUrl());
                // A received message with a missing local file only logs an error, and nothing
                // plays.
                if (file.exists() && file.isFile()) {
                    playVoice(voiceBody.getLocalUrl());
                } else {
                    System.err.println("file not exist");
                }

            } else if (message.status == EMMessage.Status.INPROGRESS) {
            	
            	new String();
				// While the download is still in progress, only a toast asks the user to tap again
				// later.
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
            } else if (message.status == EMMessage.Status.FAIL) {
            	
				// A failed download shows the same toast and retries the fetch in the background,
				// then refreshes the list so the row can show its new status.
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
				
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        EMChatManager.getInstance().asyncFetchMessage(message);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        adapter.notifyDataSetChanged();
                    }
                }.execute();

            }

        }
    }
}
