/*
 * Draws a vertical column of index strings centred on the view's middle, with rows itemHeight
 * pixels apart, and maps touch heights back to a row. A touch on a new row updates selectedIndex,
 * which onDraw highlights, tells the listener the touched string and shows it in an optional
 * overlay TextView. Up or cancel clears the selection and hides the overlay. setSideIndex swaps
 * the strings and redraws.
 */
package com.tortenor.property.widgets.sidebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;

public class SideBar extends View {

    private OnTouchingLetterChangedListener listener;

    /**
     * onDraw and the touch mapping both read this array's length each time, so an empty array
     * draws nothing and matches no touch.
     */
    public String[] sideIndexes = new String[] {};

    /**
     * -1 means no row is highlighted.
     */
    private int selectedIndex = -1;

    private Paint paint = new Paint();

    private TextView textView;

    private int textSize;

    /**
     * Row spacing in pixels. It is shared by drawing and hit testing, which must agree, and the
     * constructor fixes it at 75.
     */
    int itemHeight;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.sideBarStyle);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int size = dip2px(getContext(), 12);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SideBar, defStyle, 0);
        // The size comes from the sideBarTextSize attribute, with 12dp as the default.
        textSize = a.getDimensionPixelSize(R.styleable.SideBar_sideBarTextSize, size);
        a.recycle();

        itemHeight=75;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();

        for (int i = 0; i < sideIndexes.length; i++) {
            // The paint is reset after each string, so every attribute is set again for each row.
            paint.setColor(getContext().getResources().getColor(R.color.gray_807c78));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);

            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }

            float xPos = width /2 - paint.measureText(sideIndexes[i])/ 2;

            // Row i's baseline is height/2 + (i - n/2 + 1) * itemHeight, and both branches give
            // the same value. With n = 4, itemHeight 75 and height 600, rows 0 to 3 land at y 225,
            // 300, 375 and 450.
            int move=0;
            move=(i-sideIndexes.length/2)*itemHeight+itemHeight;
            if(i<sideIndexes.length/2) {
                move=0-((sideIndexes.length/2-i)*itemHeight-itemHeight);
            }
            float yPos = move+height/2;
            canvas.drawText(sideIndexes[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();

        float y = event.getY();
        final int oldSelected = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // The index follows the rows drawn itemHeight apart around the vertical middle: y = 310 of
        // 600 with 4 entries gives 2. Out-of-range values are ignored below, so the last selection
        // stays.
        final int c = (int) Math.floor((y - getHeight() / 2) / itemHeight) + sideIndexes.length / 2;

        Log.i("SideBar","SideBar dispatchTouchEvent: [c:"+c+",y:"+y+"]");

        switch (action) {
            // Up or cancel clears the highlight without calling the listener.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                break;
            }
            default: {
                // The listener fires only when the row changes, so sliding within one row reports
                // it once.
                if (oldSelected != c) {
                    if (c >= 0 && c < sideIndexes.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(sideIndexes[c]);
                        }

                        if (textView != null) {
                            textView.setText(sideIndexes[c]);
                            textView.setVisibility(VISIBLE);
                        }

                        selectedIndex = c;
                        invalidate();
                    }
                }
            }
                break;
        }
        // Every event is consumed, including touches outside any row.
        return true;
    }

    /**
     * 为SideBar设置显示的字母表
     * @param sideIndexes
     */
    public void setSideIndex(String[] sideIndexes){
        this.sideIndexes = sideIndexes;
        invalidate();
    }

    public interface OnTouchingLetterChangedListener {

        public void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; 12dp at density 2.625 is 31.5,
     * plus 0.5 gives 32.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
