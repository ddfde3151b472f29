/*
 * A Serializable record of the media parameters negotiated for a call's audio and video streams,
 * filled field by field from the native open-media callback.
 */
package com.seldeto.hlsip.model;

import java.io.Serializable;

public class SipMediaInfo implements Serializable{
    public int audioLocalPort;
    public int audioPayload;
    public String videoRemIp;
    public String audioRemIp;
    public String audioDir;
    public String videoDir;
    public int videoLocalPort;
    public int videoPayload;
    public int videoRemPort;
    public int audioRemPort;
    public int videoWidth;
    public int videoHeight;
    public int framerate;
    public int bitrate;
    public int bandwidth;
    /**
     * The bridge's onOpenMedia does not set this field, so it stays 0 unless a caller assigns it.
     */
    public int handle;

    @Override
    public String toString() {
        return "SipMediaInfo{" +
                "handle=" + handle +
                ", audiolocalport=" + audioLocalPort +
                ", audioremIP='" + audioRemIp + '\'' +
                ", audioremport=" + audioRemPort +
                ", audiopayload=" + audioPayload +
                ", audiodir='" + audioDir + '\'' +
                ", videoremip='" + videoRemIp + '\'' +
                ", videolocalport=" + videoLocalPort +
                ", videoremport=" + videoRemPort +
                ", videopayload=" + videoPayload +
                ", videodir='" + videoDir + '\'' +
                ", vwidth=" + videoWidth +
                ", vheight=" + videoHeight +
                ", framerate=" + framerate +
                ", bitrate=" + bitrate +
                ", bandwidth=" + bandwidth +
                ", dtmfmode=" + dtmfMode +
                '}';
    }

    public int dtmfMode;
}
