/*
 * Drives an ImageView's image matrix from two parts: baseMatrix fits the drawable into the view by
 * the chosen scale type, and suppMatrix holds the user's zoom and pan. Touches go to a
 * GestureDetector for taps, double taps and long presses, and to a VersionedGestureDetector that
 * calls back onScale and onDrag. Each change edits suppMatrix, and apply then sets drawMatrix to
 * baseMatrix followed by suppMatrix on the view and informs the matrix listener. update must run
 * whenever the drawable or the view size changes.
 */
package com.tortenor.property.widgets.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds pinch zoom, drag, double-tap zoom and tap callbacks to an ImageView, through its image matrix.
 */
public class ZoomAttacher implements ZoomableView, View.OnTouchListener, VersionedGestureDetector.OnGestureListener {

    public interface MatrixChangeListener {
        void onMatrixChanged(RectF rect);
    }

    public interface PhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface ViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * suppMatrix only receives uniform scales and translations, so getScale can read its x scale.
     * A scale of 1 is the fitted size, and min, mid and max are relative to that fit.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final VersionedGestureDetector scaleDragDetector;
    private final GestureDetector tapDetector;
    /**
     * Nothing here enforces min <= mid <= max, which the double-tap cycle and the onScale limits
     * rely on.
     */
    private float minScale = 1.0f, midScale = 1.75f, maxScale = 3.0f;
    private boolean zoomable = true;
    private boolean allowParentInterceptOnEdge = true;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private MatrixChangeListener matrixChangeListener;
    private PhotoTapListener photoTapListener;
    private ViewTapListener viewTapListener;
    private View.OnLongClickListener longClickListener;

    public ZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        // ImageView only draws through the image matrix in MATRIX mode; the chosen fit is kept in
        // scaleType.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDragDetector = VersionedGestureDetector.create(imageView.getContext(), this);
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(ZoomAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(ZoomAttacher.this.imageView, e.getX(), e.getY());
                    return true;
                }
                return ZoomAttacher.this.imageView.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // With the defaults this cycles 1 -> 1.75 -> 3 -> 1, zooming about the tapped
                // point.
                zoomTo(scale < midScale ? midScale : (scale < maxScale ? maxScale : minScale), e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(ZoomAttacher.this.imageView);
                }
            }
        });
    }

    /** Fits the drawable into the view (called when the image or the view size changes). */
    public void update() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, no intrinsic size, or a view not yet laid out, the base stays
        // identity. In every case the user's zoom is reset.
        if (d != null && d.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
            if (scaleType == ImageView.ScaleType.CENTER || scaleType == ImageView.ScaleType.CENTER_CROP
                    || scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                float sx = dst.width() / src.width(), sy = dst.height() / src.height();
                float s = scaleType == ImageView.ScaleType.CENTER ? 1f
                        : (scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(1f, Math.min(sx, sy)));
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((dst.width() - src.width() * s) / 2, (dst.height() - src.height() * s) / 2);
            } else {
                // FIT_CENTER, and any type not listed, maps to ScaleToFit.CENTER.
                baseMatrix.setRectToRect(src, dst, scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : (scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
                        : (scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER)));
            }
        }
        apply();
    }

    private boolean clampToBounds(float dx) {
        // drawMatrix is rebuilt first because getDisplayRect maps through it.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        float shiftX = clampShift(rect.left, rect.right, imageView.getWidth());
        float shiftY = clampShift(rect.top, rect.bottom, imageView.getHeight());
        suppMatrix.postTranslate(shiftX, shiftY);
        boolean leftEdge = rect.left + shiftX >= 0;
        boolean rightEdge = rect.right + shiftX <= imageView.getWidth();
        // True when the whole width is shown, or when the image's left edge is inside the view and
        // the drag moves right, or likewise on the right while the drag moves left.
        return (leftEdge && rightEdge) || (leftEdge && dx > 0) || (rightEdge && dx < 0);
    }

    private static float clampShift(float start, float end, float size) {
        // An image no larger than the view is kept inside it, and a larger one may not leave a
        // gap. Example with a view of 400: a rect from 100 to 700 is wider and gets -100; a rect
        // from -50 to 250 fits and gets +50.
        if (end - start <= size) {
            return start < 0 ? -start : (end > size ? size - end : 0);
        }
        return start > 0 ? -start : (end < size ? size - end : 0);
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
        if (matrixChangeListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                matrixChangeListener.onMatrixChanged(rect);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!zoomable) {
            return false;
        }
        tapDetector.onTouchEvent(event);
        scaleDragDetector.onTouchEvent(event);
        // Returning true consumes the touch, so the view's own click and long-click handling does
        // not run; the tap detector provides those instead.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        boolean atEdge = clampToBounds(dx);
        apply();
        if (imageView.getParent() != null) {
            // The parent, for example a pager, is kept from taking the drag while the image is
            // zoomed in and not at an edge. When edge intercept is off, it is always kept from
            // taking it.
            imageView.getParent().requestDisallowInterceptTouchEvent(!allowParentInterceptOnEdge || (getScale() > minScale && !atEdge));
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Once the scale is past a limit, further steps in that direction stop, but a single step
        // can overshoot it: 2.9 times 1.1 gives 3.19 with a max of 3.
        if ((scale < maxScale || scaleFactor < 1f) && (scale > minScale || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            apply();
        }
    }

    @Override
    public boolean isZoomable() {
        return zoomable;
    }

    @Override
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Uses drawMatrix as last built by apply or clampToBounds.
        drawMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is ignored because the view must stay in MATRIX mode for the fit to apply.
        if (scaleType != ImageView.ScaleType.MATRIX) {
            this.scaleType = scaleType;
            update();
        }
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void zoomTo(float scale, float focalX, float focalY) {
        // Example: zooming from 1.75 to 3 gives a factor of about 1.714, applied about the focal
        // point.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focalX, focalY);
        apply();
    }

    @Override
    public void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge) {
        this.allowParentInterceptOnEdge = allowParentInterceptOnEdge;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            // Turning zoom off returns the image to its plain fit.
            suppMatrix.reset();
            apply();
        }
    }

    @Override
    public void setOnMatrixChangeListener(MatrixChangeListener listener) {
        matrixChangeListener = listener;
    }

    @Override
    public void setOnPhotoTapListener(PhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public void setOnViewTapListener(ViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public float getMaxScale() {
        return maxScale;
    }

    @Override
    public void setMaxScale(float maximumScale) {
        maxScale = maximumScale;
    }

    @Override
    public float getMidScale() {
        return midScale;
    }

    @Override
    public void setMidScale(float middleScale) {
        midScale = middleScale;
    }

    @Override
    public float getMinScale() {
        return minScale;
    }

    @Override
    public void setMinScale(float minimumScale) {
        minScale = minimumScale;
    }
}
