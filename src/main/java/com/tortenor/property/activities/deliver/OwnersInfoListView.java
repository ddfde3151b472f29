/*
 * A ListView that measures itself tall enough for all of its rows, so it can sit inside a
 * scrolling parent.
 */
package com.tortenor.property.activities.deliver;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class OwnersInfoListView extends ListView {
	public OwnersInfoListView(Context context) {
		super(context);
	}

	public OwnersInfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OwnersInfoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 展开全部列表项，以便嵌套在滚动视图中显示
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the bits that MeasureSpec leaves after the
		// two mode bits; AT_MOST lets the list grow to the height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
