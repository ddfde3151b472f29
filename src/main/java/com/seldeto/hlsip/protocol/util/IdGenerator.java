package com.seldeto.hlsip.protocol.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Sequence numbers of request headers: unique within the process, so a reply's MsgSeq finds its
 * request.
 */
public class IdGenerator {
    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis() % 100000);

    public static String nextId() {
        return String.valueOf(next.incrementAndGet());
    }
}
