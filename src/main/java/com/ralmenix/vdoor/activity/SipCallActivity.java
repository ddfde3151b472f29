/*
 * Hosts one call on a single screen. onCreate reads the handle, number, name, type and media info
 * from the intent, wires the answer buttons and draws the screen for the type. As the notifier's
 * callback it receives call events, redraws on each status for its own handle and closes on
 * onReady. onDestroy detaches the callback and clears the call notifications.
 */
package com.ralmenix.vdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.call.CallController;
import com.ralmenix.vdoor.listener.SipListener;
import com.ralmenix.vdoor.notify.CallNotifier;
import com.ralmenix.vdoortr.manager.CallStatusHelper;
import com.seldeto.hlsip.model.SipMediaInfo;

/**
 * The call screen CallNotifier starts by name. Its "type" is the notifier's: 0 dialing, 1 audio
 * call-in, 2 video call-in (the waiting screen, with answer buttons for a call coming in),
 * 3 audio talking, 4 video talking, 5 monitoring. It listens to the notifier, so a call that is
 * answered moves on to its talking screen and a call that ends closes it.
 */
public class SipCallActivity extends FragmentActivity implements SipListener {

    /**
     * Call handle from the intent, -1 if absent; answers and incoming events are matched against
     * it.
     */
    private int handle;
    private String callNum;
    private String callName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip_call);
        CallNotifier.getInstance().setCallback(this);
        Intent intent = getIntent();
        handle = intent.getIntExtra("handle", -1);
        callNum = intent.getStringExtra("callNum");
        callName = intent.getStringExtra("callName");
        findViewById(R.id.btn_answer_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallController.getInstance().answerVideo(handle);
            }
        });
        findViewById(R.id.btn_answer_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallController.getInstance().answerAudio(handle);
            }
        });
        // Type defaults to 0, the dialing screen, when the intent carries none.
        show(intent.getIntExtra("type", 0), (SipMediaInfo) intent.getSerializableExtra("mediaInfo"));
    }

    /**
     * Rebuilds the whole screen for one type. Audio talking (3) gets the voice fragment, video
     * talking and monitoring (4, 5) get the video one, and every other type gets the callout
     * fragment. Example: type 1 shows the incoming panel with only the audio answer button, type 2
     * adds the video button, and type 0 shows the panel with no buttons.
     */
    private void show(int type, SipMediaInfo mediaInfo) {
        Bundle args = new Bundle();
        args.putInt("handle", handle);
        args.putString("callNum", callNum);
        args.putString("callName", callName);
        args.putInt("type", type);
        args.putSerializable("mediaInfo", mediaInfo);
        Fragment screen;
        if (type == 3) {
            screen = new VoiceCallFragment();
        } else if (type == 4 || type == 5) {
            screen = new VideoCallFragment();
        } else {
            screen = new CalloutFragment();
        }
        screen.setArguments(args);
        boolean incoming = type == 1 || type == 2;
        findViewById(R.id.sip_call_incoming).setVisibility(type <= 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_answer_video).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_answer_audio).setVisibility(incoming ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_sip_caller)).setText(TextUtils.isEmpty(callName)
                ? CallStatusHelper.getInstance().getCallerInfo(callNum) : callName);
        // commitAllowingStateLoss lets a status that arrives after the activity's state is saved
        // still swap the fragment instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sip_call_container, screen)
                .commitAllowingStateLoss();
        CallNotifier.getInstance().showNotification(type);
    }

    @Override
    public void onSipEvent(int handle, int status, SipMediaInfo mediaState) {
        // Events for other handles are ignored, and none redraw an activity that is finishing.
        if (handle == this.handle && !isFinishing()) {
            show(status, mediaState);
        }
    }

    @Override
    public void onReady() {
        finish();
    }

    @Override
    protected void onDestroy() {
        CallNotifier.getInstance().setCallback(null);
        CallNotifier.getInstance().cancelNotifications();
        super.onDestroy();
    }
}
