/*
 * Logical AND over a group of filters: a message passes only if every child filter accepts it.
 */
package com.seldeto.hlsip.protocol.filter;

import com.seldeto.hlsip.protocol.message.Message2;

/**
 * 全部过滤器通过才接受
 */

public class AllFilter extends FilterGroup {

    public AllFilter() {
        super();
    }

    public AllFilter(MessageFilter... filters) {
        super(filters);
    }

    public boolean accept(Message2 msg) {
        // Stops at the first rejection, and an empty group accepts every message.
        for (MessageFilter filter : filters) {
            if (!filter.accept(msg))
                return false;
        }
        return true;
    }
}
