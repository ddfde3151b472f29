/*
 * Holds one SDP media section: the parsed m= line, its non-attribute lines and its a= lines, kept
 * in separate lists. toString writes them back in that fixed order, so any original interleaving
 * is lost.
 */
package com.ralmenix.codec.sdp;

import java.util.ArrayList;

public class MediaDescription {

    /**
     * media description (m= field with parsed subfields)
     */
    protected MediaField mediaField;

    public MediaField getMediaField() {
        return mediaField;
    }

    public void setMediaField(MediaField mediaField) {
        this.mediaField = mediaField;
    }

    /**
     * other fields
     */
    private ArrayList<String> otherLines;


    public void setOtherLines(ArrayList<String> otherLines) {
        this.otherLines = otherLines;
    }

    /**
     * attributes
     */
    private ArrayList<String> attributes;

    public ArrayList<String> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<String> attributes) {
        this.attributes = attributes;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The media field and both lists must be set first, or this throws NullPointerException.
        StringBuffer sdp = new StringBuffer();
        // No CRLF is added here because toSdpLine already ends its line with one.
        sdp.append(mediaField.toSdpLine());
        for (String line : otherLines) {
            sdp.append(line);
            sdp.append("\r\n");
        }
        for (String line : attributes) {
            sdp.append(line);
            sdp.append("\r\n");
        }
        return sdp.toString();
    }
}
