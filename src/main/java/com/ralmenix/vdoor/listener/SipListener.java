/*
 * Callbacks for SIP readiness and for per-handle status with media state.
 */
package com.ralmenix.vdoor.listener;

import com.seldeto.hlsip.model.SipMediaInfo;

public interface SipListener  {

    void onReady();

    void onSipEvent(int handle, int status, SipMediaInfo mediaState);
}
