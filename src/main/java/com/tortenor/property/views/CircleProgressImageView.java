/*
 * Draws the circular avatar first, then a progress arc around its edge and an optional level text
 * near the bottom. The setters store their value and call invalidate, so the view redraws with the
 * new state.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A round avatar with the user's level progress drawn as an arc around it and the level text below.
 */
public class CircleProgressImageView extends CircleImageView {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Sweep angle in degrees, measured clockwise from the top.
     */
    private int progress;
    private String levelText;

    public CircleProgressImageView(Context context) {
        super(context);
        init();
    }

    public CircleProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        arcPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is in raw pixels, not dp.
        arcPaint.setStrokeWidth(4f);
        arcPaint.setColor(Color.rgb(255, 152, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Progress to the next level, as the sweep angle of the arc (0-360). */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
        // The level text also becomes the content description for accessibility services.
        setContentDescription(levelText);
        invalidate();
    }

    public String getLevelText() {
        return levelText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle clip in super.onDraw is restored before it returns, so the arc and text drawn
        // here are not clipped.
        super.onDraw(canvas);
        // The 2 px inset is half the 4 px stroke, so the stroke stays inside the view bounds.
        arcRect.set(2f, 2f, getWidth() - 2f, getHeight() - 2f);
        // Start angle -90 is twelve o'clock; a progress of 90 sweeps a quarter circle to three
        // o'clock.
        canvas.drawArc(arcRect, -90f, progress, false, arcPaint);
        if (levelText != null) {
            // Align.CENTER makes x the middle of the text; the baseline sits 8 px above the bottom
            // edge.
            canvas.drawText(levelText, getWidth() / 2f, getHeight() - 8f, textPaint);
        }
    }
}
