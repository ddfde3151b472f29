package com.tortenor.property.activities.common;

import android.content.Context;
import android.support.a.k;

public class CheckedGridAdapter extends com.g.a.c_2 {
    
    public CheckedGridAdapter(Context context, int selection, @k int color) {
        super(context, selection, color);
    }
    
    @Override
    public boolean[] cr(int i) {
        return new boolean[]{
                true, true,true,true
        };
    }
}
