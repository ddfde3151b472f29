/*
 * Renders the buildings layer of a pull-to-refresh header, scaling it up and shifting it as the
 * pull grows. All sizes are computed once in the constructor from the screen width and a 100dp
 * header height. setPullPercent, offsetTopAndBottom and the repeating Animation (started on the
 * parent view by start) write pullPercent, offset and rotation, then invalidate so draw reads
 * them. The drawing helpers share one Matrix, and each resets it before building its transform.
 */
package com.tortenor.property.activities.homepage.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.afngbd.ryuhgrty.R;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * Building header: rotating sun, parallax clouds, scaling buildings.
 */
public class BuildingHeaderDrawable extends Drawable implements Animatable {

    private static final float SUN_MAX_SCALE = 1.5f;
    private static final float CLOUD_MAX_SCALE = 1.05f;
    private static final float SCALE_RATIO_LOW = 0.75f;
    private static final float BUILDING_SCALE_MAX = 1.2f;

    /**
     * Fraction of the pull below which the buildings stay at base scale and only slide down.
     */
    private static final float PULL_THRESHOLD = 0.3f;

    private static final float BUILDING_HEIGHT_RATIO = 0.22f;
    private static final float SUN_WIDTH_RATIO = 0.65f;

    private static final float BUILDING_BASE_SCALE = 1.2f;
    private static final float BUILDING_END_SCALE = 1.3f;

    private static final int ANIMATION_DURATION = 1000;
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    private Context mContext;
    private View mParent;
    private Matrix mMatrix;
    private Animation mAnimation;

    private int headerHeight;
    private int offset;
    private float pullPercent = 0;

    private float rotation = 0;
    private int screenWidth;
    private boolean animating = false;

    /**
     * Sun size in pixels used only for the pivot and centering math in drawSun.
     */
    private int sunDiameter = 100;

    // Positioning params (computed from screen metrics)
    private float cloudX;
    private float buildingStartY;
    private float buildingEndY;
    private float cloudBaseY;
    private float buildingMaxShift;
    private float baseOffsetY;
    private float pullOffsetStep;

    private int buildingHeight;
    private int drawHeight;

    private Bitmap buildingsBitmap;
    private Bitmap cloudBitmap;
    private Bitmap sunBitmap;

    public BuildingHeaderDrawable(Context context, View ptrFrameLayout) {
        mContext = context;
        mParent = ptrFrameLayout;
        mMatrix = new Matrix();
        initDimensions();
        loadBuildingsBitmap();
        initAnimation();
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * For a 1080px-wide screen this gives drawHeight 702, buildingHeight 237 and baseOffsetY about
     * -196.6. buildingStartY is 1.42*headerHeight - 1.2*buildingHeight, so the scaled bitmap's
     * bottom lands 0.42 header heights below the header.
     */
    private void initDimensions() {
        PtrLocalDisplay.init(mContext);
        headerHeight = PtrLocalDisplay.dp2px(100.0f);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        drawHeight = (int) (SUN_WIDTH_RATIO * screenWidth);

        baseOffsetY = -(drawHeight * 0.28f);
        pullOffsetStep = PtrLocalDisplay.designedDP2px(15.0f);
        buildingHeight = (int) (BUILDING_HEIGHT_RATIO * screenWidth);
        buildingStartY = headerHeight - buildingHeight * BUILDING_BASE_SCALE + headerHeight * 0.42f;
        // End Y is lower than start Y by 0.1*buildingHeight, the extra height the bitmap gains
        // going from 1.2 to 1.3 scale.
        buildingEndY = headerHeight - buildingHeight * BUILDING_END_SCALE + headerHeight * 0.42f;
        buildingMaxShift = PtrLocalDisplay.designedDP2px(10.0f);
        cloudX = 0.3f * screenWidth;
        cloudBaseY = headerHeight * 0.5f;
        offset = 0;
    }

    /**
     * The bitmap is resized to screenWidth by 0.22*screenWidth, which matches buildingHeight. The
     * half-height correction in drawBuildings relies on that match.
     */
    private void loadBuildingsBitmap() {
        buildingsBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.buildings);
        int scaledHeight = (int) (screenWidth * BUILDING_HEIGHT_RATIO);
        buildingsBitmap = Bitmap.createScaledBitmap(buildingsBitmap, screenWidth, scaledHeight, true);
    }

