/*
 * Posts a runnable for the next animation frame, through AnimationCompat on Jelly Bean and later,
 * and otherwise after a fixed 16 ms delay.
 */
package com.tortenor.property.widgets.photoview;

import android.os.Build;
import android.view.View;

public class ViewPostCompat {
	
	private static final int FRAME_DELAY_MS = 16;
	
	public static void postOnAnimation(View view, Runnable runnable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            AnimationCompat.postOnAnimation(view, runnable);
        } else {
        	view.postDelayed(runnable, FRAME_DELAY_MS); // 60fps max
        }	
	}

}
