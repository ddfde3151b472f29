/*
 * Receives the DoorResult of an openDoor request.
 */
package com.ralmenix.vdoor.listener;

import com.ralmenix.vdoor.model.DoorResult;

public interface OpenDoorListener {

    void onResult(DoorResult doorResult);
}
