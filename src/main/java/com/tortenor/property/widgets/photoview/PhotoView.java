/*
 * An ImageView whose zoom and pan come from the ZoomAttacher it creates. Every ZoomableView call
 * is passed through to the attacher, which takes over the view's touch listener and image matrix.
 * When the drawable or the view size changes, update refits the picture and drops any zoom.
 */
package com.tortenor.property.widgets.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that zooms and pans its picture, through a ZoomAttacher.
 */
public class PhotoView extends ImageView implements ZoomableView {

    /**
     * Assigned only after super returns, so overrides reached from ImageView's constructor still
     * see it as null.
     */
    private final ZoomAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new ZoomAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a drawable from XML attributes before attacher exists.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, which is 0 before the first layout.
        attacher.update();
    }

    @Override
    public boolean isZoomable() {
        return attacher.isZoomable();
    }

    @Override
    public float getScale() {
        return attacher.getScale();
    }

    @Override
    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The attacher's own constructor sets MATRIX on the view while this field is still null,
        // and that call reaches the view here. After that a type is only stored in the attacher,
        // so the view itself stays in MATRIX mode.
        if (attacher != null) {
            attacher.setScaleType(scaleType);
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the fit the attacher uses, not the MATRIX type the view actually has.
        return attacher.getScaleType();
    }

    @Override
    public void zoomTo(float scale, float focalX, float focalY) {
        attacher.zoomTo(scale, focalX, focalY);
    }

    @Override
    public void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge) {
        attacher.setAllowParentInterceptOnEdge(allowParentInterceptOnEdge);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // Long presses are detected by the attacher's gesture detector, because its touch listener
        // consumes the view's touches while zoom is on.
        attacher.setOnLongClickListener(listener);
    }

    @Override
    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    @Override
    public void setOnMatrixChangeListener(ZoomAttacher.MatrixChangeListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    @Override
    public void setOnPhotoTapListener(ZoomAttacher.PhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setOnViewTapListener(ZoomAttacher.ViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public float getMaxScale() {
        return attacher.getMaxScale();
    }

    @Override
    public void setMaxScale(float maximumScale) {
        attacher.setMaxScale(maximumScale);
    }

    @Override
    public float getMidScale() {
        return attacher.getMidScale();
    }

    @Override
    public void setMidScale(float middleScale) {
        attacher.setMidScale(middleScale);
    }

    @Override
    public float getMinScale() {
        return attacher.getMinScale();
    }

    @Override
    public void setMinScale(float minimumScale) {
        attacher.setMinScale(minimumScale);
    }
}
