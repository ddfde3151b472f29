package com.ralmenix.codec.sdp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for SDP.
 * This can parse SDP and modify fields for the codec capability exchange:
 * <ul>
 * <li>Flip direction of audio and video (sendonly and recvonly are swapped)</li>
 * <li>Remove the ssrc attributes when a sendonly stream is flipped to recvonly</li>
 * <li>Remove the orientation descriptive information of video</li>
 * <li>Add the sampling period of audio</li>
 * <li>Prioritize preferred codec in both audio and video</li>
 * <li>Add or modify the parameters that corresponds to some codec</li>
 * </ul>
 */
public class SdpParser {

    private static final String TAG = SdpParser.class.getSimpleName();

    /**
     * extracts the data part from the string representation of the SDP.
     *
     * @param sdp The string representation of the SDP.
     * @return The SDP data description.
     */
    public static RentalCenterReleaseListResponse parse(String sdp) throws SdpException {
        RentalCenterReleaseListResponse rtn = new RentalCenterReleaseListResponse();
        // Only CRLF separates lines, so LF-only input stays as one line. Trailing empty lines are
        // dropped by split, and a null sdp throws NullPointerException.
        String[] sdpLines = sdp.split("\r\n");
        for (int index = 0; index < sdpLines.length; index++) {
            String line = sdpLines[index];
            // Every line before the first m= is a session line. parseMediaSection handles all
            // remaining lines, so the loop stops here.
            if (line.startsWith("m=")) {
                parseMediaSection(rtn, sdpLines, index);
                break;
            } else {
                rtn.getSessionLines().add(line);
            }
        }
        return rtn;
    }

    /**
     * parses the media description section starting at the given "m=" line.
     *
     * @param rentalCenterReleaseListResponse receives the parsed media description.
     * @param sdpLines description line of sdp content
     * @param pos        The index of the line that includes the "m=" identifier
     *                   of the media description section.
     */
    private static void parseMediaSection(RentalCenterReleaseListResponse rentalCenterReleaseListResponse,
                                          String[] sdpLines, int pos) throws SdpException {
        int index = pos + 1;
        String line = sdpLines[pos];

        ArrayList<String> attributes = new ArrayList<String>();
        ArrayList<String> otherlines = new ArrayList<String>();
        MediaField mediaField = parseMediaField(line);
        MediaDescription description = new MediaDescription();

        description.setMediaField(mediaField);
        description.setAttributes(attributes);
        description.setOtherLines(otherlines);

        for (; index < sdpLines.length; index++) {
            String data = sdpLines[index];
            if (data.startsWith("m=")) {
                // Each later m= line is handled by a nested call, so recursion depth equals the
                // number of media sections.
                parseMediaSection(rentalCenterReleaseListResponse, sdpLines, index);
                break;
            } else if (data.startsWith("a=")) {
                attributes.add(data);
            } else {
                otherlines.add(data);
            }
        }
        // Later sections finish first and each is inserted at the front, so the final list keeps
        // input order. For example, audio then video gives [audio, video].
        rentalCenterReleaseListResponse.getMediaDescriptions().add(0, description);
        // Outer calls for earlier sections run last and overwrite, so the first audio and the
        // first video section win.
        if ("audio".equals(mediaField.mediaType)) {
            rentalCenterReleaseListResponse.setAudioDescription(description);
        } else if ("video".equals(mediaField.mediaType)) {
            rentalCenterReleaseListResponse.setVideoDescription(description);

        }

    }

    /**
     * parse the media description ("m=") line from the SDP session description
     * and return a MediaField object.
     *
     * @param line is the "m=" SDP line
     * @return a MediaField object
     */
    public static MediaField parseMediaField(String line) throws SdpException {
        MediaField ret = new MediaField();
        // The line is split on single spaces, and fewer than three parts throws. "m=audio 49170/2
        // RTP/AVP 0 8" gives type audio, port 49170, 2 ports, protocol RTP/AVP and formats [0, 8].
        String[] lineParts = line.split(" ");
        if (lineParts.length < 3) {
            throw new SdpException("media field incomplete");
        }

        // Every "m=" occurrence in the first part is removed, not only the leading one.
        ret.setMediaType(lineParts[0].replace("m=", ""));
        String portStr = lineParts[1];
        if (portStr.indexOf("/") > -1) {
            String[] portParts = portStr.split("/");
            // A non-numeric port throws the unchecked NumberFormatException, not SdpException.
            ret.setPort(Integer.parseInt(portParts[0]));
            ret.setNumberOfPorts(Integer.parseInt(portParts[1]));
        } else {
            ret.setPort(Integer.parseInt(portStr));
        }

        ret.setValidProtocol(lineParts[2]);
        Vector<String> formats = new Vector<String>();
        for (int i = 3; i < lineParts.length; i++) {
            formats.add(lineParts[i]);
        }

        ret.setFormats(formats);
        return ret;
    }

