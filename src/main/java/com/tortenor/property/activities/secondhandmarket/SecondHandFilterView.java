/*
 * A filter bar that inflates a row of selector cells and opens dropdown popups beneath it. Tapping
 * the price or time cell reuses one SingleListPopup, loading it with that cell's string list and
 * click listener. Tapping the area cell opens a TwoLevelPopupWindow loaded with the city list.
 * While a popup is open, its cell shows the highlight color and an up arrow; dismissing it
 * restores the style, and dismissing the city popup also stores the selected index for
 * getCityposition. Lists and listeners are read only when a cell is tapped, so calling a setter
 * later takes effect on the next tap.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.rentalcenter.SingleListPopup;
import com.tortenor.property.entities.CityResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤条件
 */

public class SecondHandFilterView extends FrameLayout implements View.OnClickListener {
    private TextView timeText;
    private TextView priceText;
    private TextView cityText;
    private TextView sortText;
    private View filterRootLayout;
    private FrameLayout timeLayout;
    private FrameLayout priceLayout;
    private FrameLayout areaLayout;
    private View anchorPoint;
    private List<String> priceList;
    private List<String> timeList;
    private List<String> areaList;
    /**
     * Starts as an empty list rather than null, so the area popup gets an empty list if
     * setCityList is never called; the string lists start as null.
     */
    private List<CityResponse.ListBean> cityList = new ArrayList<>();
    /**
     * Despite the name, this single popup serves both the price and the time dropdowns;
     * showDropdown swaps its items and listener on each tap.
     */
    private SingleListPopup pricePopup;
    private TwoLevelPopupWindow cityPopup;

    /**
     * Updated only when the city popup is dismissed, so it stays 0 until the first dismissal.
     */
    private int cityPosition;
    private AdapterView.OnItemClickListener priceItemListener;
    private AdapterView.OnItemClickListener timeItemListener;
    private AdapterView.OnItemClickListener areaItemListener;
    private AdapterView.OnItemClickListener cityItemListener;

    public SecondHandFilterView(Context context) {
        super(context);
        init();
    }

