/*
 * Drives a single WebRTC call. startEngine initialises renderers and a task executor, then on the
 * executor builds connection parameters from a MediaParameter, creates a PeerConnectionClient and
 * waits for its local SDP. That SDP is rewritten and set back on the same client as the remote
 * answer. Each local ICE candidate is likewise rewritten with the configured remote IP and port
 * and added back as a remote candidate. Separate locks pair the producers and waiters of SDP, ICE
 * and close state, and release tears everything down in a fixed order.
 */
package com.ralmenix.codec;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralmenix.codec.candidate.CandidateSdp;
import com.ralmenix.codec.rtc.PeerConnectionClient;
import com.ralmenix.codec.rtc.PeerConnectionConfig;
import com.ralmenix.codec.rtc.executor.TaskExecutor;
import com.ralmenix.codec.sdp.SdpException;
import com.ralmenix.codec.sdp.RentalCenterReleaseListResponse;
import com.ralmenix.codec.sdp.SdpParser;
import com.ralmenix.codec.device.DeviceModelMatcher;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.FileVideoCapturer;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

public class WebrtcSession implements PeerConnectionClient.PeerConnectionEvents {
    private static final String TAG = WebrtcSession.class.getSimpleName();

    /**
     * Maps audio payload numbers to codec names for buildConfig; any other payload, including the
     * default -1, yields a null codec name.
     */
    private static Map<Integer, String> payloadNames = new HashMap<>();

    static {
        payloadNames.put(0, "PCMU");
        payloadNames.put(8, "PCMA");
        payloadNames.put(118, "ILBC");
    }

    private WebrtcListener listener;
    // Executor used for all peer connection API calls.
    private TaskExecutor taskExecutor;
    private Context context;
    private EglBase eglBase;
    private SurfaceViewRenderer localRenderer;
    private SurfaceViewRenderer remoteRenderer;
    private RendererCommon.ScalingType localScalingType;
    private RendererCommon.ScalingType remoteScalingType;
    /**
     * Written by onLocalDescription and read by startConnection on the executor; guarded by
     * localSdpLock.
     */
    private SessionDescription localSdp;
    private boolean peerConnectionClosed;
    /**
     * Local candidates seen so far; its size numbers the log lines in onIceCandidate.
     */
    private List<IceCandidate> remoteIceCandidates = new LinkedList<>();
    private boolean iceConnected = false;
    private final Object localSdpLock = new Object();
    private final Object iceLock = new Object();
    private final Object iceStateLock = new Object();
    private final Object closeLock = new Object();
    /**
     * Proxies whose targets are chosen by setSwappedFeeds and cleared by release; a proxy without
     * a target drops frames.
     */
    private final RendererProxy localRendererProxy = new RendererProxy();
    private final RendererProxy remoteRendererProxy = new RendererProxy();
    private Intent mediaProjectionIntent;
    private int screenResultCode;
    private boolean useScreenCapture = false;
    /**
     * Camera2 is used only when this flag is set and the device supports it.
     */
    private boolean useCamera2 = true;
    private boolean swapFeedsWhenInit = false;
    private boolean swappedFeeds;
    /**
     * When non-null, a FileVideoCapturer reading this path takes priority over screen and camera
     * capture.
     */
    private String videoFilePath = null;
    /**
     * Guards startEngine against a second start until stopEngine clears it.
     */
    private boolean started = false;
    private boolean orientationExtend = false;

    private PeerConnectionClient peerConnectionClient = null;

    protected WebrtcSession(Context context, WebrtcListener listener) {
        this.context = context;
        this.listener = listener;
        Log.d(TAG, "手机型号 model:" + Build.MODEL);
    }

    /**
     * Runs on the caller's thread inside startEngine, before any connection work, so the renderers
     * must already be set. When DeviceModelMatcher.matches() is true, the renderers are
     * initialised without the shared EGL context; otherwise they use eglBase's context, which
     * release frees after them.
     */
    protected void startSession() {
        taskExecutor = new TaskExecutor();
        taskExecutor.start();

        eglBase = EglBase.create();

        if (localRenderer != null) {
            if (DeviceModelMatcher.matches()) {
                localRenderer.init(null, null);
            } else {
                localRenderer.init(eglBase.getEglBaseContext(), null);
            }
            localRenderer.setScalingType(localScalingType);
        }
        if (remoteRenderer != null) {
            if (DeviceModelMatcher.matches()) {
                remoteRenderer.init(null, null);
            } else {
                remoteRenderer.init(eglBase.getEglBaseContext(), null);
            }
            remoteRenderer.setScalingType(remoteScalingType);
        }

        // The local view is layered above the remote one as a media overlay, and only the local
        // view uses the hardware scaler.
        if (localRenderer != null) {
            localRenderer.setZOrderMediaOverlay(true);
            localRenderer.setEnableHardwareScaler(true /* enabled */);
        }

        if (remoteRenderer != null) {
            remoteRenderer.setEnableHardwareScaler(false /* enabled */);
        }

        // Applies the initial swap chosen through setSwapFeedsWhenInit, which also sets both
        // mirror flags.
        setSwappedFeeds(swapFeedsWhenInit);
    }

