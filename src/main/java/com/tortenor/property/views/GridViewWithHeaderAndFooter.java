package com.tortenor.property.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView with header and footer views: the served in.srain.cube grid-view-with-header-footer.
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
