/*
 * Builds a common screen for subclasses: a styled toolbar with a centered title, a one-pixel
 * divider, and the subclass layout, all stacked in a vertical LinearLayout that becomes the
 * content view. Toolbar height, colors, back icon and title text come from the shared
 * ToolbarStyle, and the back icon triggers onBackPressed. Subclasses supply their layout through
 * getLayoutId and can use findViewById once super.onCreate has returned.
 */
package com.ralmenix.lxj.ui.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.ui.style.ToolbarStyle;

/**
 * Description：[抽象的Activity标题栏]
 */
public abstract class BaseTitleActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private View divider;
    private ToolbarStyle style = ToolbarStyle.getInstance();// 皮肤设置

    /**
     * Id of the layout placed under the divider; a value of 0 or less adds no content view.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before initLayout calls setContentView.
        setTheme(R.style.basic_AppTheme);
        initLayout();
    }

    /**
     * 加载布局文件
     */
    private void initLayout() {
        // The toolbar and divider must exist before they are added to the root layout.
        initTitleBar();
        initDivider();
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(toolbar);
        rootLayout.addView(divider);
        if (getLayoutId() > 0) {
            View content = UiUtils.inflateView(this, null, getLayoutId());
            // The content fills the space left under the toolbar and divider.
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.addView(content);
        }
        setContentView(rootLayout);
    }

    /**
     * 初始化并设置背景颜色，文字颜色，大小，返回键图标
     */
    private void initTitleBar() {
        // Inflated without a parent; the toolbar is then taken out of it and added to the root
        // layout on its own.
        View inflate = getLayoutInflater().inflate(R.layout.base_tool_bar, null);
        // 标题栏
        toolbar = (Toolbar) UiUtils.findView(inflate, R.id.base_title_bar);
        titleView = (TextView) UiUtils.findView(inflate, R.id.base_title_center);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.getToolbarHeight());
        toolbar.setLayoutParams(params);
        toolbar.setBackgroundColor(style.getToolbarColor());
        toolbar.setNavigationIcon(style.getToolbarBackIcon());
        titleView.setTextColor(style.getTitleTextColor());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTitleTextSize());
        setSupportActionBar(toolbar);
        // The action bar title is hidden because titleView shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseTitleActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // On Lollipop and later, each menu title is wrapped in a span of the style's title color.
        // Items must already be in the menu when this runs, so subclasses inflate their menu
        // before calling super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                SpannableString spannableString = new SpannableString(item.getTitle());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(style.getTitleTextColor());
                spannableString.setSpan(colorSpan, 0, spannableString.length(), 0);
                item.setTitle(spannableString);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 初始化toolbar分割线
     */
    private void initDivider() {
        divider = new View(this);
        // Full width and 1 pixel high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setBackgroundColor(getResources().getColor(R.color.divider_line));
        divider.setLayoutParams(params);
    }

    public Toolbar getToolbar() {return toolbar;}

    @Override
    public void setTitle(CharSequence title) {
        // Puts the text in the centered title view rather than the action bar, so it works only
        // after onCreate has created titleView.
        titleView.setText(title);
    }

    protected TextView getTitleView() {return titleView;}
}
