/*
 * Runs an in-progress voice call. onViewCreated reads the handle, number, name and SipMediaInfo
 * from the arguments and builds the controls. It starts a WebrtcEngine only when the handle is not
 * -1 and media info exists, then applies the saved speaker mode. The number decides between plain
 * hands-free and earphone controls and controls that add an open-door button. The engine is shared
 * by the lifecycle, the ICE callback and the click handler, and onDestroy stops it together with
 * the talk timer.
 */
package com.ralmenix.vdoor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmenix.codec.MediaParameter;
import com.ralmenix.codec.WebrtcEngine;
import com.ralmenix.codec.WebrtcListener;
import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.call.CallController;
import com.ralmenix.vdoor.model.AudioMode;
import com.ralmenix.vdoor.util.DeviceUtil;
import com.ralmenix.vdoor.util.LogUtil;
import com.ralmenix.vdoor.util.ObservableCounter;
import com.ralmenix.vdoor.util.Prefs;
import com.ralmenix.vdoortr.manager.CallStatusHelper;
import com.seldeto.hlsip.model.SipMediaInfo;

import java.util.Observable;
import java.util.Observer;

public class VoiceCallFragment extends Fragment implements View.OnClickListener
        , WebrtcListener
        , Observer {
    // 通话句柄
    private int handle;
    // 对方号码
    private String callNum;
    // 对方名字
    private String callName;

    // 对方名字
    private String remoteName;

    // 媒体信息
    private SipMediaInfo mediaInfo;

    //--- Common ------------------------------
    private View rootView;

    // 对方名字
    TextView callNameView;

    //--- 通话 ---
    // 免提和听筒
    ViewStub talkingHandleStub;
    TextView handsFreeView;
    TextView earphoneView;

    // 计时器
    Chronometer talkTimer;
    // 挂断
    TextView hangUpView;

    //--- 通话 ---
    // 开锁，免提和听筒
    ViewStub doorTalkingHandleStub;
    /**
     * This stays null in the plain talking layout, where no open-door button is inflated.
     */
    TextView openDoorButton;

    /**
     * Only startCall creates the engine and onDestroy clears it, so later callbacks must check it
     * for null.
     */
    private WebrtcEngine webrtcEngine;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calling_voice, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handle = getArguments().getInt("handle");
        callNum = getArguments().getString("callNum");
        callName = getArguments().getString("callName");
        mediaInfo = (SipMediaInfo) getArguments().getSerializable("mediaInfo");

        // initViews needs callNum and callName read first. It must also finish before the speaker
        // setup below uses handsFreeView and earphoneView.
        initViews();

        // With a bad handle or missing media info, a toast is shown and no engine starts, but the
        // controls and speaker mode are still set up.
        if (handle == -1 || mediaInfo == null) {
            Toast.makeText(getActivity(), "参数传递错误", Toast.LENGTH_SHORT).show();
        } else {
            startCall();
        }

        // 默认是听筒模式
        int audioTalkingMode = Prefs.getInt("audioTalkingMode", AudioMode.EAR_PHONE.getValue());
        // Unlike the video screen, the saved default here is the earpiece. The button left visible
        // is the one that switches to the other mode.
        if (audioTalkingMode == AudioMode.HANDS_FREE.getValue()) {
            earphoneView.setVisibility(View.VISIBLE);
            handsFreeView.setVisibility(View.GONE);
            DeviceUtil.setSpeakerphone(getActivity(), true);
        } else {
            earphoneView.setVisibility(View.GONE);
            handsFreeView.setVisibility(View.VISIBLE);
            DeviceUtil.setSpeakerphone(getActivity(), false);
        }
    }

    private void initViews() {
        // 通话
        talkingHandleStub = (ViewStub) rootView.findViewById(R.id.vs_talking_handle_layout);
        doorTalkingHandleStub = (ViewStub) rootView.findViewById(R.id.vs_door_talking_handle_layout);
        // A valid number, or a PMN device whatever its number, gets only speaker controls; an
        // invalid non-PMN number also gets an open-door button.
        if (!DeviceUtil.isInvalidNumber(callNum)
                || CallStatusHelper.getInstance().isPmnDevice(callNum)) {
            // Stub contents exist only after inflate, so the lookups must follow it.
            talkingHandleStub.inflate();

            handsFreeView = (TextView) rootView.findViewById(R.id.tv_hands_free);
            earphoneView = (TextView) rootView.findViewById(R.id.tv_earphone);

            handsFreeView.setOnClickListener(this);
            earphoneView.setOnClickListener(this);
        } else {
            doorTalkingHandleStub.inflate();

            openDoorButton = (TextView) rootView.findViewById(R.id.tv_open_door);
            handsFreeView = (TextView) rootView.findViewById(R.id.tv_hands_free);
            earphoneView = (TextView) rootView.findViewById(R.id.tv_earphone);

            openDoorButton.setOnClickListener(this);
            handsFreeView.setOnClickListener(this);
            earphoneView.setOnClickListener(this);
        }
        hangUpView = (TextView) rootView.findViewById(R.id.tv_hang_up);
        hangUpView.setOnClickListener(this);

        callNameView = (TextView) rootView.findViewById(R.id.tv_call_name);
        // Only update sets remoteName, so it is used only when an event 16 came before the view
        // was built. Otherwise callName is used, or when that is empty, the caller info with line
        // breaks removed.
        if (!TextUtils.isEmpty(remoteName)) {
            callNameView.setText(remoteName);
        } else {
            if (TextUtils.isEmpty(callName)) {
                callNameView.setText(CallStatusHelper.getInstance().getCallerInfo(callNum).replace("\n", ""));
            } else {
                callNameView.setText(callName);
            }
        }

        talkTimer = (Chronometer) rootView.findViewById(R.id.ch_talk_time);
        // Basing the chronometer on the current elapsed time starts the displayed talk time at
        // zero.
        talkTimer.setBase(SystemClock.elapsedRealtime());
        talkTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field also makes a pending onIceConnected runnable skip the engine.
        if (webrtcEngine != null) {
            webrtcEngine.stopEngine();
            webrtcEngine = null;
        }
        talkTimer.stop();
    }

    //--------------------------------------------------------------------------------------------------------
    private void startCall() {
        // 创建WebRTCEngine
        webrtcEngine = new WebrtcEngine(getActivity(), this);
        // 开始engine
        webrtcEngine.startEngine(buildMediaParameter());
    }

    /**
     * Copies SipMediaInfo into a MediaParameter the same way the video screen does, but keeps the
     * negotiated video direction for every number. The DTMF payload is the fixed 0x7e.
     */
    private MediaParameter buildMediaParameter() {
        MediaParameter param = new MediaParameter();
        // 音频参数
        param.audio_payload = mediaInfo.audioPayload;
        param.audio_direct = DeviceUtil.toDirectionCode("audio", mediaInfo.audioDir);
        param.audio_local_port = mediaInfo.audioLocalPort;
        param.audio_remote_ip = mediaInfo.audioRemIp;
        param.audio_remote_port = mediaInfo.audioRemPort;
        // 视频参数
        param.video_payload = mediaInfo.videoPayload;
        param.video_direct = DeviceUtil.toDirectionCode("video", mediaInfo.videoDir);
        param.video_width = mediaInfo.videoWidth;
        param.video_height = mediaInfo.videoHeight;
        param.video_frameRate = mediaInfo.framerate;
        param.video_bitRate = mediaInfo.bitrate;
        param.video_local_port = mediaInfo.videoLocalPort;
        param.video_remote_ip = mediaInfo.videoRemIp;
        param.video_remote_port = mediaInfo.videoRemPort;
        // 公共参数
        param.band_width = mediaInfo.bandwidth;
        param.dtmf_inband = mediaInfo.dtmfMode;
        param.dtmf_payload = 0x7e;

        return param;
    }

    //--------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_door) {
            // 开锁
            LogUtil.d("pressed open door...");
            // The open-door type is always "2" here; the other arguments are fixed values.
            CallController.getInstance().openDoorDefault(callNum, "0", "2", "1");
        } else if (v.getId() == R.id.tv_hands_free) {
            // 开启免提
            LogUtil.d("pressed hands-free...");
            earphoneView.setVisibility(View.VISIBLE);
            handsFreeView.setVisibility(View.GONE);
            DeviceUtil.setSpeakerphone(getActivity(), true);
        } else if (v.getId() == R.id.tv_earphone) {
            // 开启听筒
            LogUtil.d("pressed earphone...");
            earphoneView.setVisibility(View.GONE);
            handsFreeView.setVisibility(View.VISIBLE);
            DeviceUtil.setSpeakerphone(getActivity(), false);
        } else if (v.getId() == R.id.tv_hang_up) {
            // 挂断
            LogUtil.d("pressed hang up...");
            // The call is hung up by its handle first, then the host activity is closed.
            CallController.getInstance().hangUp(handle);
            getActivity().finish();
        }
    }

    @Override
    public void onIceConnected() {
        // A detached fragment has no activity, so the callback returns early. Otherwise the feed
        // setting is posted to the UI thread and skipped if onDestroy already cleared the engine.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (webrtcEngine != null) {
                    webrtcEngine.setSwappedFeeds(false /* isSwappedFeeds */);
                }
            }
        });
    }

    @Override
    public void onDtmf(String s) {

    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast is unchecked, so only ObservableCounter notifications are expected. Event value
        // 16 stores the string argument as remoteName and shows it when the name view exists.
        ObservableCounter event = (ObservableCounter) o;
        switch (event.getValue(arg)) {
            case 16:
                remoteName = (String) arg;
                // 更新通话名称
                if (callNameView != null) {
                    callNameView.setText((String) arg);
                }
                break;
        }
    }
}
