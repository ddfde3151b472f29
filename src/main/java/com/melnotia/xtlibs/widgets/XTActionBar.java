/*
 * Builds a top bar as a FrameLayout with four children: a left button pinned left, a fixed-width
 * centered title container, a right-aligned horizontal container for action items, and a bottom
 * shadow line. The three-argument constructor reads sizes, colors and the shadow drawable from
 * styled attributes, falling back to resource defaults. It then calls init before setupViews,
 * because setupViews pads views with the horizontal padding that init loads. Public methods change
 * those children afterward: left and right methods toggle visibility and swap or append views,
 * title methods restyle the marquee title, and the popup methods anchor a PopupWindow below a
 * view, keeping only the latest one for dismissPopup. The block near the end forwards to the same
 * operations under other names.
 */
package com.melnotia.xtlibs.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortenor.property.R;
import com.melnotia.xtlibs.utils.ViewUtils;
import com.melnotia.xtlibs.views.FocusedTextView;

/**
 * 顶部自定义Actionbar组件
 *
 */
public class XTActionBar extends FrameLayout {

    /**
     * Kept so setTitleMargins can change the same params object the title container was added
     * with.
     */
    private FrameLayout.LayoutParams titleLayoutParams = null;
    private FocusedTextView titleView = null;
    /**
     * Current left view; setLeftView replaces this reference, so every later left-side method acts
     * on whichever view was set last.
     */
    private View leftView = null;
    private View shadowView = null;
    private Drawable shadowDrawable,shadowDrawableUnused;

    /**
     * Shared by the initial left view and any view passed to setLeftView, so each of them sits at
     * the left with full height.
     */
    private FrameLayout.LayoutParams leftLayoutParams = null;
    private LinearLayout rightContainer = null;
    private FrameLayout.LayoutParams rightContainerLayoutParams = null;

    /**
     * Holds only the popup most recently created by showPopupBelow; dismissPopup acts on that one
     * and does nothing before the first call.
     */
    private PopupWindow popupWindow = null;
    private LayoutInflater mInflater = null;

    private LinearLayout.LayoutParams defaultLayoutParams = null;
    /**
     * One instance shared by every right item added through the add methods, so its gravity and
     * sizes apply to all of them at once.
     */
    private LinearLayout.LayoutParams rightItemLayoutParams = null;
    private LinearLayout.LayoutParams shadowLayoutParams = null;
    private LinearLayout.LayoutParams mDefaultLayoutParamsMM = null;

    /**
     * Stored as a pixel dimension and truncated to int each time it is applied as left and right
     * padding.
     */
    private float horizontalPadding;    //左右按钮的水平padding

    /**********************************
     * 设定值
     ***********************************/
    private Context mContext;

    //标题栏字体宽度
    private float titleTextWidth;

    //标题栏字体大小
    private float titleTextSize;

    //标题栏文字颜色
    private int mTitleTextColor;

    //底部线条和宽度高度设置
    private float shadowLineHeight;

    /**
     * Mirrors the shadow line's visibility; the show and hide methods keep it in sync, and
     * setupViews reads it once to choose the initial visibility.
     */
    private boolean shadowLineEnabled;

    public XTActionBar(Context context) {
        this(context, null);
    }

    public XTActionBar(Context context, AttributeSet attrs) {
        // Defaults to the theme attribute xtActionBarStyle, so a theme can style every bar without
        // attributes in the layout.
        this(context, attrs, R.attr.xtActionBarStyle);
    }

    public XTActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        Resources resources = getResources();

