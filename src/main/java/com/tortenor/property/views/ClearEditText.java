/*
 * Shows a clear button in the right compound drawable slot only while the box holds text. A text
 * watcher toggles the button on every edit. The touch handler empties the box when a finger is
 * lifted over the button, and that change in turn hides the button again.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A search or input box with a clear button at its right end while it holds text; tapping the
 * button empties the box.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The bounds are set here because setCompoundDrawables uses each drawable's existing
        // bounds. The button is sized as a square the height of the text size.
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        clearDrawable.setBounds(0, 0, size, size);
        // Starts with the button hidden.
        showClearButton(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs after every edit, including setText, so the button follows whether the text
                // is empty.
                showClearButton(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClearButton(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right slot; the left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lift counts, only while the button is shown, and only right of its left edge. For
        // example, with width 600, right padding 20 and a 40 px button, any x above 540 clears the
        // text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Emptying the text fires the watcher, which hides the button.
            setText("");
            // Returning true consumes the lift, so the EditText's own handling of it is skipped.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
