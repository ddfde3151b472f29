/*
 * Carries the settings of one connection in final fields set once by the constructor;
 * PeerConnectionClient.createPeerConnection reads only iceServers from it.
 */
package com.ralmenix.codec.rtc;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.List;

/**
 * Connection settings handed to PeerConnectionClient.createPeerConnection.
 */
public class PeerConnectionConfig {

    public static class Settings {
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean initiator;
        public final String clientId;
        public final String wssUrl;
        public final String wssPostUrl;
        public final SessionDescription offerSdp;
        public final List<IceCandidate> iceCandidates;

        /**
         * Lists are stored as passed, without a copy, so later changes by the caller show through.
         */
        public Settings(List<PeerConnection.IceServer> iceServers, boolean initiator, String clientId,
                        String wssUrl, String wssPostUrl, SessionDescription offerSdp,
                        List<IceCandidate> iceCandidates) {
            this.iceServers = iceServers;
            this.initiator = initiator;
            this.clientId = clientId;
            this.wssUrl = wssUrl;
            this.wssPostUrl = wssPostUrl;
            this.offerSdp = offerSdp;
            this.iceCandidates = iceCandidates;
        }
    }
}
