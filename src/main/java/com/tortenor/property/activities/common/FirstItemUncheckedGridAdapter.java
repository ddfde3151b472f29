/*
 * Divider item decoration that reports all four side flags as false for position 0 and as true for
 * every other position, with constructor arguments passed unchanged to the parent.
 */
package com.tortenor.property.activities.common;

import android.content.Context;
import android.support.annotation.ColorInt;

public class FirstItemUncheckedGridAdapter extends com.recycler.decoration.DividerItemDecoration {
    public FirstItemUncheckedGridAdapter(Context context, int selection, @ColorInt int color) {
        super(context, selection, color);
    }
    
    @Override
    public boolean[] getItemSidesIsHaveOffsets(int i) {
        if (i == 0) {
            // 设置第一个不可选
            return new boolean[]{
                    false, false, false, false
            };
        } else {
            return new boolean[]{
                    true, true, true, true
            };
        }
    }
}
