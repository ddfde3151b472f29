/*
 * A ScrollView that reports every scroll position change to one optional listener, passing itself
 * with the new and old offsets, so callers can react to how far the content has scrolled. The
 * constructors only pass their arguments to ScrollView.
 */
package com.tortenor.property.activities.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义可监听滑动距离的ScrollView
 */

public class GradationScrollView extends ScrollView {

	public interface ScrollViewListener {

		/**
		 * x and y are the new scroll offsets, and oldx and oldy are the offsets before this
		 * change.
		 */
		void onScrollChanged(GradationScrollView scrollView, int x, int y,
                              int oldx, int oldy);

	}


	/**
	 * Holds one listener at a time; setting another replaces it, and null turns reporting off.
	 */
	private ScrollViewListener scrollListener = null;

	public GradationScrollView(Context context) {
		super(context);
	}

	public GradationScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GradationScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// ScrollView handles the change first; the listener is then called with the same four
		// offsets.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}

	}

}
