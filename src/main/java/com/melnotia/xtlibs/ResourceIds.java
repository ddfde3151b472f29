package com.melnotia.xtlibs;

import com.tortenor.property.R;

/**
 * The library's resource ids under its own names; each field points at the app's generated R.
 */
public final class ResourceIds {

    public static final class Attr {
        public static final int xtActionBarStyle = R.attr.xtActionBarStyle;
        public static final int xtTabButtonStyle = R.attr.xtTabButtonStyle;
    }

    public static final class Bool {
        public static final int enable_shadow_line = R.bool.enable_shadow_line;
    }

    public static final class Color2 {
        public static final int default_badge_bg = R.color.default_badge_bg;
        public static final int default_shadow_line_color = R.color.default_shadow_line_color;
        public static final int default_tab_indicator_bg = R.color.default_tab_indicator_bg;
        public static final int default_tab_text_color = R.color.default_tab_text_color;
        public static final int default_title_text_color = R.color.default_title_text_color;
    }

    public static final class Dimen {
        public static final int default_shadow_line_height = R.dimen.default_shadow_line_height;
        public static final int default_tab_text_size = R.dimen.default_tab_text_size;
        public static final int default_title_text_size = R.dimen.default_title_text_size;
        public static final int default_title_text_width = R.dimen.default_title_text_width;
        public static final int default_view_horizontal_padding = R.dimen.default_view_horizontal_padding;
    }

    public static final class Drawables {
        public static final int xt_actionbar_btn_bg = R.drawable.xt_actionbar_btn_bg;
    }

    public static final class Id {
        public static final int xt_actionbar = R.id.xt_actionbar;
        public static final int xt_button_1 = R.id.xt_button_1;
        public static final int xt_button_2 = R.id.xt_button_2;
        public static final int xt_button_3 = R.id.xt_button_3;
        public static final int xt_button_4 = R.id.xt_button_4;
        public static final int xt_button_5 = R.id.xt_button_5;
    }

    public static final class Styleable {
        public static final int[] XTActionBar = R.styleable.XTActionBar;
        public static final int XTActionBar_enable_shadow_line = R.styleable.XTActionBar_enable_shadow_line;
        public static final int XTActionBar_shadow_drawable = R.styleable.XTActionBar_shadow_drawable;
        public static final int XTActionBar_shadow_line_height = R.styleable.XTActionBar_shadow_line_height;
        public static final int XTActionBar_titleTextSize = R.styleable.XTActionBar_titleTextSize;
        public static final int XTActionBar_titleTextWidth = R.styleable.XTActionBar_titleTextWidth;
        public static final int XTActionBar_xttitleTextColor = R.styleable.XTActionBar_xttitleTextColor;
        public static final int[] XTTabButton = R.styleable.XTTabButton;
        public static final int XTTabButton_badgeDrawable = R.styleable.XTTabButton_badgeDrawable;
        public static final int XTTabButton_enableTabIndicator = R.styleable.XTTabButton_enableTabIndicator;
        public static final int XTTabButton_tabIconDrawable = R.styleable.XTTabButton_tabIconDrawable;
        public static final int XTTabButton_tabIndicatorDrawable = R.styleable.XTTabButton_tabIndicatorDrawable;
        public static final int XTTabButton_tabLabelText = R.styleable.XTTabButton_tabLabelText;
        public static final int XTTabButton_tabLabelTextColor = R.styleable.XTTabButton_tabLabelTextColor;
        public static final int XTTabButton_tabLabelTextSize = R.styleable.XTTabButton_tabLabelTextSize;
    }
}
