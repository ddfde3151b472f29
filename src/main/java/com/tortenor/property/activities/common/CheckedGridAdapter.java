/*
 * Divider item decoration that reports all four side flags as true for every position, and passes
 * its constructor arguments unchanged to the parent.
 */
package com.tortenor.property.activities.common;

import android.content.Context;
import android.support.annotation.ColorInt;

public class CheckedGridAdapter extends com.recycler.decoration.DividerItemDecoration {
    
    public CheckedGridAdapter(Context context, int selection, @ColorInt int color) {
        super(context, selection, color);
    }
    
    @Override
    public boolean[] getItemSidesIsHaveOffsets(int i) {
        return new boolean[]{
                true, true,true,true
        };
    }
}
