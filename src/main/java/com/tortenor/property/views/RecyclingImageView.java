package com.tortenor.property.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tortenor.property.easemob.image.util.ToggleStateDrawable;

/**
 * A {@link ImageView} that sets itself as recycled if detached from window.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);

        // Clearing the drawable first unflags the displayed drawable when the view leaves the
        // window.
        super.onDetachedFromWindow();
    }

    /**
     * The new drawable is flagged as displayed and the previous one is unflagged, in that order.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable previousDrawable = getDrawable();
        super.setImageDrawable(drawable);
        setDrawableRecycled(drawable, true);
        setDrawableRecycled(previousDrawable, false);
    }

    /**
     * Passes the state to the drawable, walking into the layers of a LayerDrawable.
     */
    private static void setDrawableRecycled(Drawable drawable, boolean recycle) {
        // Null matches neither branch and is ignored. LayerDrawables are walked recursively, so
        // nested layers are reached too.
        if (drawable instanceof ToggleStateDrawable) {
            ToggleStateDrawable tsd = (ToggleStateDrawable) drawable;
            tsd.setDisplayed(recycle);

        }
        else if (drawable instanceof LayerDrawable) {
            final LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0, length = layers.getNumberOfLayers(); i < length; i++) {
                setDrawableRecycled(layers.getDrawable(i), recycle);
            }
        }
    }
}
