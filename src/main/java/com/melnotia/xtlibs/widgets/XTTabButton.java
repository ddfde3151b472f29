/*
 * Builds a tab button as a RelativeLayout with a top divider line, a centered icon, a label below
 * it, a bottom indicator strip and a top-right badge. The constructor resolves label text, size
 * and color, the icon, and the indicator and badge drawables from styled attributes with resource
 * defaults; initViews then creates and positions the children. setSelected drives the look: it
 * passes selection to the label and shows the indicator only in NORMAL mode when enabled. It then
 * either swaps between two remote icon URLs through ImageLoader or marks the icon selected.
 * setButtonMode hides the icon or the label and recenters what remains.
 */
package com.melnotia.xtlibs.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortenor.property.R;
import com.melnotia.xtlibs.utils.ViewUtils;

public class XTTabButton extends RelativeLayout{
    private TextView badgeView;		//角标
    private TextView labelView;
    private View indicatorView;
    private ImageView iconView;

    /**
     * Read from the attribute with a default of true; when false, setSelected never shows the
     * indicator.
     */
    private boolean indicatorEnabled;
    private boolean unusedFlag;

    /**
     * Both URLs must be non-null for setSelected to load icons from them; otherwise the icon's own
     * selected state is used.
     */
    private String normalIconUrl;
    private String selectedIconUrl;

    public enum ButtonMode {
        NORMAL, ONLY_TEXT, ONLY_ICON
    }

    /**
     * Starts as NORMAL in initViews; setSelected checks it so the indicator stays hidden in the
     * other modes.
     */
    private ButtonMode buttonMode;
    private String labelText;
    private Drawable tabIconDrawable;

    /**
     * A ColorStateList, so the label can change color when setSelected marks it selected.
     */
    private ColorStateList labelTextColor;
    private float labelTextSize;
    private Drawable indicatorDrawable,badgeDrawable;

    public XTTabButton(Context context) {
        this(context, null);
    }

    public XTTabButton(Context context, AttributeSet attrs) {
        // Defaults to the theme attribute xtTabButtonStyle.
        this(context, attrs, R.attr.xtTabButtonStyle);
    }

    public XTTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources resources = getResources();

        // getDimensionPixelSize gives whole pixels; a styled size keeps its fraction and is
        // applied in pixels.
        float default_tab_text_size = resources.getDimensionPixelSize(R.dimen.default_tab_text_size);
        int default_tab_text_color = resources.getColor(R.color.default_tab_text_color);
        int default_tab_indicator_drawable = resources.getColor(R.color.default_tab_indicator_bg);

