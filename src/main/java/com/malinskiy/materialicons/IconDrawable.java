/*
 * Draws one icon-font glyph as a Drawable whose size and color are set through chained calls that
 * each return the same instance. All drawing state lives in one TextPaint set up in the
 * constructor. Each size call sets square bounds at the origin, and draw scales the text size to
 * those bounds and centers the glyph. Because the drawable is stateful, setState halves the alpha
 * the caller asked for whenever the state set is not enabled.
 */
package com.malinskiy.materialicons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public class IconDrawable extends Drawable {
    public static final int DEFAULT_SIZE = 24;

    private final IconFont.Icon icon;
    private final Context context;
    /**
     * Stays -1 until a withSize call, so the intrinsic width and height report -1, which Drawable
     * treats as having no intrinsic size.
     */
    private int size = -1;
    private TextPaint paint;
    /**
     * Keeps the alpha the caller asked for apart from the paint's alpha, which setState may halve,
     * so enabling the drawable again restores the full value.
     */
    private int alpha = 255;

    public IconDrawable(Context context, IconFont.Icon icon) {
        this.context = context;
        this.icon = icon;
        paint = new TextPaint();
        paint.setTypeface(IconFont.getTypeface(context));
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setUnderlineText(false);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);

    }

    public IconDrawable withDefaultSize() {
        return withSizeDp(IconDrawable.DEFAULT_SIZE);
    }

    public IconDrawable withSizeRes(int resId) {
        return withSizePx(context.getResources().getDimensionPixelSize(resId));
    }

    public IconDrawable withSizeDp(int sizeDp) {
        return withSizePx(IconUtils.dpToPx(context, sizeDp));
    }

    public IconDrawable withSizePx(int sizePx) {
        size = sizePx;
        // Sets the bounds right away because draw reads its size from the bounds, not from the
        // size field.
        setBounds(0, 0, size, size);
        invalidateSelf();
        return this;
    }

    public IconDrawable withColor(int color) {
        paint.setColor(color);
        invalidateSelf();
        return this;
    }

    public IconDrawable withColorRes(int colorRes) {
        paint.setColor(context.getResources().getColor(colorRes));
        invalidateSelf();
        return this;
    }

    public IconDrawable withAlpha(int alpha) {
        setAlpha(alpha);
        invalidateSelf();
        return this;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        // The text size follows the bounds height, so 48px bounds give 48px text.
        paint.setTextSize(getBounds().height());

        Rect mTxtBounds = new Rect();
        String text = String.valueOf(icon.character);
        paint.getTextBounds(text, 0, 1, mTxtBounds);

        // Places the baseline so the glyph's measured box is centered vertically. For bounds of 48
        // and a glyph box with top -40 and bottom 4 (height 44), the value is 44 + 2 - 4 = 42, so
        // the glyph spans 2 to 46.
        float centerY =  (mTxtBounds.height() + (getBounds().height() - mTxtBounds.height()) / 2.0F) - mTxtBounds.bottom;
        // The x value is the center only because the constructor set the text alignment to CENTER.
        canvas.drawText(text, getBounds().width() / 2.0F, centerY, paint);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public boolean setState(int[] stateSet) {
        int oldAlpha = paint.getAlpha();
        // Disabled state draws at half alpha
        int newAlpha = IconUtils.isEnabled(stateSet) ? alpha : alpha / 2;
        paint.setAlpha(newAlpha);
        // Returns true only when the alpha really changed, so the framework redraws. For example,
        // 255 drops to 127 under integer division.
        return oldAlpha != newAlpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public void clearColorFilter() {
        paint.setColorFilter(null);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }
}
