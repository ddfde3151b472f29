package com.dalretec.miaodou.sdk.common.util;

/**
 * A reply of the lock that cannot be read.
 */
public class BlzxException extends Exception {

    public BlzxException(String message) {
        super(message);
    }
}
