package com.ralmenix.codec.candidate;

/**
 * An ICE candidate line, "candidate:FOUNDATION COMPONENT TRANSPORT PRIORITY IP PORT typ TYPE ...",
 * whose address and port can be replaced.
 */
public class CandidateSdp {
    private static final int IP = 4;
    private static final int PORT = 5;

    private final String[] parts;

    public CandidateSdp(String sdp) {
        parts = sdp.trim().split(" ");
    }

    public void setRemoteIp(String ip) {
        if (parts.length > IP) {
            parts[IP] = ip;
        }
    }

    public void setRemotePort(int port) {
        if (parts.length > PORT) {
            parts[PORT] = String.valueOf(port);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