    /**
     * An existing a=ptime value is kept as it is, and a new one is appended only when none exists.
     * Returns false only when there is no audio description.
     */
    public static boolean setPtime(RentalCenterReleaseListResponse rentalCenterReleaseListResponse, int ptime) {
        MediaDescription audioDescription = rentalCenterReleaseListResponse.getAudioDescription();
        if (audioDescription != null) {
            // set the packet time, if not set
            ArrayList<String> audioAttributes = audioDescription.getAttributes();
            for (String temp : audioAttributes) {
                if (temp.startsWith("a=ptime")) {
                    String ptimeAttribute = "a=ptime:" + ptime;
                    return true;
                }
            }
            // not found => set it
            audioAttributes.add("a=ptime:" + ptime);
            return true;
        }
        return false;
    }

    /**
     * Prioritization of codec, preferred codec for both video and audio will be
     * first in format list.
     *
     * @param rentalCenterReleaseListResponse indicate a single sdp part
     * @param codec       refers to the codec needed to prioritize
     * @param isAudio         whether the codec is for audio or video
     */
    public static void prioritizeCodec(RentalCenterReleaseListResponse rentalCenterReleaseListResponse, String codec, boolean isAudio) {
        MediaDescription description;
        if (isAudio) {
            description = rentalCenterReleaseListResponse.getAudioDescription();
        } else {
            description = rentalCenterReleaseListResponse.getVideoDescription();
        }
        if (description != null) {

            String pt = SdpParser.findPayloadType(description, codec);
            if (pt == null) {
                System.out.println("No rtpmap for " + codec);
            } else {
                System.out.println("Found " + codec + " rtpmap " + pt);
                // Find the codec payload type in the media description and move it up in the list.
                Vector<String> formats = description.getMediaField().getFormats(false);
                if (formats != null) {
                    formats.remove(pt);
                    formats.add(0, pt);
                }
            }
        }
    }

    /**
     * parse the attributes to find rtpmap and returns payload type of the codec
     * given by name
     *
     * @param description {@link MediaDescription} which contains the  SDP attributes
     * @param codecandsampleRate   sdp short  codec name and sample rate,like "PCMA/8000"
     */
    private static String findPayloadType(MediaDescription description, String codecandsampleRate) {
        String rtn = null;

        if (description != null) {
            ArrayList<String> attributes = description.getAttributes();
            //"a=rtpmap:(\\d+) " code and sample rate info
            Pattern p = Pattern.compile("^a=rtpmap:(\\d+) " + codecandsampleRate  + "(/\\d+)*[\r]?$");
            for (String line : attributes) {
                Matcher match = p.matcher(line);
                if (match.matches()) {
                    rtn = match.group(1);
                    break;
                }

            }
            if (rtn == null) {
                System.out.println("No rtpmap for " + codecandsampleRate);
            }
        } else {
            System.out.println("no MediaDescription ");
        }

        return rtn;
    }

