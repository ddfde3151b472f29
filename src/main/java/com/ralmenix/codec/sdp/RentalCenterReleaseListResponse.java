package com.ralmenix.codec.sdp;

import java.util.ArrayList;

/**
 * A parsed SDP. audioDescription and videoDescription point to objects that are also in
 * mediaDescriptions, so edits made through them show up in toString.
 */
public class RentalCenterReleaseListResponse {
    /**
     * session-level lines of the SDP, each as a plain string
     */
    private ArrayList<String> sessionLines;

    /**
     * the media descriptions of the SDP, in the order they appear
     */
    private ArrayList<MediaDescription> mediaDescriptions;

    /**
     * Grant the first media description that describes the audio part of the SDP
     */
    private MediaDescription audioDescription;

    /**
     * Grant the first media description that describes the video part of the SDP
     */
    private MediaDescription videoDescription;

    /**
     * Both lists start empty and the audio and video shortcuts start null. SdpParser fills them.
     */
    public RentalCenterReleaseListResponse() {
        sessionLines = new ArrayList<String>();
        mediaDescriptions = new ArrayList<MediaDescription>();
        audioDescription = null;
        videoDescription = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Writes the session lines, each with CRLF, then each media description in list order.
        StringBuffer sdp = new StringBuffer();
        for (String line : sessionLines) {
            sdp.append(line);
            sdp.append("\r\n");
        }

        for (MediaDescription desc : mediaDescriptions) {
            sdp.append(desc.toString());
        }

        return sdp.toString();
    }

    public ArrayList<String> getSessionLines() {
        return sessionLines;
    }

    public ArrayList<MediaDescription> getMediaDescriptions() {
        return mediaDescriptions;
    }

    public MediaDescription getAudioDescription() {
        return audioDescription;
    }

    public void setAudioDescription(MediaDescription audioDescription) {
        this.audioDescription = audioDescription;
    }

    public MediaDescription getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(MediaDescription videoDescription) {
        this.videoDescription = videoDescription;
    }
}
