/*
 * Runs an in-progress video call. onViewCreated reads the handle, number, name and SipMediaInfo
 * from the arguments and builds the controls. Only when the handle is not -1 and media info exists
 * does it create a WebrtcEngine and start it with parameters copied from that media info. The
 * "type" argument picks the layout: 5 inflates the monitor stub and wires only its open-door
 * button, and otherwise the number decides between plain talk controls and controls that add an
 * open-door button. The engine and the talk timer are shared by lifecycle callbacks, clicks and
 * Observer updates, and onDestroy stops both.
 */
package com.ralmenix.vdoor.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmenix.codec.IScalingType;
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
import com.ralmenix.vdoor.widget.MarqueeTextView;
import com.ralmenix.vdoortr.manager.CallStatusHelper;
import com.seldeto.hlsip.model.SipMediaInfo;

import java.util.Observable;
import java.util.Observer;

import org.webrtc.SurfaceViewRenderer;

public class VideoCallFragment extends Fragment implements View.OnClickListener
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

    /**
     * Both renderers are looked up in initViews, and they must exist before startCall hands them
     * to the engine.
     */
    SurfaceViewRenderer remoteVideoView;
    SurfaceViewRenderer localVideoView;

    private int screenWidth;
    private int screenHeight;

    // 对方名字
    MarqueeTextView callNameView;

    // 计时器
    Chronometer talkTimer;
    // 挂断
    TextView hangUpView;

    //--- 通话 ---
    // 免提和听筒
    ViewStub talkingHandleStub;
    TextView handsFreeView;
    TextView earphoneView;

    //--- 通话 ---
    // 开锁，免提和听筒
    ViewStub doorTalkingHandleStub;
    /**
     * This is only found when an open-door layout was inflated; it stays null in the plain talking
     * layout.
     */
    TextView openDoorButton;

    /**
     * The engine is null unless startCall ran, and onDestroy resets it to null, so the lifecycle
     * callbacks check it first.
     */
    private WebrtcEngine webrtcEngine;

    // 开锁类型，只监视时为"3"
    private String openDoorType = "2";

    //--- 只监视 ---
    ViewStub monitorHandleStub;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calling_video, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handle = getArguments().getInt("handle");
        callNum = getArguments().getString("callNum");
        callName = getArguments().getString("callName");
        mediaInfo = (SipMediaInfo) getArguments().getSerializable("mediaInfo");

        // This must run after the argument reads above, since it uses callNum and callName to pick
        // the layout and the caller label.
        initViews();

        // Without a valid handle or media info, only an error is logged. The screen still shows,
        // but no engine is created.
        if (handle == -1 || mediaInfo == null) {
            LogUtil.e("handle == null or mediaInfo == null");
        } else {
            startCall();
        }

        // 非只监视模式
        int keyType = getArguments().getInt("type", -1);
        // In type 5, handsFreeView and earphoneView are never looked up and stay null, so the
        // speaker setup must be skipped there.
        if (keyType != 5){
            // 视频通话默认免提
            int audioTalkingMode = Prefs.getInt("videoTalkingMode", AudioMode.HANDS_FREE.getValue());
            // The visible button offers the other mode: with the speaker on, the earphone button
            // is shown so that a tap switches back.
            if (audioTalkingMode == AudioMode.HANDS_FREE.getValue()){
                earphoneView.setVisibility(View.VISIBLE);
                handsFreeView.setVisibility(View.GONE);
                DeviceUtil.setSpeakerphone(getActivity(), true);
            }else{
                earphoneView.setVisibility(View.GONE);
                handsFreeView.setVisibility(View.VISIBLE);
                DeviceUtil.setSpeakerphone(getActivity(), false);
            }
        }
    }

    private void initViews() {
        // 只监视
        monitorHandleStub = (ViewStub) rootView.findViewById(R.id.vs_monitor_handle_layout);
        // 通话
        talkingHandleStub = (ViewStub) rootView.findViewById(R.id.vs_talking_handle_layout);
        doorTalkingHandleStub = (ViewStub) rootView.findViewById(R.id.vs_door_talking_handle_layout);

        int keyType = getArguments().getInt("type", -1);
        // Type 5 also switches openDoorType to "3", which onClick passes on when the open-door
        // button is pressed.
        if (keyType == 5) {
            openDoorType = "3";
            monitorHandleStub.inflate();
            openDoorButton = (TextView) rootView.findViewById(R.id.tv_open_door);
            openDoorButton.setOnClickListener(this);
        } else {
            // A valid number, or a PMN device even with an invalid number, gets speaker controls
            // only; an invalid non-PMN number gets the layout that adds an open-door button.
            if (!DeviceUtil.isInvalidNumber(callNum)
                    || CallStatusHelper.getInstance().isPmnDevice(callNum) ) {
                // Views inside a stub exist only after inflate, so the lookups below must come
                // after it.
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
        }
        // 挂断
        hangUpView = (TextView) rootView.findViewById(R.id.tv_hang_up);
        hangUpView.setOnClickListener(this);

        callNameView = (MarqueeTextView) rootView.findViewById(R.id.tv_call_name);
        // Only update sets remoteName, so it wins only when an event 16 arrived before the view
        // was built. Otherwise callName is used, and if that is empty, the caller info for the
        // number with line breaks removed.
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
        // Basing the chronometer on the current elapsed time makes it count talk time from zero.
        talkTimer.setBase(SystemClock.elapsedRealtime());
        talkTimer.start();

        remoteVideoView = (SurfaceViewRenderer) rootView.findViewById(R.id.sfvr_remote_video_view);
        localVideoView = (SurfaceViewRenderer) rootView.findViewById(R.id.sfvr_local_video_view);

        sizeRemoteView();
    }

    private void sizeRemoteView() {
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // This gives the remote view a 4:3 box the full width of the display; for example, a
        // 1080-pixel-wide display yields 1080 by 810.
        screenHeight = (int) (screenWidth * 0.75);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        remoteVideoView.setLayoutParams(params);
    }

    //--------------------------------------------------------------------------------------------------------
    private void startCall() {
        // 创建WebRTCEngine
        webrtcEngine = new WebrtcEngine(getActivity(), this);
        // 设置远端渲染窗口
        webrtcEngine.setRemoteRender(remoteVideoView, IScalingType.SCALE_ASPECT_FIT);

        // 非只监视模式时设置本地渲染窗口
        int type = getArguments().getInt("type", -1);
        // Local preview and camera switching are set up only outside type 5 and only for a valid
        // number, so a PMN device with an invalid number gets no local render.
        if (type != 5 &&
                !DeviceUtil.isInvalidNumber(callNum) ){
            webrtcEngine.setLocalRender(localVideoView, IScalingType.SCALE_ASPECT_FIT);
            localVideoView.setOnClickListener(this);
        }

        // PMN设备关闭方向扩展
        if (CallStatusHelper.getInstance().isPmnDevice(callNum)) {
            // PMN devices have orientation extension disabled before the engine is started below.
            webrtcEngine.disableOrientationExtend();
        }

        // 开始engine
        webrtcEngine.startEngine(buildMediaParameter());
    }

    /**
     * Copies the negotiated SipMediaInfo field by field into a new MediaParameter. Audio and video
     * directions are turned into codes by DeviceUtil.toDirectionCode, and the DTMF payload is the
     * fixed 0x7e rather than a negotiated value.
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

        // Video direction follows the negotiated one for PMN devices and for numbers of at most 20
        // characters. Any other number is forced to receive only; for example, a 21-character
        // non-PMN number gets DIRECT_RECVONLY.
        if (CallStatusHelper.getInstance().isPmnDevice(callNum)
                || callNum.length() <= 20) {
            param.video_direct = DeviceUtil.toDirectionCode("video", mediaInfo.videoDir);
        } else {
            param.video_direct = MediaParameter.DIRECT_RECVONLY;
        }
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

    @Override
    public void onResume() {
        super.onResume();
        // The engine exists only when startCall ran, so pause and resume are skipped for a call
        // that never started.
        if (webrtcEngine != null) {
            webrtcEngine.resumeVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webrtcEngine != null) {
            webrtcEngine.pauseVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webrtcEngine != null) {
            webrtcEngine.stopEngine();
            webrtcEngine = null;
        }
        talkTimer.stop();
    }

    //--------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // All buttons of the inflated layouts route here by view id. The local preview has this
        // listener only when startCall set up the local render.
        if (v.getId() == R.id.sfvr_local_video_view) {
            // 切换摄像头
            webrtcEngine.switchCamera();
        } else if (v.getId() == R.id.tv_open_door) {
            // 开锁
            LogUtil.d("pressed open door...");
            // openDoorType is "2" during a call and "3" in the monitor layout; the other arguments
            // are fixed.
            CallController.getInstance().openDoorDefault(callNum, "0", openDoorType, "1");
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
            // The call is hung up by its handle before the host activity is closed.
            CallController.getInstance().hangUp(handle);
            getActivity().finish();
        }
    }

    @Override
    public void onIceConnected() {

    }

    @Override
    public void onDtmf(String s) {

    }

    @Override
    public void update(Observable o, Object arg) {
        // The observable is cast without a check, so only ObservableCounter notifications are
        // expected. Only event value 16 is handled: it stores the string argument as remoteName
        // and shows it if the name view already exists.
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
