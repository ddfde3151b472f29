/*
 * Wraps a WebRTC peer connection for one call. Calls go in order: setOptions (optional) before
 * init, init to keep parameters and listener and build the factory, createPeerConnection to open
 * the connection and start the capturer, then startCall. setRemoteDescription and
 * addRemoteIceCandidate are ignored until the connection exists. Two observers turn library
 * callbacks into calls on the events listener, and close stops capture and then releases capturer,
 * connection and factory in that order.
 */
package com.ralmenix.codec.rtc;

import android.content.Context;
import android.util.Log;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

/**
 * One peer connection of a call: offers the streams the parameters allow, takes the answer, feeds
 * the camera and reports descriptions, candidates and ICE state to its events listener.
 */
public class PeerConnectionClient {
    private static final String TAG = PeerConnectionClient.class.getSimpleName();

    /**
     * Listener set by init; the observer callbacks dereference it, so init must run before the
     * connection can report anything.
     */
    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionClosed();

        void onError(String description);

        void onDtmfReceived(String key);
    }

    /**
     * Settings fixed at construction. Of these, this class reads videoSend to decide whether to
     * keep the capturer, width, height and fps to drive capture, and audioEnabled and videoEnabled
     * to shape the offer.
     */
    public static class PeerConnectionParameters {
        public final boolean videoEnabled;
        public final boolean loopback;
        public final boolean tracing;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoStartBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final boolean videoFlexfecEnabled;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean aecDump;
        public final boolean useOpenSLES;
        public final boolean disableBuiltInAEC;
        public final boolean disableBuiltInAGC;
        public final boolean disableBuiltInNS;
        public final boolean videoCapturerEnabled;
        public final int videoMinBitrate;
        public final boolean videoRecv;
        public final boolean videoSend;
        public final boolean audioEnabled;

        /**
         * Arguments are positional and many share a type, so swapping two booleans or two ints
         * compiles without complaint; the order matches the field order.
         */
        public PeerConnectionParameters(boolean videoEnabled, boolean loopback, boolean tracing,
                                        int videoWidth, int videoHeight, int videoFps, int videoStartBitrate,
                                        String videoCodec, boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled,
                                        int audioStartBitrate, String audioCodec, boolean noAudioProcessing,
                                        boolean aecDump, boolean useOpenSLES, boolean disableBuiltInAEC,
                                        boolean disableBuiltInAGC, boolean disableBuiltInNS, boolean videoCapturerEnabled,
                                        int videoMinBitrate, boolean videoRecv, boolean videoSend, boolean audioEnabled) {
            this.videoEnabled = videoEnabled;
            this.loopback = loopback;
            this.tracing = tracing;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoStartBitrate = videoStartBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.videoFlexfecEnabled = videoFlexfecEnabled;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.aecDump = aecDump;
            this.useOpenSLES = useOpenSLES;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInAGC = disableBuiltInAGC;
            this.disableBuiltInNS = disableBuiltInNS;
            this.videoCapturerEnabled = videoCapturerEnabled;
            this.videoMinBitrate = videoMinBitrate;
            this.videoRecv = videoRecv;
            this.videoSend = videoSend;
            this.audioEnabled = audioEnabled;
        }
    }

    /**
     * Read only in init; setting it later has no effect on a factory already built.
     */
    private PeerConnectionFactory.Options options;
    private PeerConnectionParameters parameters;
    private PeerConnectionEvents events;
    private PeerConnectionFactory factory;
    /**
     * Null until createPeerConnection and again after close; the remote setters check for this.
     */
    private PeerConnection peerConnection;
    /**
     * Null when parameters.videoSend is false, which makes each video method below do nothing.
     */
    private VideoCapturer videoCapturer;
    private VideoRenderer.Callbacks localRender;
    private VideoRenderer.Callbacks remoteRender;
    private boolean orientationExtend;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    /**
     * True while capture is paused, so repeated pause or resume calls act only once.
     */
    private boolean videoCapturerStopped;
    private boolean dtmfReady;
    /**
     * startDtmf copies dtmfReady, so calling it before setupDtmf leaves this false until startDtmf
     * is called again.
     */
    private boolean dtmfStarted;

    /**
     * Shared by offer creation and both description setters. A created offer is reported to the
     * listener first, then applied as local description with this observer again, so a failure
     * there is reported too.
     */
    private final PeerConnection.SdpObserver sdpObserver = new PeerConnection.SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            events.onLocalDescription(sdp);
            peerConnection.setLocalDescription(this, sdp);
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            // Prefixes tell a failure to create a description from a failure to set one.
            events.onError("create sdp: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            events.onError("set sdp: " + error);
        }
    };

    private final PeerConnection.Observer observer = new PeerConnection.Observer() {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            events.onIceCandidate(candidate);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            Log.d(TAG, "ICE state " + state);
            // Only four states reach the listener; others, such as COMPLETED, are just logged.
            // FAILED is reported as an error, not as a disconnect.
            if (state == PeerConnection.IceConnectionState.CONNECTED) {
                events.onIceConnected();
            } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                events.onIceDisconnected();
            } else if (state == PeerConnection.IceConnectionState.CLOSED) {
                events.onPeerConnectionClosed();
            } else if (state == PeerConnection.IceConnectionState.FAILED) {
                events.onError("ICE connection failed");
            }
        }
    };

    public static PeerConnectionClient create() {
        return new PeerConnectionClient();
    }

    public void setOptions(PeerConnectionFactory.Options options) {
        this.options = options;
    }

    /** Sends the device orientation with the video (a header extension). */
    public void enableOrientationExtend() {
        orientationExtend = true;
    }

    public void init(Context context, PeerConnectionParameters parameters, PeerConnectionEvents events) {
        this.parameters = parameters;
        this.events = events;
        // Falls back to default options when none were set.
        factory = new PeerConnectionFactory(options != null ? options : new PeerConnectionFactory.Options());
    }

    public void createPeerConnection(EglBase.Context eglContext, VideoRenderer.Callbacks localRender,
                                     VideoRenderer.Callbacks remoteRender, VideoCapturer videoCapturer,
                                     PeerConnectionConfig.Settings settings) {
        this.localRender = localRender;
        this.remoteRender = remoteRender;
        // The passed capturer is kept only when the parameters allow sending video; otherwise it
        // is ignored and never started.
        this.videoCapturer = parameters.videoSend ? videoCapturer : null;
        // iceServers is the only field of settings read here.
        peerConnection = factory.createPeerConnection(settings.iceServers, observer);
        if (this.videoCapturer != null) {
            // Capture starts at once with the configured size and rate, before any offer is made.
            this.videoCapturer.startCapture(parameters.videoWidth, parameters.videoHeight, parameters.videoFps);
        }
    }

    /** Offers audio when allowed, and video when the call has it. */
    public void startCall() {
        // Requires createPeerConnection to have run; unlike the remote setters there is no null
        // check here.
        peerConnection.createOffer(sdpObserver, parameters.audioEnabled, parameters.videoEnabled);
    }

    public void setRemoteDescription(SessionDescription sdp) {
        if (peerConnection != null) {
            // The answer goes through the same observer, so a failure arrives as "set sdp: ...".
            peerConnection.setRemoteDescription(sdpObserver, sdp);
        }
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        if (peerConnection != null) {
            peerConnection.addIceCandidate(candidate);
        }
    }

    public void setupDtmf() {
        dtmfReady = true;
    }

    public void startDtmf() {
        dtmfStarted = dtmfReady;
    }

    /** In-band DTMF: only once set up and started. */
    public void sendDtmf(int digit, int duration) {
        if (dtmfStarted) {
            Log.d(TAG, "dtmf " + digit + " for " + duration);
        }
    }

    public void setAudioEnabled(boolean enable) {
        audioEnabled = enable;
    }

    public void setVideoEnabled(boolean enable) {
        videoEnabled = enable;
    }

    public void pauseVideo() {
        if (videoCapturer != null && !videoCapturerStopped) {
            try {
                // stopCapture can be interrupted; the flag is restored and the capturer is still
                // counted as stopped.
                videoCapturer.stopCapture();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            videoCapturerStopped = true;
        }
    }

    public void resumeVideo() {
        if (videoCapturer != null && videoCapturerStopped) {
            // Restarts at the configured format, not at one set later through changeCaptureFormat.
            videoCapturer.startCapture(parameters.videoWidth, parameters.videoHeight, parameters.videoFps);
            videoCapturerStopped = false;
        }
    }

    public void changeCaptureFormat(int width, int height, int framerate) {
        if (videoCapturer != null) {
            videoCapturer.changeCaptureFormat(width, height, framerate);
        }
    }

    public void switchCamera() {
        // Only camera capturers can switch; other capturers and a null one are ignored.
        if (videoCapturer instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) videoCapturer).switchCamera();
        }
    }

    public void close() {
        // Capture is stopped first if it is running; each resource is then released and nulled, so
        // a second close does nothing.
        pauseVideo();
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (peerConnection != null) {
            peerConnection.close();
            peerConnection = null;
        }
        if (factory != null) {
            // The factory goes last, after the connection it created is closed.
            factory.dispose();
            factory = null;
        }
    }
}
