/*
 * Text view, outlined in the theme color, that opens a list of options. It shows a themed bar on
 * the left and an arrow on the right. setItems supplies the options and the click listener. Each
 * click builds a new DropDownPopup, shows it under the view and swaps the arrow. Picking a row
 * copies the row's text into this view, without a fixed prefix, then dismisses the popup and
 * forwards the click. Dismissal resets the arrow and flips expanded back.
 */
package com.ralmenix.lxj.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.ui.style.ThemeStyle;
import com.ralmenix.lxj.ui.adapter.DropDownAdapter;
import com.ralmenix.lxj.ui.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉列表功能的文本框
 */
public class TextDropDownListView extends MainColorTextView implements View.OnClickListener {

    /**
     * Starts true. onClick flips it after showing a popup and onDismiss flips it back, so a click
     * followed by a dismissal leaves it true again. That is why each click picks the up arrow.
     */
    public boolean expanded = true;
    private Context context;
    private List<String> items = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;
    public DropDownPopup popup;

    public TextDropDownListView(Context context) {
        this(context, null);
    }

    public TextDropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextDropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        init();
    }

    private void init() {
        setCompoundDrawables(getLeftDrawable(), null, getIconDrawable(R.drawable.ic_choise_down_2), null);

        setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public void onClick(View v) {
        // With zero or one item, a click does nothing, and setItems has already removed the arrow.
        if (items.size() <= 1) return;

        Drawable iconDrawable = expanded
                ? getIconDrawable(R.drawable.ic_choise_up_2)
                : getIconDrawable(R.drawable.ic_choise_down_2);
        setCompoundDrawables(getLeftDrawable(), null, iconDrawable, null);
        // A new popup is built on every click, so it always lists the current items and listener.
        popup = new DropDownPopup(context, TextDropDownListView.this, items, itemClickListener);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setCompoundDrawables(getLeftDrawable(), null, getIconDrawable(R.drawable.ic_choise_down_2), null);
                expanded = !expanded;
            }
        });
        // Below Android N the popup is placed relative to the view, 5 px lower. From N on it is
        // placed by screen coordinates. For example, a view whose top is at y 300 with height 48
        // gives y 353. x is fixed at 0, the screen's left edge, not the view's x.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popup.showAsDropDown(TextDropDownListView.this, 0, 5);
        } else {
            int[] location = new int[2];
            TextDropDownListView.this.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            Logger2.logWarn(getClass().getSimpleName(), "x : " + x + ", y : " + y);
            popup.showAtLocation(TextDropDownListView.this, Gravity.NO_GRAVITY, 0, y + TextDropDownListView.this.getHeight() + 5);
        }
        expanded = !expanded;
        invalidate();
    }

    /**
     * Keeps the caller's list as given. With one item or none, the right arrow is removed and the
     * listener argument is ignored, so any listener set earlier stays.
     */
    public void setItems(List<String> items, AdapterView.OnItemClickListener onItemClickListener) {
        this.items = items;
        if (this.items.size() <= 1) {
            setCompoundDrawables(getLeftDrawable(), null, null, null);
            invalidate();
        } else this.itemClickListener = onItemClickListener;
    }

    /**
     * Returns a freshly fetched drawable tinted with the main color. The explicit 3×14 dp bounds
     * are needed because setCompoundDrawables draws at the drawable's bounds.
     */
    private GradientDrawable getLeftDrawable() {
        // 设置文本框左边的颜色框框
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.bg_circle_orange);
        drawable.setBounds(0, 0, DensityUtil.dipToPx(3.0F), DensityUtil.dipToPx(14.0F));
        drawable.setColor(ThemeStyle.getInstance().getMainColor());
        return drawable;
    }

    /**
     * Sets bounds to the drawable's minimum size, for the same reason: setCompoundDrawables uses
     * the bounds as the drawn size.
     */
    private Drawable getIconDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 下拉时弹出的列表框
     */
    public class DropDownPopup extends PopupWindow {

        private View contentView;
        private TextDropDownListView anchor;
        private Context context;
        private List<String> items;
        private AdapterView.OnItemClickListener itemClickListener;

        public DropDownPopup(Context context, TextDropDownListView anchor, List<String> items, AdapterView.OnItemClickListener onItemClickListener) {
            this.context = context;
            this.anchor = anchor;
            this.items = items;
            this.itemClickListener = onItemClickListener;

            setup();
        }

        /**
         * Width follows the anchor's current width. Height fills the window, and the rest is
         * covered by a fixed translucent ARGB background. The content view is set only after the
         * list is filled.
         */
        private void setup() {
            contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drop_down_list_view, null);

            populateList();

            setWidth(anchor.getWidth());
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);

            setBackgroundDrawable(new ColorDrawable(0x90000000));
            setFocusable(true);

            setContentView(contentView);

            // This listener only sees touches that the child views did not consume, such as taps
            // on the dimmed area. It consumes every such event and dismisses on finger up.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismiss();
                    }
                    return true;
                }
            });
        }

        private void populateList() {
            ListView lv = (ListView) contentView.findViewById(R.id.lv_add_opt);
            // The adapter gets the anchor's current text as a String, along with the same item
            // list.
            lv.setAdapter(new DropDownAdapter(context, items, anchor.getText() + ""));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: the item " [P]Room 3 ", where [P] is the bracketed
                    // property_authorization string, becomes "Room 3". The text is set and the
                    // popup dismissed before the caller's listener runs, so the listener sees the
                    // new text.
                    String text = items.get(position).trim();
                    String prefixPA = "[" + context.getString(R.string.property_authorization) + "]";
                    if (text.startsWith(prefixPA)) {
                        text = text.substring(prefixPA.length());
                    }
                    anchor.setText(text + "");
                    dismiss();
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            });
        }
    }
}
