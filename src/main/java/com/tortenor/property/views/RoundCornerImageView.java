/*
 * Draws the image clipped to a rounded rectangle that covers the whole view.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {
    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();

        /**
         * 设置4个圆角
         */
        RectF r = new RectF(0, 0, w, h);
        // The corner radii are 10 pixels on both axes and are not scaled by density, so the
        // corners look smaller on denser screens.
        path.addRoundRect(r, 10, 10, Path.Direction.CW);
        // The clip is set before super.onDraw so that it masks the image, and the path is rebuilt
        // on every draw from the current size.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
