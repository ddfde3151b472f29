package com.ralmenix.codec.sdp;

/**
 * The SdpMessageException is the generel exception for the process of sdp message  .
 */
public class SdpMessageException extends SdpException {
    /**
     * Only delegates, so the message is exactly the one given to SdpException.
     */
    @Override
    public String getMessage(){
        return super.getMessage();
    }
}