    protected void toggleSwappedFeeds() {
        setSwappedFeeds(!swappedFeeds);
    }

    protected void setSwapFeedsWhenInit(boolean value) {
        swapFeedsWhenInit = value;
    }

    /**
     * When not swapped, remoteRendererProxy forwards to localRenderer and localRendererProxy to
     * remoteRenderer; swapping reverses both. A null renderer leaves that proxy's previous target.
     * localRenderer is mirrored unless swapped, and remoteRenderer only when swapped.
     */
    protected void setSwappedFeeds(boolean isSwappedFeeds) {
        Logging.d(TAG, "setSwappedFeeds: " + isSwappedFeeds);
        this.swappedFeeds = isSwappedFeeds;

        SurfaceViewRenderer renderer = isSwappedFeeds ? remoteRenderer : localRenderer;
        if (renderer != null)
            remoteRendererProxy.setTarget(renderer);

        renderer = isSwappedFeeds ? localRenderer : remoteRenderer;
        if (renderer != null)
            localRendererProxy.setTarget(renderer);

        if (null != remoteRenderer)
            remoteRenderer.setMirror(isSwappedFeeds);

        if (null != localRenderer)
            localRenderer.setMirror(!isSwappedFeeds);
    }

    protected void setLocalRender(SurfaceViewRenderer localRender, RendererCommon.ScalingType scalingType) {
        this.localRenderer = localRender;
        this.localScalingType = scalingType;
    }

    protected void setRemoteRender(SurfaceViewRenderer remoteRenderer, RendererCommon.ScalingType scalingType) {
        this.remoteRenderer = remoteRenderer;
        this.remoteScalingType = scalingType;
    }

