/*
 * Extends TRServiceReceiver to receive TR service results, but its onResult ignores every result
 * it is given.
 */
package com.ralmenix.vdoor.receiver;

import android.content.Context;

import com.ralmenix.vdoortr.core.TRServiceReceiver;

public class VdoorTrReceive extends TRServiceReceiver {
    private static final String TAG = VdoorTrReceive.class.getSimpleName();

    @Override
    public void onResult(Context context, int index, String networkType, String result) {
    }

}
