/*
 * Hosts a BuildingHeaderDrawable that does the drawing. The view sizes itself to the drawable's
 * header height, gives it the full view bounds at layout, and passes pull-to-refresh callbacks on
 * to it. Until setUp runs there is no drawable: the view measures to zero height, and drawing and
 * every callback do nothing. Becoming the drawable's callback, together with invalidateDrawable
 * and verifyDrawable, lets the drawable's own animation redraw this view.
 */
package com.tortenor.property.activities.homepage.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header that draws the buildings scene: it follows the pull while the user
 * drags and animates while the refresh runs.
 */
public class RentalsSunHeaderView extends View implements PtrUIHandler {

    private BuildingHeaderDrawable drawable;

    public RentalsSunHeaderView(Context context) {
        super(context);
    }

    public RentalsSunHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the drawable and makes this view its callback; calling it again replaces the
     * drawable.
     */
    public void setUp(PtrFrameLayout ptrFrameLayout) {
        drawable = new BuildingHeaderDrawable(getContext(), this);
        drawable.setCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored. A header height of 100 with padding 10 at top and
        // bottom gives an exact height of 120.
        int height = drawable == null ? 0 : drawable.getHeaderHeight() + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (drawable != null) {
            // Bounds are in the view's own coordinates, starting at 0,0.
            drawable.setBounds(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Only this view's own drawable triggers a redraw here.
        if (who == drawable) {
            invalidate();
        } else {
            super.invalidateDrawable(who);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Returning true for the drawable lets it schedule its animation frames through this view.
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (drawable != null) {
            drawable.resetOriginals();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (drawable == null) {
            return;
        }
        // Only while the user pulls before a refresh does the drawable follow the pull; during a
        // refresh start and stop drive it.
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            drawable.offsetTopAndBottom(ptrIndicator.getCurrentPosY());
            // The percent is capped at 1, so pulling past the refresh height draws the scene as
            // fully pulled: 1.4 becomes 1.
            drawable.setPullPercent(Math.min(1f, ptrIndicator.getCurrentPercent()));
            invalidate();
        }
    }
}
