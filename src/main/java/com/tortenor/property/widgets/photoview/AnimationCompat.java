/*
 * Posts the runnable to run on the view's next animation frame, using View.postOnAnimation from
 * API 16.
 */
package com.tortenor.property.widgets.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class AnimationCompat {

    static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
