/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is not served: only the members the
 * intercom codec calls. It moves no audio or video; it lets the call screens run.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers one audio and (when asked) one video stream on local ports, gathers one host candidate
 * per stream once the offer is set, and reports ICE connected once both descriptions are set.
 */
public class PeerConnection {

    public static class IceServer {
        public final String uri;

        public IceServer(String uri) {
            this.uri = uri;
        }
    }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState state);
    }

    public interface SdpObserver {
        void onCreateSuccess(SessionDescription sdp);

        void onSetSuccess();

        void onCreateFailure(String error);

        void onSetFailure(String error);
    }

    private static int nextPort = 40000;

    private final Observer observer;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState state = IceConnectionState.NEW;
    private int audioPort;
    private int videoPort;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    /**
     * Unlike WebRTC's createOffer, which takes MediaConstraints and answers later, this builds a
     * fixed plain RTP offer and calls onCreateSuccess before it returns; each call takes four new
     * ports, so the first offer uses 40000 and 40002.
     */
    public void createOffer(SdpObserver sdpObserver, boolean audio, boolean video) {
        synchronized (PeerConnection.class) {
            audioPort = nextPort;
            videoPort = nextPort + 2;
            nextPort += 4;
        }
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\no=- ").append(audioPort).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        if (audio) {
            sdp.append("m=audio ").append(audioPort).append(" RTP/AVP 0 8 126\r\n")
                    .append("c=IN IP4 127.0.0.1\r\n")
                    .append("a=rtpmap:0 PCMU/8000\r\na=rtpmap:8 PCMA/8000\r\na=rtpmap:126 telephone-event/8000\r\n")
                    .append("a=sendrecv\r\na=ssrc:1001 cname:local\r\n");
        }
        if (video) {
            sdp.append("m=video ").append(videoPort).append(" RTP/AVP 99\r\n")
                    .append("c=IN IP4 127.0.0.1\r\n")
                    .append("a=rtpmap:99 H264/90000\r\na=extmap:4 urn:3gpp:video-orientation\r\n")
                    .append("a=sendrecv\r\na=ssrc:1002 cname:local\r\n");
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        int index = 0;
        // Candidates are not gathered from the network: each m= line gives one loopback host
        // candidate, sent at once.
        for (String line : sdp.description.split("\r\n")) {
            if (line.startsWith("m=")) {
                String mid = line.substring(2, line.indexOf(' '));
                int port = Integer.parseInt(line.split(" ")[1]);
                observer.onIceCandidate(new IceCandidate(mid, index++,
                        "candidate:1 1 udp 2122260223 127.0.0.1 " + port + " typ host"));
            }
        }
        checkConnected();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        checkConnected();
    }

    /**
     * This always answers true, while WebRTC can refuse a candidate.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        remoteCandidates.add(candidate);
        return true;
    }

    public List<IceCandidate> getRemoteCandidates() {
        return remoteCandidates;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * CONNECTED is reported as soon as both descriptions are set, with no CHECKING step and no
     * candidate checks.
     */
    private void checkConnected() {
        if (localDescription != null && remoteDescription != null && state == IceConnectionState.NEW) {
            state = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(state);
        }
    }

    public void close() {
        if (state != IceConnectionState.CLOSED) {
            state = IceConnectionState.CLOSED;
            observer.onIceConnectionChange(state);
        }
    }
}
