package com.tortenor.property.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * <br/> 这是一个禁止滚动的GridView.通过给此GridView的height设为“wrap_content”，消除滚动效果.
 */
@SuppressWarnings({ "deprecation", "unused" })
public class NoScrollGridView extends GridView {

	private OnTouchInvalidPositionListener touchInvalidListener;
	
	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge height makes the grid measure every row, so it takes its
		// full content height and never scrolls inside its parent. The size is shifted right two
		// bits because the top two bits of a measure spec hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		touchInvalidListener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a listener, touch handling is unchanged.
		if(touchInvalidListener == null) {
			return super.onTouchEvent(ev);
		}
		
		if(!isEnabled()) {
			// A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
		}
		
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		int motionPosition = pointToPosition(x, y);
		
		// A touch that hits no item is still passed to the grid, but the listener's return value
		// decides whether the event counts as consumed.
		if(motionPosition == INVALID_POSITION) {
			super.onTouchEvent(ev);
			return touchInvalidListener.onInvalidPosition(ev.getActionMasked());
		}
		
		
		return super.onTouchEvent(ev);
	}
	
	public static interface OnTouchInvalidPositionListener {
		/**
		 * This method allows to return a boolean on any type of touch event that returned an invalid position.
		 * <p/>联调ListView.onTouchEvent()
		 */
		boolean onInvalidPosition(int motionEvent);
	}
	


}
