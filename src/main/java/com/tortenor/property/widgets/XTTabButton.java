/*
 * Builds a bottom-bar style tab button from a thin top line, an icon, a label beneath it, a bottom
 * selection indicator and a count badge at the top right. The constructor reads styled attributes
 * into the fields, and initViews then creates the child views and positions them with
 * RelativeLayout rules. Later, setSelected switches the label, icon and indicator together.
 * setButtonMode can hide the label or the icon and re-centre what remains. Remote icons set
 * through setIconUrls take over from the icon's own selected state once both URLs are set.
 */
package com.tortenor.property.widgets;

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

import com.afngbd.ryuhgrty.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnotia.xtlibs.utils.ViewUtils;

/**
 * 类说明：Tab按钮
 */
public class XTTabButton extends RelativeLayout {

    private ButtonMode buttonMode;
    private String labelText;
    private float labelTextSize;
    private ColorStateList labelTextColor;

    private Drawable iconDrawable, indicatorDrawable, badgeDrawable;

    private String unselectedIconUrl, selectedIconUrl;
    private boolean showIndicator;

    private ImageView iconView;
    private TextView labelView;
    private TextView badgeView;
    private View indicatorView;

    private boolean dirty;

    public XTTabButton(Context context) {
        this(context, null);
    }

    public XTTabButton(Context context, AttributeSet attrs) {
        // Passing the xtTabButtonStyle theme attribute as the default style lets a theme supply
        // values for attributes the XML leaves out.
        this(context, attrs, R.attr.xtTabButtonStyle);
    }