    /**
     * adds a format parameter to the fmtp attribute of the codec given by name,
     * creating the attribute if it does not exist
     *
     * @param rentalCenterReleaseListResponse         sdp short mediadescription info
     * @param codecandsampleRate Representing video/audio code and sample rate info ,like"AMR/8000" or "PCMU/8000"
     * @param isVideo            represent video or audio
     * @param name               represent sdp param name
     * @param value              represent sdp param value
     */
    public static void addFormatParameter(RentalCenterReleaseListResponse rentalCenterReleaseListResponse,
                                          String codecandsampleRate, boolean isVideo, String name, String value) {
        String fmtpString = null;
        MediaDescription description;
        if (isVideo) {
            description = rentalCenterReleaseListResponse.getVideoDescription();
        } else {
            description = rentalCenterReleaseListResponse.getAudioDescription();
        }
        if (description == null) {
            System.out.println("no MediaDescription");
        } else {
            String pt = SdpParser.findPayloadType(description, codecandsampleRate);
            if (pt != null) {
                // The trailing space keeps pt "9" from matching "a=fmtp:96 ".
                fmtpString = "a=fmtp:" + pt + " ";

                int index = 0;
                boolean exists = false;
                for (; index < description.getAttributes().size(); index++) {
                    String line = description.getAttributes().get(index);
                    if (line.startsWith(fmtpString)) {
                        exists = true;
                        break;
                    }
                }
                if (exists) {// if exists ,modify the param
                    String line = description.getAttributes().get(index);
                    // The pair is appended after ";", and a name already present is added again
                    // rather than replaced. "a=fmtp:96 profile-level-id=42e01f" becomes "a=fmtp:96
                    // profile-level-id=42e01f;packetization-mode=1".
                    line += ";" + name + "=" + value;
                    description.getAttributes().set(index, line);
                    System.out.println("update  SDP line:" + line);
                } else {//else insert a new param
                    // A new fmtp line goes at the end of the attributes.
                    String line = "a=fmtp:" + pt + " " + name + "=" + value;
                    description.getAttributes().add(line);
                    System.out.println("Add SDP line: " + line);
                }
            } else {
                System.out.println("No rtpmap for " + codecandsampleRate);
            }
        }

    }

    /**
     * Flips the send/receive direction of both the audio and the video description.
     *
     * @param rentalCenterReleaseListResponse the parsed SDP
     */
    public static void flipDirections(RentalCenterReleaseListResponse rentalCenterReleaseListResponse) {
        // A missing audio or video description is skipped.
        SdpParser.flipDirection(rentalCenterReleaseListResponse.getAudioDescription());
        SdpParser.flipDirection(rentalCenterReleaseListResponse.getVideoDescription());
    }

    /**
     * Removes the first video orientation attribute of the video description.
     *
     * @param rentalCenterReleaseListResponse the parsed SDP
     */
    public static void removeVideoOrientation(RentalCenterReleaseListResponse rentalCenterReleaseListResponse) {
        MediaDescription videoDescription = rentalCenterReleaseListResponse.getVideoDescription();

        if (videoDescription != null) {
            int index = 0;
            for (; index < videoDescription.getAttributes().size(); index++) {
                String attributeValue = videoDescription.getAttributes().get(index);
                // Drops the "a=" prefix. The match may appear anywhere in the line, as in
                // "a=extmap:4 urn:3gpp:video-orientation".
                attributeValue = attributeValue.substring(2);

                if (attributeValue.indexOf("urn:3gpp:video-orientation") > -1) {
                    break;
                }
            }

            // When nothing matches, index equals size and nothing is removed. Only the first match
            // is removed.
            if (index < videoDescription.getAttributes().size()) {
                videoDescription.getAttributes().remove(index);
            }
        }
    }

    /**
     * private helper for flipDirections
     *
     * @param description the media description that contain the direction information
     */
    private static void flipDirection(MediaDescription description) {
        if (description != null) {
            boolean mustRemoveSsrc = false;
            int index = 0;
            for (; index < description.getAttributes().size(); index++) {
                String line = description.getAttributes().get(index);
                // Drops "a=". Only the first sendonly or recvonly attribute is flipped, and
                // sendrecv or inactive stay unchanged.
                line = line.substring(2);
                // set the opposite of the old direction
                if (line.startsWith("sendonly")) {
                    // The stream becomes receive-only, so its ssrc lines are removed. Flipping to
                    // sendonly adds none.
                    mustRemoveSsrc = true;
                    description.getAttributes().set(index, "a=recvonly");
                    break;
                } else if (line.startsWith("recvonly")) {
                    description.getAttributes().set(index, "a=sendonly");
                    break;
                }
            }

            if (mustRemoveSsrc) {
                // remove all ssrc attributes
                Iterator<String> itr = description.getAttributes().iterator();
                while (itr.hasNext()) {
                    String line = itr.next();
                    if (line.startsWith("a=ssrc")) {
                        itr.remove();
                    }
                }
            }
        }
    }


    /**
     * Turns the local offer into the answer of the far side: directions flipped, the video
     * orientation extension dropped, and a 20 ms audio packet time.
     */
    public static void applyDefaults(RentalCenterReleaseListResponse rentalCenterReleaseListResponse) {
        flipDirections(rentalCenterReleaseListResponse);
        removeVideoOrientation(rentalCenterReleaseListResponse);
        setPtime(rentalCenterReleaseListResponse, 20);
    }
}