    /**
     * Chooses the video source in fixed priority: a video file, then screen capture, then a
     * Camera2 or Camera1 camera. It returns null on any failure, and createPeerConnectionClient
     * passes that null on.
     */
    private VideoCapturer createVideoCapturer() {
        final VideoCapturer videoCapturer;
        if (videoFilePath != null) {
            try {
                videoCapturer = new FileVideoCapturer(videoFilePath);
            } catch (IOException e) {
                Logging.e(TAG, "Failed to open video file for emulated camera");
                return null;
            }
        } else if (useScreenCapture) {
            return createScreenCapturer();
        } else if (isCamera2Used()) {
            if (!isCapturingToTexture()) {
                Logging.e(TAG,
                        "Camera2 only supports capturing to texture. Either disable Camera2 or enable capturing to texture in the options.");
                return null;
            }
            Logging.d(TAG, "Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(new Camera2Enumerator(context));
        } else {
            Logging.d(TAG, "Creating capturer using camera1 API.");
            videoCapturer = createCameraCapturer(new Camera1Enumerator(isCapturingToTexture()));
        }

        if (videoCapturer == null) {
            Logging.e(TAG, "Failed to open camera");
            return null;
        }

        return videoCapturer;
    }

    @TargetApi(21)
    private VideoCapturer createScreenCapturer() {
        // screenResultCode is set only by setScreenCaptureData; it must be RESULT_OK or no
        // capturer is made.
        if (screenResultCode != Activity.RESULT_OK) {
            Logging.e(TAG, "User didn't give permission to capture the screen.");
            return null;
        }
        // Revocation is only logged; the capturer is not replaced.
        return new ScreenCapturerAndroid(mediaProjectionIntent, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                Logging.e(TAG, "User revoked permission to capture the screen.");
            }
        });
    }

    private boolean isCapturingToTexture() {
        return true;
    }

    private boolean isCamera2Used() {
        return Camera2Enumerator.isSupported(context) && useCamera2;
    }

    /**
     * Tries every front-facing camera first and returns the first capturer created, then every
     * other camera the same way. Returns null when the device lists no cameras or none can be
     * opened.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d(TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    protected void setAudioEnabled(final boolean enable) {
        if (peerConnectionClient != null) {
            peerConnectionClient.setAudioEnabled(enable);
        }
    }

    protected void setVideoEnabled(final boolean enable) {
        if (peerConnectionClient != null) {
            peerConnectionClient.setVideoEnabled(enable);
        }
    }

    /**
     * Has no effect while screen capture is selected.
     */
    protected void pauseVideo() {
        if (peerConnectionClient != null && !useScreenCapture) {
            peerConnectionClient.pauseVideo();
        }
    }

    protected void resumeVideo() {
        if (peerConnectionClient != null && !useScreenCapture) {
            peerConnectionClient.resumeVideo();
        }
    }

    /**
     * Order matters. The executor is stopped before the client it feeds is closed. The proxies are
     * detached so late frames are dropped instead of drawn. The client is closed before the
     * renderers it draws into are released. eglBase goes last because the renderers may have been
     * initialised with its context. The renderers end up null, so they must be set again before a
     * new start.
     */
    private void release() {
        // Close and release everything.
        taskExecutor.stop();

        localRendererProxy.setTarget(null);
        remoteRendererProxy.setTarget(null);

        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }

        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }

        if (remoteRenderer != null) {
            remoteRenderer.release();
            remoteRenderer = null;
        }

        eglBase.release();
    }

    /**
     * Turns a MediaParameter into client parameters. Video direction sets three flags: INACTIVE
     * clears all three, SENDONLY keeps only send, RECVONLY keeps only receive, and SENDRECV keeps
     * both. Any other value leaves all three true. For example, video_direct 2 gives enabled true,
     * receive false and send true.
     */
    private PeerConnectionClient.PeerConnectionParameters buildConfig(MediaParameter mediaParameter) {

        //包含Video的条件下:
        //sendonly=发送(对端接收) recvonly=接收(对端发送) sendrecv=双向 inactive=不发:
        boolean videoEnable = !false;
        boolean videoSend = true;
        boolean videoRecv = true;

        //根据方向,调整webrtc发送与接收设置
        if (mediaParameter.video_direct == MediaParameter.DIRECT_INACTIVE) {
            videoEnable = false;
            videoRecv = false;
            videoSend = false;
        } else if (mediaParameter.video_direct == MediaParameter.DIRECT_SENDONLY) {
            videoEnable = true;
            videoRecv = false;
            videoSend = true;
        } else if (mediaParameter.video_direct == MediaParameter.DIRECT_RECVONLY) {
            videoEnable = true;
            videoSend = false;
            videoRecv = true;
        } else if (mediaParameter.video_direct == MediaParameter.DIRECT_SENDRECV) {
            videoEnable = true;
            videoRecv = true;
            videoSend = true;
        }

        // The bit rate is passed twice, whole as the start rate and halved; for example, 512 gives
        // 512 and 256.
        int videoWidth = mediaParameter.video_width;
        int videoHeight = mediaParameter.video_height;
        int videoFps = mediaParameter.video_frameRate;
        int halfVideoBitRate = mediaParameter.video_bitRate / 2;
        int videoStartBitRate = mediaParameter.video_bitRate;

        //init audio codec
        String mAudioCodec = payloadNames.get(mediaParameter.audio_payload);
        // Audio is on for every direction except INACTIVE; the codec name comes from payloadNames.
        boolean audioEnable = mediaParameter.audio_direct == MediaParameter.DIRECT_INACTIVE ? false : true;

        // The video codec is always H264 Baseline, whatever video_payload holds.
        PeerConnectionClient.PeerConnectionParameters peerConnectionParameters =
                new PeerConnectionClient.PeerConnectionParameters(
                        videoEnable, false, false, videoWidth, videoHeight, videoFps, videoStartBitRate, "H264 Baseline",
                        false, false, 0,
                        mAudioCodec, false, false,
                        false, false, false, false, true,
                        halfVideoBitRate,
                        videoRecv, videoSend, audioEnable);

        // Kept for startConnection and onIceCandidate, which read it later on the executor.
        this.mediaParameter = mediaParameter;

        return peerConnectionParameters;
    }

    private MediaParameter mediaParameter;

    /**
     * Runs on the task executor and blocks up to 10 seconds for onLocalDescription. It then parses
     * the local SDP with SdpParser, applies its defaults and re-serialises it; if parsing throws,
     * the unmodified text is used. The result is set back on the same client as the remote answer.
     * Inband DTMF is set up only after that, and only when dtmf_inband is 1. Without a local SDP
     * in time, nothing further happens.
     */
    private void startConnection(PeerConnectionClient.PeerConnectionParameters peerConnectionParameters) throws InterruptedException {
        // Create peer connection client.
        peerConnectionClient = createPeerConnectionClient(localRenderer, remoteRenderer, peerConnectionParameters, eglBase.getEglBaseContext());

        //waitForLocalDescription
        waitForLocalDescription(10 * 1000);

        if (null != localSdp) {
            String sdpDescription = localSdp.description;

            // 做sdp字符串解析
            try {
                RentalCenterReleaseListResponse sdpMessage = SdpParser.parse(sdpDescription);
                SdpParser.applyDefaults(sdpMessage);
                sdpDescription = sdpMessage.toString();
            } catch (SdpException e) {
                e.printStackTrace();
            }

            SessionDescription sdp = new SessionDescription(
                    SessionDescription.Type.fromCanonicalForm("answer"),
                    sdpDescription);
            peerConnectionClient.setRemoteDescription(sdp);

            if (mediaParameter.dtmf_inband == 1) {
                peerConnectionClient.setupDtmf();
                peerConnectionClient.startDtmf();
            }
        } else {
            Log.e(TAG, "localSdp is still null");
        }
    }

    /**
     * Builds the client with no ICE servers, with encryption and the network monitor turned off,
     * and with networkIgnoreMask 24. A capturer is created only when the parameters enable both
     * video and the capturer. Orientation extend must be enabled before init. The calls then run
     * in the order init, createPeerConnection, startCall, after which startConnection waits for
     * onLocalDescription.
     */
    PeerConnectionClient createPeerConnectionClient(VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRenderer, PeerConnectionClient.PeerConnectionParameters peerConnectionParameters, EglBase.Context eglBaseContext) {
        // Create peer connection client.
        PeerConnectionClient peerConnectionClient = null;
        List<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
        PeerConnectionConfig.Settings config = new
                PeerConnectionConfig.Settings(iceServers, true,
                null, null, null, null, null);
        peerConnectionClient = PeerConnectionClient.create();
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        options.networkIgnoreMask = 24;
        options.disableEncryption = true;
        options.disableNetworkMonitor = true;
        peerConnectionClient.setOptions(options);

        VideoCapturer videoCapturer = peerConnectionParameters.videoEnabled && peerConnectionParameters.videoCapturerEnabled ? createVideoCapturer() : null;
        if (orientationExtend) {
            peerConnectionClient.enableOrientationExtend();
        }
        peerConnectionClient.init(context, peerConnectionParameters, this);
        peerConnectionClient.createPeerConnection(eglBaseContext, localRender, remoteRenderer, videoCapturer, config);
        peerConnectionClient.startCall();

        return peerConnectionClient;
    }

    /**
     * Uses peerConnectionClient without a null check, so it needs a started connection.
     */
    protected void changeCaptureFormat(int width, int height, int framerate) {

        peerConnectionClient.changeCaptureFormat(width, height, framerate);
    }

    protected void switchCamera() {
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera();
        }
    }

    protected void sendDtmf(int key) {
        if (peerConnectionClient != null) {
            peerConnectionClient.sendDtmf(key, 1);
        }
    }

    /**
     * orientationExtend is read only in createPeerConnectionClient, so this affects only the next
     * connection.
     */
    protected void disableOrientationExtend() {
        orientationExtend = false;
    }

    /**
     * startSession runs here synchronously. Parameter building and startConnection go to the
     * executor because startConnection blocks while waiting for the local SDP. A second call while
     * started only logs an error, and an interrupted wait is printed, leaving the connection
     * without a remote description.
     */
    protected synchronized void startEngine(final MediaParameter mediaParameter) {
        if (!started) {
            Log.d(TAG, "startWebrtcSession()");

            startSession();
            started = true;
            // build the config first
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        PeerConnectionClient.PeerConnectionParameters peerConnectionParameters = buildConfig(mediaParameter);

                        startConnection(peerConnectionParameters);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Logging.e(TAG, "engine already started!");
        }
    }

    /**
     * Clearing listener keeps later callbacks from reaching the caller; resetting started lets
     * startEngine run again.
     */
    protected synchronized void stopEngine() {
        release();
        started = false;

        listener = null;
    }

    /**
     * Returns at once if the SDP is already set; otherwise it waits only once, so an early wake
     * returns false, and startConnection checks localSdp itself afterwards.
     */
    private boolean waitForLocalDescription(int timeoutMs) throws InterruptedException {
        synchronized (localSdpLock) {
            if (localSdp == null) {
                localSdpLock.wait(timeoutMs);
            }
            return localSdp != null;
        }
    }

    /**
     * Takes effect when the next capturer is created.
     */
    protected void setScreenCaptureData(Intent data, int mResultCode) {
        this.screenResultCode = mResultCode;
        this.mediaProjectionIntent = data;
        useScreenCapture = true;
    }

    /**
     * Stores the SDP under localSdpLock and wakes waitForLocalDescription.
     */
    @Override
    public void onLocalDescription(final SessionDescription sdp) {

        Log.d(TAG, "onLocalDescription:" + sdp.description);
        synchronized (localSdpLock) {
            this.localSdp = sdp;
            localSdpLock.notifyAll();
        }

    }

    /**
     * Each local candidate is rewritten on the executor and fed back to the same client as a
     * remote candidate. For sdpMid audio or video, the address is replaced by the configured
     * remote IP when that is non-empty, and the port by the configured port when it is above 0.
     * For example, audio_remote_port -1 keeps the candidate's own port. Other sdpMid values pass
     * unchanged. This depends on buildConfig having stored mediaParameter.
     */
    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        synchronized (iceLock) {
            Log.d(TAG, "IceCandidate #" + remoteIceCandidates.size() + " : " + candidate.toString());

            taskExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    Log.d(TAG, "addRemoteIceCandidate...");

                    //替换远程地址为自定义公网地址
                    CandidateSdp cSdp = new CandidateSdp(candidate.sdp);
                    if ("audio".equals(candidate.sdpMid)) {
                        if (!TextUtils.isEmpty(mediaParameter.audio_remote_ip)) {
                            cSdp.setRemoteIp(mediaParameter.audio_remote_ip);
                        }
                        if (mediaParameter.audio_remote_port > 0) {
                            cSdp.setRemotePort(mediaParameter.audio_remote_port);
                        }
                    } else if ("video".equals(candidate.sdpMid)) {
                        if (!TextUtils.isEmpty(mediaParameter.video_remote_ip)) {
                            cSdp.setRemoteIp(mediaParameter.video_remote_ip);
                        }
                        if (mediaParameter.video_remote_port > 0) {
                            cSdp.setRemotePort(mediaParameter.video_remote_port);
                        }
                    }
                    IceCandidate rCandidate = new IceCandidate(candidate.sdpMid, candidate.sdpMLineIndex, cSdp.toString());
                    Log.d(TAG, "remote IceCandidate #" + rCandidate.sdpMLineIndex + " : " + rCandidate.toString());

                    peerConnectionClient.addRemoteIceCandidate(rCandidate);
                }
            });
            // Used here only for the count in the log; the notify wakes any waiter on iceLock.
            remoteIceCandidates.add(candidate);
            iceLock.notifyAll();
        }
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {

    }

    @Override
    public void onIceConnected() {
        Log.d(TAG, "ICE Connected");
        synchronized (iceStateLock) {
            iceConnected = true;
            iceStateLock.notifyAll();

            // Copied first so that a concurrent stopEngine nulling listener cannot cause a null
            // call between the check and the call.
            WebrtcListener currentListener = listener;
            if (null != currentListener) {
                currentListener.onIceConnected();
            }
        }

    }

    @Override
    public void onIceDisconnected() {
        Log.d(TAG, "ICE Disconnected");
        synchronized (iceStateLock) {
            iceConnected = false;
            iceStateLock.notifyAll();
        }
    }

    @Override
    public void onPeerConnectionClosed() {
        Log.d(TAG, "PeerConnection closed");
        synchronized (closeLock) {
            peerConnectionClosed = true;
            closeLock.notifyAll();
        }
    }

    @Override
    public void onError(String description) {

    }


    /**
     * Forwards frames to a swappable target under its own lock. With no target, the frame is
     * handed to renderFrameDone so it is returned rather than held.
     */
    private class RendererProxy implements VideoRenderer.Callbacks {
        private VideoRenderer.Callbacks target;

        @Override
        synchronized public void renderFrame(VideoRenderer.I420Frame frame) {
            if (target == null) {
                Logging.d(TAG, "Dropping frame in proxy because target is null.");
                VideoRenderer.renderFrameDone(frame);
                return;
            }
            target.renderFrame(frame);
        }

        synchronized public void setTarget(VideoRenderer.Callbacks target) {
            this.target = target;
        }
    }

    /**
     * Forwards received DTMF keys to the listener unless stopEngine has cleared it.
     */
    @Override
    public void onDtmfReceived(String key) {
        if (null != listener) {
            listener.onDtmf(key);
        }
    }
}
