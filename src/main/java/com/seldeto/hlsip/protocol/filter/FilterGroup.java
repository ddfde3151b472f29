/*
 * Abstract holder of a growable list of child filters, which composite filters such as AllFilter
 * combine in their accept method.
 */
package com.seldeto.hlsip.protocol.filter;

import com.seldeto.hlsip.protocol.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 过滤组
 */

public abstract class FilterGroup implements MessageFilter {

    protected final List<MessageFilter> filters;

    protected FilterGroup() {
        filters = new ArrayList<>();
    }


    protected FilterGroup(MessageFilter... filters) {
        // The varargs are copied into an ArrayList because the fixed-size list from Arrays.asList
        // would reject addFilter.
        this.filters = new ArrayList<>(Arrays.asList(filters));
    }


    public void addFilter(MessageFilter filter) {
        filters.add(filter);
    }

    public final String toString() {
        // Prints the class name and the children joined with ", ", for example "AllFilter: (a,
        // b)".
        return getClass().getSimpleName() + ": (" + StringUtils.join(filters, ", ") + ')';
    }

}