        int default_tab_badge_drawable = resources.getColor(R.color.default_badge_bg);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XTTabButton, defStyle, 0);

        labelText = ta.getString(R.styleable.XTTabButton_tabLabelText);
        labelTextSize = ta.getDimension(R.styleable.XTTabButton_tabLabelTextSize, default_tab_text_size);
        labelTextColor = ta.getColorStateList(R.styleable.XTTabButton_tabLabelTextColor);
        // With no color attribute, one color is used for every state, so selection does not change
        // the label color.
        if (labelTextColor == null) {
            labelTextColor = ColorStateList.valueOf(default_tab_text_color);
        }
        tabIconDrawable = ta.getDrawable(R.styleable.XTTabButton_tabIconDrawable);

        // Same fallback as for the badge below: a drawable if the attribute resolves to one,
        // otherwise a ColorDrawable of the attribute's color or of the resource default.
        if (ta.getDrawable(R.styleable.XTTabButton_tabIndicatorDrawable) != null) {
            indicatorDrawable = ta.getDrawable(R.styleable.XTTabButton_tabIndicatorDrawable);
        } else {
            indicatorDrawable = new ColorDrawable(ta.getColor(R.styleable.XTTabButton_tabIndicatorDrawable, default_tab_indicator_drawable));
        }
        indicatorEnabled = ta.getBoolean(R.styleable.XTTabButton_enableTabIndicator, true);

        if (ta.getDrawable(R.styleable.XTTabButton_badgeDrawable) != null) {
            badgeDrawable = ta.getDrawable(R.styleable.XTTabButton_badgeDrawable);
        } else {
            badgeDrawable = new ColorDrawable(ta.getColor(R.styleable.XTTabButton_badgeDrawable, default_tab_badge_drawable));
        }
        ta.recycle();
        // Runs after the attributes are read because initViews applies them to the new children.
        initViews();
    }

    private void initViews() {
        buttonMode = ButtonMode.NORMAL;

        // icon
        iconView = new ImageView(getContext());
        // Ids are needed so labelParams can place the label below the icon by id.
        iconView.setId(R.id.xt_button_1);
        iconView.setImageDrawable(tabIconDrawable);

        // label
        labelView = new TextView(getContext());
        labelView.setId(R.id.xt_button_2);
        labelView.setText(labelText);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        labelView.setTextColor(labelTextColor);
        labelView.setGravity(Gravity.CENTER);
        labelView.setBackgroundDrawable(null);
        labelView.setSingleLine();

        // indicator
        indicatorView = new View(getContext());
        indicatorView.setId(R.id.xt_button_3);
        indicatorView.setBackgroundDrawable(indicatorDrawable);
        // INVISIBLE rather than GONE, so the strip keeps its slot in the layout while hidden;
        // setSelected toggles it.
        indicatorView.setVisibility(View.INVISIBLE);


        badgeView = new TextView(getContext());
        badgeView.setId(R.id.xt_button_4);
        badgeView.setBackgroundDrawable(badgeDrawable);
        badgeView.setTextColor(getResources().getColor(android.R.color.white));
        // Hidden until setBadgeCount receives a count above zero.
        badgeView.setVisibility(View.GONE);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTextSize(10f);

        View dividerView = new View(getContext());
        dividerView.setId(R.id.xt_button_5);
        dividerView.setBackgroundColor(Color.rgb(204, 204, 204));

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.BELOW, iconView.getId());
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Sizes go through ViewUtils.dip2px: a 23 square with a top margin of 6, before
        // conversion.
        iconParams.topMargin = ViewUtils.dip2px(getContext(), 6f);
        iconParams.height = ViewUtils.dip2px(getContext(), 23f);
        iconParams.width = ViewUtils.dip2px(getContext(), 23f);

        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 3f));
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);     //向右对齐
        // The badge sits at the right edge, 2 down from the top and 15 in from the right, before
        // conversion.
        badgeParams.setMargins(0, ViewUtils.dip2px(getContext(), 2f), ViewUtils.dip2px(getContext(), 15f), 0);

        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // Children are added in this order, so the badge, added last, draws over the icon and
        // label.
        this.addView(dividerView, lineParams);

        this.addView(labelView, labelParams);
        this.addView(iconView, iconParams);
        this.addView(indicatorView, indicatorParams);
        this.addView(badgeView,badgeParams);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Marking the label selected lets its ColorStateList pick the selected color.
        labelView.setSelected(selected);

        // Shown only when all three hold: indicator enabled, selected, and NORMAL mode; e.g. a
        // selected button in ONLY_TEXT mode still gets INVISIBLE.
        indicatorView.setVisibility(indicatorEnabled && selected && buttonMode == ButtonMode.NORMAL ?
                View.VISIBLE : View.INVISIBLE);

        // With both URLs set, the image is reloaded on each selection change and the method
        // returns early, skipping the icon's own selected state.
        if (normalIconUrl != null && selectedIconUrl != null) {
            if (selected)
                ImageLoader.getInstance().displayImage(selectedIconUrl, iconView);
            else
                ImageLoader.getInstance().displayImage(normalIconUrl, iconView);
            return;
        }

        iconView.setSelected(selected);
    }

    public void setBadgeCount(int count){
        // e.g. 3 shows "3"; 0 or any negative count hides the badge and clears its text. There is
        // no upper cap, so 150 shows "150".
        if(count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
        }else {
            badgeView.setVisibility(View.GONE);
            badgeView.setText("");
        }
    }

    public void setLabelText(CharSequence text) {
        labelView.setText(text);
    }

    public void setLabelTextSize(float textSize) {
        // Uses scaled pixels, unlike the constructor, which applied the attribute size in pixels.
        labelView.setTextSize(textSize);
    }

    public void setLabelTextColor(int color) {
        labelView.setTextColor(color);
    }

    public void setTabIconResource(int drawableId) {
        iconView.setImageResource(drawableId);
    }

    public void setTabIconBackground(int drawableId) {
        iconView.setBackgroundResource(drawableId);
    }

    public void setTabIndicatorResource(int drawableId) {
        indicatorView.setBackgroundResource(drawableId);
    }

    public void setTabIconUrls(String normalIconUrl, String selectedIconUrl) {
        this.normalIconUrl = normalIconUrl;
        this.selectedIconUrl = selectedIconUrl;

        // Shows the normal icon at once, whatever the current selection; the selected one loads on
        // the next setSelected(true).
        ImageLoader.getInstance().displayImage(this.normalIconUrl, iconView);
    }

    /**
     * 返回ImageView实例
     */
    public ImageView getTabIconImageView() {
        return iconView;
    }

    public void setIconSize(float size) {
        // The cast holds because initViews added the icon to this RelativeLayout with
        // RelativeLayout params.
        RelativeLayout.LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        // The size goes through ViewUtils.dip2px, like the initial 23 square.
        params.height = ViewUtils.dip2px(getContext(), size);
        params.width = ViewUtils.dip2px(getContext(), size);
        iconView.setLayoutParams(params);
    }

    /**
     * 设置显示模式
     */
    public void setButtonMode(ButtonMode buttonMode) {
        // Stored before the switch so that later setSelected calls keep the indicator hidden
        // outside NORMAL.
        this.buttonMode = buttonMode;
        switch (buttonMode) {
            // NORMAL changes nothing, so it does not restore views or rules changed by an earlier
            // ONLY_TEXT or ONLY_ICON.
            case NORMAL:
                break;

            case ONLY_TEXT: {
                iconView.setVisibility(View.GONE);
                indicatorView.setVisibility(View.INVISIBLE);

                RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) labelView
                        .getLayoutParams();
                // CENTER_IN_PARENT is added and the top margin cleared so the label centers in the
                // button once the icon is gone.
                labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                labelParams.topMargin = 0;
                labelView.setLayoutParams(labelParams);
                break;
            }

            case ONLY_ICON: {
                labelView.setVisibility(View.GONE);
                indicatorView.setVisibility(View.INVISIBLE);

                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView
                        .getLayoutParams();
                // CENTER_IN_PARENT is added and the 6 top margin cleared so the icon centers in
                // the button once the label is gone.
                iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                iconParams.topMargin = 0;
                iconView.setLayoutParams(iconParams);
                break;
            }
        }
    }

}
