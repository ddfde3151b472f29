/*
 * Stand-in for an outside RecyclerView divider library (not served): draws a line of the given
 * width and colour on each side of a row that getItemSidesIsHaveOffsets marks
 * ({left, top, right, bottom}).
 */
package com.recycler.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int lineWidth;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int lineWidthPx, int color) {
        this.lineWidth = lineWidthPx;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract boolean[] getItemSidesIsHaveOffsets(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean[] sides = getItemSidesIsHaveOffsets(parent.getChildAdapterPosition(view));
        outRect.set(sides[0] ? lineWidth : 0, sides[1] ? lineWidth : 0, sides[2] ? lineWidth : 0, sides[3] ? lineWidth : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean[] sides = getItemSidesIsHaveOffsets(parent.getChildAdapterPosition(child));
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            if (sides[0]) c.drawRect(l - lineWidth, t - lineWidth, l, b + lineWidth, paint);
            if (sides[1]) c.drawRect(l - lineWidth, t - lineWidth, r + lineWidth, t, paint);
            if (sides[2]) c.drawRect(r, t - lineWidth, r + lineWidth, b + lineWidth, paint);
            if (sides[3]) c.drawRect(l - lineWidth, b, r + lineWidth, b + lineWidth, paint);
        }
    }
}
