/*
 * Matches messages whose sequence equals the configured one; an empty configured seq turns the
 * filter off.
 */
package com.seldeto.hlsip.protocol.filter;

import com.seldeto.hlsip.protocol.message.Message2;
import com.seldeto.hlsip.protocol.util.StringUtils;

/**
 * 序列过滤器
 */

public class SeqFilter implements MessageFilter {
    public String seq;

    public SeqFilter(String seq) {
        this.seq = seq;
    }

    @Override
    public boolean accept(Message2 msg) {
        // An empty seq lets every message through.
        if (StringUtils.isEmpty(seq)) {
            return true;
        }
        boolean ok = false;
        try {
            // Comparison is case-sensitive, and a null msg throws here, which is printed and
            // treated as a rejection.
            ok = seq.equals(msg.getSeq());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ok;
    }

}
