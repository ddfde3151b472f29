/*
 * Contract for screens DrillRouter can open: build the launch Intent from an id.
 */
package com.tortenor.property.common;

import android.content.Intent;

public interface DrillTarget {
    public abstract Intent makeDrillIntent(String id);
}