    /**
     * Stores the header's current scroll offset in pixels; draw reads it.
     */
    public void offsetTopAndBottom(int offset) {
        this.offset = offset;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        // At offset 0 the scene sits one header height below the top; when offset equals
        // headerHeight the translation is zero. save/restoreToCount keeps this translation from
        // leaking to the caller's canvas.
        canvas.translate(0, headerHeight - offset);

        // Only the buildings layer is drawn; it scales up as the user pulls down
        drawBuildings(canvas);

        canvas.restoreToCount(saveCount);
    }

    // ------------------------------------------------------------------ BuildingScene

    private void drawCloud(Canvas canvas) {
        Matrix matrix = mMatrix;
        matrix.reset();

        // Only the part of the offset beyond the header height moves the layer. An offset of 300
        // with a 280 header gives 20, and anything at or below the header gives 0.
        int normalOffset = Math.max(0, offset - headerHeight);
        // Pulls beyond 100% and negative values are folded into 0..1.
        float percent = Math.min(1.0f, Math.abs(pullPercent));
        float effectivePercent = percent - PULL_THRESHOLD;

        // Past the threshold, shrink from CLOUD_MAX_SCALE towards 1
        float scaleRatio = effectivePercent > 0
                ? CLOUD_MAX_SCALE - (effectivePercent / (1.0f - PULL_THRESHOLD)) * (CLOUD_MAX_SCALE - 1.0f)
                : CLOUD_MAX_SCALE;

        // Shifts left by half the extra width, so the scaled image stays horizontally centered: at
        // scale 1.05 on 1080px, -27.
        float cloudOffsetX = -(scaleRatio * screenWidth - screenWidth) / 2;
        float cloudOffsetY = baseOffsetY + normalOffset + 50 - (scaleRatio - 1) * drawHeight / 2;
        cloudOffsetY += percent * pullOffsetStep;

        matrix.postScale(scaleRatio, scaleRatio);
        matrix.postTranslate(cloudOffsetX, cloudOffsetY);
        canvas.drawBitmap(cloudBitmap, matrix, null);
    }

    private void drawBuildings(Canvas canvas) {
        Matrix matrix = mMatrix;
        matrix.reset();

        int normalOffset = Math.max(0, offset - headerHeight);
        float percent = Math.min(1.0f, Math.abs(pullPercent));
        float effectivePercent = percent - PULL_THRESHOLD;

        float scaleRatio;
        float finalY;

        // Example: pullPercent 0.65 gives effectivePercent 0.35 and ratio 0.5. Scale is then 1.25,
        // and finalY is buildingStartY + 0.05*buildingHeight + 0.5*buildingMaxShift.
        if (effectivePercent > 0) {
            float ratio = effectivePercent / (1.0f - PULL_THRESHOLD);
            scaleRatio = BUILDING_BASE_SCALE + ratio * (BUILDING_END_SCALE - BUILDING_BASE_SCALE);
            finalY = buildingStartY - ratio * (buildingEndY - buildingStartY);
            // The shift tapers from the full buildingMaxShift at the threshold to 0 at a full
            // pull. That makes this branch meet the else branch continuously at percent 0.3.
            finalY += (1 - ratio) * buildingMaxShift;
        } else {
            scaleRatio = BUILDING_BASE_SCALE;
            // Below the threshold the layer slides down linearly: percent 0.15 gives half of
            // buildingMaxShift.
            finalY = buildingStartY + percent / PULL_THRESHOLD * buildingMaxShift;
        }

        float buildingOffsetX = -(scaleRatio * screenWidth - screenWidth) / 2;
        // Subtracting half the extra scaled height keeps the image's vertical center where finalY
        // would put an unscaled bitmap.
        float buildingOffsetY = finalY + normalOffset - (scaleRatio - 1) * buildingHeight / 2;

        matrix.postScale(scaleRatio, scaleRatio);
        matrix.postTranslate(buildingOffsetX, buildingOffsetY);
        canvas.drawBitmap(buildingsBitmap, matrix, null);
    }