        // Resource defaults apply only when neither the layout attributes nor the theme style
        // supply a value; every dimension here is in pixels.
        float default_title_text_width = resources.getDimension(R.dimen.default_title_text_width);
        // getDimensionPixelSize rounds the default to whole pixels, while a styled value read
        // below keeps its fractional size.
        float default_title_text_size = resources.getDimensionPixelSize(R.dimen.default_title_text_size);
        int default_title_text_color = resources.getColor(R.color.default_title_text_color);
        float default_shadow_line_height = resources.getDimension(R.dimen.default_shadow_line_height);
        boolean default_line_enable = resources.getBoolean(R.bool.enable_shadow_line);
        int default_shadow_drawable = resources.getColor(R.color.default_shadow_line_color);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XTActionBar, defStyle, 0);

        this.titleTextWidth = ta.getDimension(R.styleable.XTActionBar_titleTextWidth, default_title_text_width);
        this.titleTextSize = ta.getDimension(R.styleable.XTActionBar_titleTextSize, default_title_text_size);
        this.mTitleTextColor = ta.getColor(R.styleable.XTActionBar_xttitleTextColor, default_title_text_color);

        this.shadowLineHeight = ta.getDimension(R.styleable.XTActionBar_shadow_line_height, default_shadow_line_height);
        this.shadowLineEnabled = ta.getBoolean(R.styleable.XTActionBar_enable_shadow_line, default_line_enable);

        // The shadow attribute may be a drawable or a plain color; when no drawable resolves, it
        // falls back to a ColorDrawable of the attribute's color, or of the default shadow color
        // when the attribute is absent.
        if (ta.getDrawable(R.styleable.XTActionBar_shadow_drawable) != null) {
            shadowDrawable = ta.getDrawable(R.styleable.XTActionBar_shadow_drawable);
        } else {
            shadowDrawable = new ColorDrawable(ta.getColor(R.styleable.XTActionBar_shadow_drawable, default_shadow_drawable));
        }

        // Recycled only after every attribute has been read; ta must not be read after this.
        ta.recycle();
        // init must run first because setupViews applies horizontalPadding to the left view;
        // reversing them would pad with zero.
        init();
        setupViews(context);
    }

    private void init() {
        horizontalPadding = getResources().getDimension(R.dimen.default_view_horizontal_padding);
    }


    private void setupViews(Context context) {
        // Every instance gets this same fixed id, so findViewById with it returns the first bar
        // found in a hierarchy.
        this.setId(R.id.xt_actionbar);

        mInflater = LayoutInflater.from(context);
        mContext = context;

        //默认布局格式
        defaultLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightItemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);//右侧按钮视图的布局
        shadowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDefaultLayoutParamsMM = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //默认充满父容器
        defaultLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        leftLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLayoutParams.gravity = Gravity.LEFT;

        // The title width is fixed to titleTextWidth truncated to int pixels, e.g. 180.6 becomes
        // 180; longer text scrolls as a marquee inside that width instead of widening the title.
        titleLayoutParams = new FrameLayout.LayoutParams((int) titleTextWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLayoutParams.gravity = Gravity.CENTER;

        rightContainerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightContainerLayoutParams.gravity = Gravity.RIGHT;

        //标题栏
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setPadding(0, 0, 0, 0);
        titleView = new FocusedTextView(context);
        titleView.setTextColor(mTitleTextColor);
        // The pixel unit matches the pixel size read from the attributes; the plain setTextSize in
        // setTitleTextSize uses scaled pixels instead.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        // Raw pixel padding, not scaled by density.
        titleView.setPadding(10, 0, 10, 0);
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundResource(android.R.color.transparent);
        // Single line, marquee ellipsizing and focus are all needed for the marquee to run;
        // FocusedTextView supplies the focus permanently.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(-1);    //设置跑马灯滚动次数为无限次
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.setHorizontallyScrolling(true);
        titleLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //左侧图标
        leftView = new ImageView(context);
        // Hidden until setLeftImage, setLeftView or enableLeftBack shows it.
        leftView.setVisibility(GONE);
        leftView.setBackgroundResource(R.drawable.xt_actionbar_btn_bg);
        leftView.setPadding((int) horizontalPadding, 0, (int) horizontalPadding, 0);

        //右侧图标容器
        rightContainer = new LinearLayout(context);
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setPadding(0, 0, 0, 0);
        rightContainer.setHorizontalGravity(Gravity.RIGHT);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Stays gone until the first right item is added, so an empty container takes no space.
        rightContainer.setVisibility(GONE);

        //底边阴影线
        shadowView = new View(context);
        shadowView.setBackgroundDrawable(shadowDrawable);
        // Initial visibility follows the attribute or resource default read in the constructor.
        if (!shadowLineEnabled)
            shadowView.setVisibility(GONE);
        FrameLayout.LayoutParams shadowLineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is shadowLineHeight truncated to int; e.g. 1.5 pixels gives a 1 pixel line, and
        // anything under 1 gives 0.
        shadowLineParams.height = (int) shadowLineHeight;
        shadowLineParams.gravity = Gravity.BOTTOM;

        // FrameLayout draws later children on top, so the shadow line added last covers the bottom
        // edge of the other three.
        this.addView(leftView, leftLayoutParams);
        this.addView(titleLayout, titleLayoutParams);
        this.addView(rightContainer, rightContainerLayoutParams);
        this.addView(shadowView, shadowLineParams);
    }

    /******************************************
     * ActionBar背景设置区
     ******************************************/
    public void setActionBarBackground(@DrawableRes int res) {
        setBackgroundResource(res);
    }

    public void setActionBarBackgroundDrawable(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    public void setActionBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /******************************************
     * 标题栏操作区
     ******************************************/
    //标题文字设置
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    //标题栏的上下左右预留空间
    public void setTitleMargins(int Left, int Top, int Right, int Bottom) {
        // Margins set on the shared params take effect at the title container's next layout.
        titleLayoutParams.setMargins(Left, Top, Right, Bottom);
    }

    //标题字体大小设置超出字体部分会被截断
    public void setTitleTextSize(int size) {
        // Stored as given, but the view applies it in scaled pixels, so 18 here means 18 sp rather
        // than the pixel value the constructor used.
        titleTextSize = size;
        titleView.setTextSize(size);
    }

    //标题是否使用加粗字体
    public void setTitleTextBold(boolean isBold) {
        // Fake bold thickens strokes on the paint instead of switching to a bold typeface.
        TextPaint tp = titleView.getPaint();
        if (isBold)
            tp.setFakeBoldText(true);
        else
            tp.setFakeBoldText(false);
    }

    //文字颜色设置
    public void setTitleTextColor(int titleTextColor) {
        this.mTitleTextColor = titleTextColor;
        titleView.setTextColor(titleTextColor);
    }

    /**
     * 设置标题文字左或者右侧的图片
     *
     * @param left  左侧图片 不设置为0
     * @param right 右侧图片 不设置为0
     */
    public void setTitleCompoundDrawables(int left, int top, int right, int bottom) {
        // Arguments are drawable resource ids; 0 leaves that side without an image.
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    //标题背景按钮图片
    public void setTitleBackgroundButton() {
        titleView.setBackgroundResource(R.drawable.xt_actionbar_btn_bg);
    }

    //清除标题按钮样式
    public void clearTitleBackground() {
        titleView.setBackgroundResource(android.R.color.transparent);
    }

    /******************************************
     * 左侧按钮操作区
     *****************************************/
    //左侧按钮背景
    public void setLeftImage(Drawable backBmp) {
        // Shown even when leftView is not an ImageView, in which case the drawable is ignored.
        leftView.setVisibility(VISIBLE);

        if (leftView instanceof ImageView) {
            ((ImageView) leftView).setImageDrawable(backBmp);
        }
    }

    public void setLeftImage(int res) {
        leftView.setVisibility(VISIBLE);

        if (leftView instanceof ImageView) {
            ((ImageView) leftView).setImageResource(res);
        }
    }

    //设置左边按钮view 可以为ImageView or Button
    public void setLeftView(View view) {
        // The replacement is added back last in the child list, so it now draws above the title,
        // the right container and the shadow line.
        this.removeView(leftView);
        leftView = view;
        leftView.setVisibility(VISIBLE);
        // The passed view's own background and padding are overwritten to match the default left
        // button.
        leftView.setBackgroundResource(R.drawable.xt_actionbar_btn_bg);
        leftView.setPadding((int) horizontalPadding, 0, (int) horizontalPadding, 0);
        this.addView(leftView, leftLayoutParams);
    }

    //清除左侧视图
    public void clearLeftView() {
        // The view stays attached; a later setLeftImage shows it again, but without the removed
        // listener.
        leftView.setVisibility(GONE);
        leftView.setOnClickListener(null);
    }

    //添加默认的ImageView右侧view
    public void addRightView(View view) {
        rightContainer.setVisibility(VISIBLE);
        // The passed view's background and padding are replaced to match the bar's button style.
        view.setBackgroundResource(R.drawable.xt_actionbar_btn_bg);
        view.setPadding((int) horizontalPadding, 0, (int) horizontalPadding, 0);
        // Setting gravity on the shared params also changes it for every right item already added.
        rightItemLayoutParams.gravity = Gravity.CENTER;
        rightContainer.addView(view, rightItemLayoutParams);
    }

    //添加ImageView把背景单独设置
    public void addRightViewWithBackground(View view, int backgroundResId) {
        rightContainer.setVisibility(VISIBLE);
        view.setBackgroundResource(backgroundResId);
        view.setPadding((int) horizontalPadding, 0, (int) horizontalPadding, 0);
        rightItemLayoutParams.gravity = Gravity.CENTER;
        rightContainer.addView(view, rightItemLayoutParams);
    }

    //添加右侧布局视图
    public void addRightViewFromLayout(int layoutResId) {
        rightContainer.setVisibility(VISIBLE);
        // Inflated without a parent, so layout parameters from the resource's root element are not
        // applied; rightItemLayoutParams is used instead.
        View view = mInflater.inflate(layoutResId, null);
        view.setBackgroundResource(R.drawable.xt_actionbar_btn_bg);
        view.setPadding((int) horizontalPadding, 0, (int) horizontalPadding, 0);
        rightItemLayoutParams.gravity = Gravity.CENTER;
        rightContainer.addView(view, rightItemLayoutParams);
    }

    public void addRightViewWithListener(View v, OnClickListener listener) {
        // The listener is attached only to a non-null view; the view is then added as in
        // addRightView.
        if (v != null)
            v.setOnClickListener(listener);
        addRightView(v);
    }

    public void addRightViewWithBackgroundAndListener(View v, int backgroundResId, OnClickListener listener) {
        rightContainer.setVisibility(VISIBLE);
        // Same steps as addRightViewWithBackground, with the listener attached after the view is
        // added.
        v.setBackgroundResource(backgroundResId);
        v.setPadding((int) horizontalPadding, 0, (int) horizontalPadding, 0);
        rightItemLayoutParams.gravity = Gravity.CENTER;
        rightContainer.addView(v, rightItemLayoutParams);
        if (v != null)
            v.setOnClickListener(listener);
    }

    /**
     * 添加文字右侧按钮
     *
     * @param text     右侧按钮显示文字
     * @param listener 右侧按钮事件
     */
    public void addRightText(String text, OnClickListener listener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout ln = null;
        // Text and click target are wrapped in a LinearLayout so the whole padded item, not just
        // the text, takes the tap.
        ln = new LinearLayout(mContext);
        TextView tv = new TextView(mContext);
        tv.setText(text);
        // 20 is in scaled pixels, the TextView default unit.
        tv.setTextSize(20f);
        tv.setTextColor(mContext.getResources().getColor(android.R.color.white));
        ln.addView(tv);
        ln.setClickable(true);
        // These params are replaced by rightItemLayoutParams when addRightView adds the wrapper.
        ln.setLayoutParams(params);
        ln.setGravity(Gravity.CENTER);
        ln.setOnClickListener(listener);
        addRightView(ln);
    }

    /**
     * 设置右侧第一个按钮视图
     */
    public void setRightView(View view) {
        rightContainer.setVisibility(VISIBLE);
        // Removing everything first leaves exactly one right item.
        rightContainer.removeAllViews();
        addRightView(view);
    }

    public void setRightViewWithListener(View v, OnClickListener listener) {
        rightContainer.setVisibility(VISIBLE);
        rightContainer.removeAllViews();
        addRightViewWithListener(v, listener);
    }

    //清除右侧视图
    public void clearRightViews() {
        // Removes the items and hides the container; hideRightButton only hides it, keeping the
        // items for the next add to show again.
        rightContainer.removeAllViews();
        rightContainer.setVisibility(GONE);
    }

    /****************************************
     * 对外提供接口
     ********************************************/
    //获得标题视图
    public TextView getTitleTextView() {
        return titleView;
    }

    //获得左侧视图
    public View getLeftView() {
        return leftView;
    }

    /**
     * 通过ID获取右侧视图
     */
    public View findRightViewById(int id) {
        // Searches rightContainer and its descendants, so ids inside inflated right layouts are
        // found too; returns null when there is no match.
        return rightContainer.findViewById(id);
    }

    /**
     * 通过Tag 获取右侧视图
     */
    public View findRightViewByTag(Object tag) {
        // Matches the tag with equals within the right container subtree; returns null when
        // nothing matches.
        return rightContainer.findViewWithTag(tag);
    }

    /**************************************
     * 初始化PopWindow对象
     ***************************************/
    public void showPopupBelow(View clickSource, final View v, boolean isChange) {

        //默认的可见员控件的大小
        int clickSourceFinalWidth = clickSource.getMeasuredWidth();

        // v is passed through ViewUtils.measureView so its measured width can be compared with the
        // anchor's below.
        ViewUtils.measureView(v);
        //根据view高度和促发view判断弹出值位置
        int offsetH = (this.getMeasuredHeight() - clickSource.getMeasuredHeight()) / 2;

        //判断popupview width > clickSource width 使用较大的宽度值

        if (v.getMeasuredWidth() > clickSource.getMeasuredWidth()) {
            // Width takes the wider of the two, e.g. an anchor of 120 and content of 200 pixels
            // give 200.
            clickSourceFinalWidth = v.getMeasuredWidth();
        }

        // With isChange the width is that value plus 10 pixels (210 in the example); otherwise the
        // popup fills the available width.
        if (isChange) {
            popupWindow = new PopupWindow(v, clickSourceFinalWidth + 10, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // With outside touches enabled and a background set, a tap outside the popup dismisses it;
        // the transparent background shows only v's own drawing.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // Two pixels past the gap, so the popup starts just below the bar's bottom edge; in the
        // example the y offset is 10.
        popupWindow.showAsDropDown(clickSource, 0, offsetH + 2);
    }

    public void dismissPopup() {
        // Does nothing before the first popup; popups replaced by later showPopupBelow calls are
        // no longer reachable here.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    public void setTitleDropDown(final View developDropView) {
        // A null view leaves the title's current click listener unchanged.
        if (developDropView != null) {
            setTitleTextOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChange is true, so the popup is sized to the wider of title and content
                    // plus 10 pixels, not full width.
                    showPopupBelow(titleView, developDropView, true);
                }
            });
        }
    }

    //显示阴影线
    public void showShadowLine() {
        shadowLineEnabled = true;
        shadowView.setVisibility(VISIBLE);
    }

    //不显示阴影线
    public void hideShadowLine() {
        shadowLineEnabled = false;
        shadowView.setVisibility(GONE);
    }

    //阴影线颜色
    public void setShadowColor(@DrawableRes int colorId) {
        // Replaces the background with a resource; the shadowDrawable field is not updated.
        shadowView.setBackgroundResource(colorId);
    }

    //设置左侧按钮事件
    public void setLeftOnClickListener(OnClickListener listener) {
        // Applies to the current left view only; a later setLeftView installs a view without this
        // listener.
        leftView.setOnClickListener(listener);
    }

    //设置标题点击事件
    public void setTitleTextOnClickListener(OnClickListener listener) {
        titleView.setClickable(true);
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.setOnClickListener(listener);
    }

    /******************************************
     * The same operations under the names the screens call them by
     *****************************************/
    public void addActionView(View view) {
        addRightView(view);
    }

    public void addActionView(View view, OnClickListener listener) {
        addRightViewWithListener(view, listener);
    }

    public void addAction(View view, OnClickListener listener) {
        addRightViewWithListener(view, listener);
    }

    public void addRightItem(View view, OnClickListener listener) {
        addRightViewWithListener(view, listener);
    }

    /**
     * Overload with a listener; the one-argument setRightView leaves clicks to whatever listener
     * the view already has.
     */
    public void setRightView(View view, OnClickListener listener) {
        setRightViewWithListener(view, listener);
    }

    public void replaceRightView(View view, OnClickListener listener) {
        setRightViewWithListener(view, listener);
    }

    public void clearRightView() {
        clearRightViews();
    }

    public void removeRightView() {
        clearRightViews();
    }

    public void clearActionViews() {
        clearRightViews();
    }

    /**
     * Hides the right container but keeps its items; the next add makes them visible again.
     */
    public void hideRightButton() {
        rightContainer.setVisibility(GONE);
    }

    public void hideBackButton() {
        clearLeftView();
    }

    /** Shows the left button; a tap finishes the activity the bar sits in. */
    public void enableLeftBack() {
        // Targets the current leftView, so after setLeftView this shows and wires up the
        // replacement.
        leftView.setVisibility(VISIBLE);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the tap does
                // nothing.
                if (mContext instanceof android.app.Activity) {
                    ((android.app.Activity) mContext).finish();
                }
            }
        });
    }

    public void enableBackAction() {
        enableLeftBack();
    }

    public void showBackButton() {
        enableLeftBack();
    }

    public void showLeftView() {
        enableLeftBack();
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        // Replaces the 10 pixel side padding set when the bar was built.
        titleView.setPadding(left, top, right, bottom);
    }

    public void clearTitleIcon() {
        // Zero ids remove every compound drawable from the title.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

}
