package com.ralmenix.codec.sdp;

import java.util.Locale;
import java.util.Vector;

/**
 * One parsed "m=" line: media type, port, optional port count, protocol and format list.
 */
public class MediaField implements Cloneable {
    protected String prefix = "m=";
    /**
     * <media> is the media type, e.g. "audio" or "video".
     */
    protected String mediaType;

    /**
     * <port> is the transport port to which the media stream is sent.
     */
    protected int port;

    /**
     * Number of ports, given in the form <port>/<number of ports>.
     */
    protected int numberOfPorts;

    /**
     * <proto> is the transport protocol.
     */
    protected String protocol;

    /**
     * <fmt> media format descriptions, the fourth and following sub-fields
     * of the "m=" line (for RTP the payload type numbers).
     */
    protected Vector<String> formats;

    public MediaField() {
        this.formats = new Vector<String>();
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setNumberOfPorts(int numberOfPorts) {
        this.numberOfPorts = numberOfPorts;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setFormats(Vector<String> formats) {
        this.formats = formats;
    }

    public void setValidProtocol(String protocol) throws SdpException {
        if(protocol == null){
            throw new SdpException("The protocol is null");
        }
        setProtocol(protocol);
    }

    /**
     * @return Returns a Vector of Strings containing the formats in the MediaDescription,
     * or null if the list is empty and isOrdered is false.
     * @param isOrdered when true, the list is returned even if it is empty.
     */
    public Vector<String> getFormats(boolean isOrdered) {
        // With isOrdered false, an empty list comes back as null, so callers must check for null.
        // Otherwise the live vector is returned, and reordering it changes what toSdpLine writes.
        if (!isOrdered && (formats.size() == 0)) return null;

        return formats;
    }

    /**
     * For example, formats [0, 8, 101] give "0 8 101".
     */
    private String formatList() {
        // formats joined by single spaces
        StringBuilder sb = new StringBuilder(formats.size() * 3);
        for (int i = 0; i < formats.size(); i++) {
            sb.append(formats.elementAt(i));
            if (i < formats.size() - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Get the media field representation as string
     *
     * @return the mediField as a string
     */
    public String toSdpLine() {
        // Example: type "AUDIO", port 49170, 2 ports, "RTP/AVP", formats [0, 8] give "m=audio
        // 49170/2 RTP/AVP 0 8\r\n". The port is written only together with a non-null media type.
        String ret = "m=";
        if (mediaType != null) {
            ret = "m=" + (this.mediaType.toLowerCase(Locale.US)) + " " + this.port;
        }
        // A count of 0 or 1 is left out, so a single port prints as a bare number.
        if (numberOfPorts > 1) {
            ret += "/" + numberOfPorts;
        }
        if (protocol != null) {
            ret += " " + this.protocol;
        }
        // An empty but non-null list still adds the separating space.
        if (formats != null) {
            ret += " " + formatList();
        }
        ret += "\r\n";
        return ret;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The vector is copied so that reordering formats on the clone leaves this object
        // unchanged. The format strings themselves are shared.
        MediaField clone = (MediaField) super.clone();
        if (this.formats != null) {
            clone.formats = (Vector<String>) formats.clone();
        }
        return clone;
    }
}
