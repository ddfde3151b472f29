/*
 * Reports whether Build.MODEL begins with any prefix in MODELS. The scan stops at the first hit,
 * and a model that matches no prefix yields false.
 */
package com.ralmenix.codec.device;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Checks whether the device model starts with one of the listed model prefixes.
 */
public class DeviceModelMatcher {

    private static final String[] MODELS = new String[] {
        "HUAWEI P6-",
        "HUAWEI P2-",
        "HUAWEI MT1-",
        "U9510"
    };

    private static final List<String> MODEL_LIST = Arrays.asList(MODELS);

    public static boolean matches() {
        boolean result = false;
        for (String model : MODELS)
        {
            // This is a case-sensitive prefix test, so "U9510E" matches but "u9510" does not.
            if (Build.MODEL.startsWith(model)){
                result = true;
                break;
            }
        }
        return result;
    }
}
