/*
 * Adds alternate member names over BaseListAdapter: getDataList returns the same list, and
 * findChildView and findViewFromHolder both go to findViewInHolder, so each row view is looked up
 * once and then read from the row's tag.
 */
package com.melnotia.xtlibs;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * BaseListAdapter under the name (and the member names) some screens use.
 */
public abstract class SimpleListAdapter<T> extends BaseListAdapter<T> {

    public SimpleListAdapter(List<T> list, Context context) {
        super(list, context);
    }

    public List<T> getDataList() {
        return getList();
    }

    public View findChildView(View row, int id) {
        return findViewInHolder(row, id);
    }

    /**
     * The result is cast to the caller's type without a check, so asking for the wrong view type
     * fails at the call site.
     */
    public <V extends View> V findViewFromHolder(View row, int id) {
        return findViewInHolder(row, id);
    }
}
