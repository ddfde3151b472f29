/*
 * Contract for a zoomable image view: callers read its current scale and displayed rectangle, set
 * its minimum, middle and maximum scale levels and its scale type, zoom to a scale around a focal
 * point, and attach the tap, long-click and matrix-change listeners whose types ZoomAttacher
 * defines.
 */
package com.tortenor.property.widgets.photoview;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public interface ZoomableView {
	boolean isZoomable();
	float getScale();
	RectF getDisplayRect();
	void setScaleType(ImageView.ScaleType scaleType);
	ImageView.ScaleType getScaleType();
	void zoomTo(float scale, float focalX, float focalY);
	void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge);
	void setOnLongClickListener(View.OnLongClickListener listener);
	void setZoomable(boolean zoomable);
	void setOnMatrixChangeListener(ZoomAttacher.MatrixChangeListener listener);
	void setOnPhotoTapListener(ZoomAttacher.PhotoTapListener listener);
	void setOnViewTapListener(ZoomAttacher.ViewTapListener listener);
	float getMaxScale();
	void setMaxScale(float maximumScale);
	float getMidScale();
	void setMidScale(float middleScale);
	float getMinScale();
	void setMinScale(float minimumScale);
}