    public SecondHandFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecondHandFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Restores the city selector text to its default color and arrow
    public void resetCityText() {
        // This gray differs from the one resetTextStyle applies, so the city cell looks different
        // after this call than after a popup dismissal.
        cityText.setTextColor(getResources().getColor(R.color.gray_535353));
        cityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_down, 0);
    }

    public int getCityposition() {
        return cityPosition;
    }

    public void setSortText(String text) {
        sortText.setText(text);
    }

    public void setCityText(String text) {
        cityText.setText(text);
    }

    public void setPriceText(String text) {
        priceText.setText(text);
    }

    public void setTimeText(String text) {
        timeText.setText(text);
    }

    private void init() {
        // Inflated without a parent and attached by addView at the end of init, so all the lookups
        // below run on the still-detached tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_secondhand, null);
        filterRootLayout = view.findViewById(R.id.filter_root_layout);
        timeText = (TextView) view.findViewById(R.id.time_selector_text);
        priceText = (TextView) view.findViewById(R.id.price_selector_text);
        cityText = (TextView) view.findViewById(R.id.area_selector_text);
        sortText = (TextView) view.findViewById(R.id.community_selector_text);
        timeLayout = (FrameLayout) view.findViewById(R.id.time_selector_layout);
        priceLayout = (FrameLayout) view.findViewById(R.id.price_selector_layout);
        areaLayout = (FrameLayout) view.findViewById(R.id.area_selector_layout);
        anchorPoint = view.findViewById(R.id.anchor_point);
        // Only these three cells react to taps; the sort text changes only through setSortText.
        areaLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        pricePopup = new SingleListPopup(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, getContext());
        cityPopup = new TwoLevelPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, getContext());
        // The shared popup does not record which cell opened it, so dismissing it resets the
        // price, time and sort texts together.
        pricePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetTextStyle(priceText);
                resetTextStyle(timeText);
                resetTextStyle(sortText);
            }
        });
        cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The selected index is read here, on dismissal, rather than on item click, so the
                // index is captured however the popup closes.
                cityPosition = cityPopup.getSelectedIndex();
                resetTextStyle(cityText);
            }
        });
        addView(view);
    }

    /**
     * Shared by both dismiss listeners: it sets the unselected gray and the down arrow.
     */
    private void resetTextStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.gray_807c78));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_down, 0);
    }

    public void setAreaList(List<String> areaList) {
        this.areaList = areaList;
    }

    public void setCityList(List<CityResponse.ListBean> cityList) {
        this.cityList = cityList;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    public void setPriceList(List<String> priceList) {
        this.priceList = priceList;
    }

    public void setOnAreaItemClickListener(AdapterView.OnItemClickListener l) {
        areaItemListener = l;
    }

    public void setOnCityItemClickListener(AdapterView.OnItemClickListener l) {
        cityItemListener = l;
    }

    public void setOnTimeItemClickListener(AdapterView.OnItemClickListener l) {
        timeItemListener = l;
    }

    public void setOnPriceItemClickListener(AdapterView.OnItemClickListener l) {
        priceItemListener = l;
    }

    /**
     * Only popups that are showing are dismissed, so this does nothing when both are closed; a
     * dismissal fires the listeners set in init, which reset the cell styles.
     */
    public void dismiss() {
        if (pricePopup != null && pricePopup.isShowing()) {
            pricePopup.dismiss();
        }
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.price_selector_layout:
                showDropdown(priceList, priceText, priceItemListener);
                break;
            case R.id.time_selector_layout:
                showDropdown(timeList, timeText, timeItemListener);
                break;
            case R.id.area_selector_layout:
                // The city list is passed again on every tap, so a list replaced through
                // setCityList appears the next time the popup opens.
                cityPopup.setCities(cityList);
                cityPopup.showAsDropDown(filterRootLayout);
                cityText.setTextColor(getResources().getColor(R.color.striking_color));
                cityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_up, 0);
                // The listener is attached after the popup is shown, replacing whatever was set on
                // an earlier tap.
                cityPopup.setOnItemClickListener(cityItemListener);
                break;
            default:
                break;
        }
    }

    /**
     * The cell that was tapped is the one highlighted, but the shared popup's dismiss listener
     * later resets all three list-style cells.
     */
    private void showDropdown(List<String> items, TextView tv, AdapterView.OnItemClickListener listener) {
        pricePopup.setItems(items);
        pricePopup.showAsDropDown(filterRootLayout);
        tv.setTextColor(getResources().getColor(R.color.striking_color));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_up, 0);
        pricePopup.setOnItemClickListener(listener);
    }

    /**
     * Returns screen x and y for content placed below the anchor, or above it when the space below
     * is too small. Example: anchor top 1500, height 100, screen 1920, content height 400: the
     * space below is 1920 - 1500 - 100 = 320, which is less than 400, so y = 1500 - 400 = 1100.
     * With 50 more pixels of room it would still go above; it goes below only when the space is at
     * least the content height. x is screenWidth - measureWidth, which aligns the content to the
     * right screen edge.
     */
    private static int[] computeDropdownPosition(View anchor, View contentView) {
        int[] result = new int[2];
        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        int height = anchor.getHeight();
        int screenHeight = getScreenHeight(anchor.getContext());
        int screenWidth = getScreenWidth(anchor.getContext());

        // Passing UNSPECIFIED as the whole spec gives size 0 with no constraint, so the content
        // reports its natural size before it is placed.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measureHeight = contentView.getMeasuredHeight();
        int measureWidth = contentView.getMeasuredWidth();

        boolean isBottom = screenHeight - location[1] - height < measureHeight;

        result[0] = screenWidth - measureWidth;
        if (isBottom) {
            result[1] = location[1] - measureHeight;
        } else {
            result[1] = location[1] + height;
        }

        return result;
    }

    /**
     * Reads heightPixels from the context's current display metrics; getScreenWidth reads
     * widthPixels the same way.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
}