    private void drawSun(Canvas canvas) {
        Matrix matrix = mMatrix;
        matrix.reset();

        float percent = pullPercent;
        if (percent > 1) {
            // Overscroll is damped to a tenth: a pull of 2.0 becomes 1.1.
            percent = (9 + percent) / 10;
        }

        float halfDiameter = sunDiameter / 2f;
        float scaleRatio = BUILDING_BASE_SCALE;

        float sunX = cloudX;
        // headerHeight / 2 is integer division, so an odd header height loses half a pixel.
        float sunY = cloudBaseY + (headerHeight / 2 * (1 - percent));

        float effectivePercent = percent - PULL_THRESHOLD;
        float pivotX;
        float pivotY;

        if (effectivePercent > 0) {
            float sunPercent = effectivePercent / (1.0f - PULL_THRESHOLD);
            float scaleRatio2 = 1 - 0.25f * sunPercent;
            scaleRatio = BUILDING_BASE_SCALE + sunPercent * (SUN_MAX_SCALE - BUILDING_BASE_SCALE);

            matrix.preTranslate(halfDiameter - halfDiameter * scaleRatio2 + sunX,
                    (2 - scaleRatio2) * sunY);
            matrix.preScale(scaleRatio2, scaleRatio2);
            pivotX = sunX + halfDiameter;
            pivotY = (2 - scaleRatio2) * sunY + halfDiameter * scaleRatio2;
        } else {
            matrix.postTranslate(sunX, sunY);
            pivotX = sunX + halfDiameter;
            pivotY = sunY + halfDiameter;
        }

        // While the repeating animation runs, the sun spins the opposite way at one turn per
        // cycle. During a manual pull, the angle is also multiplied by the current scale.
        float angle = (animating ? -360 : 360) * rotation;
        matrix.postRotate((animating ? 1 : scaleRatio) * angle, pivotX, pivotY);

        canvas.drawBitmap(sunBitmap, matrix, null);
    }

    // ------------------------------------------------------------------ Pull / animation

    public void setPullPercent(float percent) {
        pullPercent = percent;
        // The pull fraction also drives rotation, so one turn corresponds to a full pull.
        setRotate(percent);
    }

    public void setRotate(float percent) {
        rotation = percent;
        // Both the parent view and this drawable are invalidated so the host redraws with the new
        // state.
        mParent.invalidate();
        invalidateSelf();
    }

    public void resetOriginals() {
        // setPullPercent already zeroes the rotation, so the following call only repeats the
        // invalidation.
        setPullPercent(0);
        setRotate(0);
    }

    // ------------------------------------------------------------------ Layout

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The bottom passed in is discarded: height is always drawHeight measured from top.
        super.setBounds(left, top, right, top + drawHeight);
    }

    @Override
    public void setAlpha(int alpha) {
        // ignore
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // ignore
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // ------------------------------------------------------------------ Animatable

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {
        // Reset makes each start begin a fresh cycle from interpolatedTime 0.
        mAnimation.reset();
        animating = true;
        mParent.startAnimation(mAnimation);
    }

    @Override
    public void stop() {
        // The animation is cleared before resetting, so a late frame cannot write a rotation over
        // the reset.
        mParent.clearAnimation();
        animating = false;
        resetOriginals();
    }

    private void initAnimation() {
        mAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // interpolatedTime runs 0 to 1 linearly over each 1000ms cycle and restarts
                // forever, giving one full turn per second.
                setRotate(interpolatedTime);
            }
        };
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(LINEAR_INTERPOLATOR);
        mAnimation.setDuration(ANIMATION_DURATION);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }
}