    public XTTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load defaults from resources
        final Resources res = getResources();
        final float defaultLabelSize = res.getDimensionPixelSize(R.dimen.default_tab_text_size);
        final int defaultLabelColor = res.getColor(R.color.default_tab_text_color);
        final int defaultIndicatorColor = res.getColor(R.color.default_tab_indicator_bg);
        final int defaultBadgeColor = res.getColor(R.color.default_badge_bg);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.XTTabButton, defStyle, 0);
        labelText = a.getString(R.styleable.XTTabButton_tabLabelText);
        // getDimension returns pixels, so initViews applies this value with COMPLEX_UNIT_PX rather
        // than as scaled pixels.
        labelTextSize = a.getDimension(R.styleable.XTTabButton_tabLabelTextSize, defaultLabelSize);
        labelTextColor = a.getColorStateList(R.styleable.XTTabButton_tabLabelTextColor);
        // Without a tabLabelTextColor attribute, a single-color list from default_tab_text_color
        // is used, so the label keeps one color whatever its selected state.
        if (labelTextColor == null) {
            labelTextColor = ColorStateList.valueOf(defaultLabelColor);
        }
        iconDrawable = a.getDrawable(R.styleable.XTTabButton_tabIconDrawable);
        // The indicator attribute may hold a drawable. If it doesn't, a flat color fill is used,
        // falling back to default_tab_indicator_bg.
        indicatorDrawable = a.getDrawable(R.styleable.XTTabButton_tabIndicatorDrawable) != null
                ? a.getDrawable(R.styleable.XTTabButton_tabIndicatorDrawable) :
                new ColorDrawable(a.getColor(R.styleable.XTTabButton_tabIndicatorDrawable, defaultIndicatorColor));
        showIndicator = a.getBoolean(R.styleable.XTTabButton_enableTabIndicator, true);
        // The badge follows the same rule as the indicator: a drawable if the attribute holds one,
        // otherwise a flat fill, falling back to default_badge_bg.
        badgeDrawable = a.getDrawable(R.styleable.XTTabButton_badgeDrawable) != null
                ? a.getDrawable(R.styleable.XTTabButton_badgeDrawable) :
                new ColorDrawable(a.getColor(R.styleable.XTTabButton_badgeDrawable, defaultBadgeColor));
        // The TypedArray must be released only after every attribute has been read above.
        a.recycle();

        initViews();

    }

    private void initViews() {

        // Every tab starts in NORMAL mode, and setSelected shows the indicator only in this mode.
        buttonMode = ButtonMode.NORMAL;

        iconView = new ImageView(getContext());
        // Ids are assigned so that RelativeLayout rules can refer to siblings; for example, the
        // label's BELOW rule uses this icon id.
        iconView.setId(R.id.xt_button_1);
        iconView.setImageDrawable(iconDrawable);

        labelView = new TextView(getContext());
        labelView.setId(R.id.xt_button_2);
        labelView.setText(labelText);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        labelView.setTextColor(labelTextColor);
        labelView.setGravity(Gravity.CENTER);
        labelView.setBackgroundDrawable(null);
        labelView.setSingleLine();

        indicatorView = new View(getContext());
        indicatorView.setId(R.id.xt_button_3);
        indicatorView.setBackgroundDrawable(indicatorDrawable);
        // The indicator starts hidden and appears only when setSelected(true) passes its checks.
        indicatorView.setVisibility(View.INVISIBLE);

        badgeView = new TextView(getContext());
        badgeView.setId(R.id.xt_button_4);
        badgeView.setBackgroundDrawable(badgeDrawable);
        badgeView.setTextColor(getResources().getColor(android.R.color.white));
        // GONE rather than INVISIBLE, so the badge takes no space until setBadgeCount is given a
        // positive number.
        badgeView.setVisibility(View.GONE);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTextSize(10);

        View splitLine = new View(getContext());
        splitLine.setId(R.id.xt_button_5);
        splitLine.setBackgroundColor(Color.rgb(204, 204, 204));

        LayoutParams labelLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        labelLayoutParams.addRule(RelativeLayout.BELOW, iconView.getId());
        labelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LayoutParams iconLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Margin and size are converted from dp with ViewUtils.dip2px; setIconSize later replaces
        // the 23 dp size on these same params.
        iconLayoutParams.topMargin = ViewUtils.dip2px(getContext(), 6);
        iconLayoutParams.height = ViewUtils.dip2px(getContext(), 23);
        iconLayoutParams.width = ViewUtils.dip2px(getContext(), 23);

        LayoutParams indicatorLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 3));
        indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        LayoutParams badgeLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badgeLayoutParams.setMargins(0, ViewUtils.dip2px(getContext(), 5), ViewUtils.dip2px(getContext(), 8), 0);

        LayoutParams splitLineLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        splitLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);


        // Children are drawn in the order they are added, so the badge, added last, draws over the
        // icon and label it may overlap.
        addView(splitLine, splitLineLayoutParams);
        addView(labelView, labelLayoutParams);
        addView(iconView, iconLayoutParams);
        addView(indicatorView, indicatorLayoutParams);
        addView(badgeView, badgeLayoutParams);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        labelView.setSelected(selected);
        // The indicator needs three things at once: showIndicator from the attributes, the
        // selected state, and NORMAL mode.
        indicatorView.setVisibility(showIndicator && selected &&
                buttonMode == ButtonMode.NORMAL ? VISIBLE : View.INVISIBLE);

        // Remote images are used only when both URLs are non-null; otherwise the icon's own
        // selected state drives whatever state-list drawable it holds.
        if (unselectedIconUrl != null && selectedIconUrl != null) {
            if (selected)
                ImageLoader.getInstance().displayImage(selectedIconUrl, iconView);
            else
                ImageLoader.getInstance().displayImage(unselectedIconUrl, iconView);
        } else {
            iconView.setSelected(selected);
        }
    }

    public void setBadgeCount(int count) {
        // Examples: 5 shows "5"; 0 or -3 hide the badge and clear its text.
        if (count > 0) {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText(String.valueOf(count));
        } else {
            badgeView.setVisibility(GONE);
            badgeView.setText("");
        }
    }

    public void setLabelText(CharSequence labelText) {
        labelView.setText(labelText);
    }

    public void setLabelTextSize(float labelTextSize) {
        // The one-argument TextView.setTextSize takes scaled pixels, unlike the pixel value the
        // constructor applies.
        labelView.setTextSize(labelTextSize);
    }

    public void setLabelTextColor(int labelTextColor) {
        labelView.setTextColor(labelTextColor);
    }

    public void setTabIconResource(int iconResId) {
        iconView.setImageResource(iconResId);
    }

    public void setTabIconBackground(int iconResId) {
        iconView.setBackgroundResource(iconResId);
    }

    public void setTabIndicatorResource(int indicatorResId) {
        indicatorView.setBackgroundResource(indicatorResId);
    }

    /**
     * Only after this call do setSelected's remote-image branches apply, and only if both
     * arguments are non-null.
     */
    public void setIconUrls(String unselectedIconUrl, String selectedIconUrl) {
        this.unselectedIconUrl = unselectedIconUrl;
        this.selectedIconUrl = selectedIconUrl;
        // The unselected image loads right away, whatever the current selected state, until the
        // next setSelected call.
        ImageLoader.getInstance().displayImage(this.unselectedIconUrl, iconView);
    }

    public ImageView getTabIconImageView() {
        return iconView;
    }

    public void setIconSize(float dp) {
        // The cast holds because initViews attached the icon with RelativeLayout params.
        LayoutParams iconLayoutParams = (LayoutParams) iconView.getLayoutParams();
        iconLayoutParams.height = ViewUtils.dip2px(getContext(), dp);
        iconLayoutParams.width = ViewUtils.dip2px(getContext(), dp);
        iconView.setLayoutParams(iconLayoutParams);
    }

    public void setButtonMode(ButtonMode buttonMode) {
        // NORMAL matches no case below, so it changes only the stored mode. Views hidden and rules
        // added by an earlier ONLY_ICON or ONLY_TEXT call are left as they are.
        this.buttonMode = buttonMode;

        switch (buttonMode) {
            case ONLY_ICON: {
                labelView.setVisibility(View.GONE);
                indicatorView.setVisibility(View.INVISIBLE);

                LayoutParams iconLayoutParams = (LayoutParams) iconView.getLayoutParams();
                // CENTER_IN_PARENT replaces the top-margin placement, so the icon sits in the
                // middle of the button once the label is gone.
                iconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                iconLayoutParams.topMargin = 0;

                iconView.setLayoutParams(iconLayoutParams);
            }

            break;

            case ONLY_TEXT: {
                iconView.setVisibility(View.GONE);
                indicatorView.setVisibility(View.INVISIBLE);

                LayoutParams labelLayoutParams = (LayoutParams) labelView.getLayoutParams();
                // The BELOW rule stays on the label, but with the icon GONE, CENTER_IN_PARENT and
                // the zeroed margin keep the text centred.
                labelLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                labelLayoutParams.topMargin = 0;

                labelView.setLayoutParams(labelLayoutParams);
            }

            break;
        }
    }

    public enum ButtonMode {
        NORMAL, ONLY_TEXT, ONLY_ICON
    }
}
