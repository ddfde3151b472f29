/*
 * Callbacks WebrtcSession raises for received DTMF keys and for ICE connection.
 */
package com.ralmenix.codec;

public interface WebrtcListener {
    void onDtmf(String key);

    void onIceConnected();
}
