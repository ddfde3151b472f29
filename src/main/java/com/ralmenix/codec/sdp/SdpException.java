/*
 * Checked exception for SDP parsing errors, with an optional message.
 */
package com.ralmenix.codec.sdp;

public class SdpException extends Exception {

    public SdpException(){

    }

    public SdpException(String errString){
        super(errString);
    }
}
