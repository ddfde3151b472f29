/*
 * Wraps org.webrtc's three renderer scaling types so callers of WebrtcEngine choose one without
 * RendererCommon; getValue returns the wrapped constant.
 */
package com.ralmenix.codec;

import org.webrtc.RendererCommon;

public enum IScalingType {
    SCALE_ASPECT_FIT(RendererCommon.ScalingType.SCALE_ASPECT_FIT),
    SCALE_ASPECT_FILL(RendererCommon.ScalingType.SCALE_ASPECT_FILL),
    SCALE_ASPECT_BALANCED(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);

    private RendererCommon.ScalingType scalingType;

    IScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getValue() {
        return scalingType;
    }
}
