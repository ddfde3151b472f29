/*
 * A ListView measured with an AT_MOST height of Integer.MAX_VALUE >> 2, so under wrap_content it
 * takes the height of all its rows instead of scrolling.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * <br/> 这是一个禁止滚动的ListView.通过给此ListView.height设为“wrap_content”，消除滚动效果.
 */
public class NoScrollListView extends ListView {
	
	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size clear of the two mode bits of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
