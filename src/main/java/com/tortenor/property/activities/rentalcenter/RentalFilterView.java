/*
 * Filter bar with four tabs, type, sort, zone and price, each opening a dropdown under the bar.
 * Type, sort and price share one single-level list popup that gets the tab's list and listener on
 * every open; zone uses a two-level popup fed with city groups. Opening a tab colours its label
 * and flips its arrow up. Dismissing resets the labels and, for zone, records the selected group
 * index. The host supplies lists and listeners through setters, and they are read only when a tab
 * is clicked.
 */
package com.tortenor.property.activities.rentalcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.CommunityGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class RentalFilterView extends FrameLayout implements View.OnClickListener {

    private View filterRoot;
    private TextView typeText;
    private TextView sortText;
    private TextView zoneText;
    private TextView priceText;

    private FrameLayout typeLayout;
    private FrameLayout sortLayout;
    private FrameLayout zoneLayout;
    private FrameLayout priceLayout;

    private SingleListPopup listPopup;
    private TwoLevelListPopup zonePopup;

    private List<String> typeList;
    private List<String> sortList;

    private List<String> priceList;

    private List<CommunityGroupEntity> zoneList = new ArrayList<>();

    private AdapterView.OnItemClickListener typeItemClickListener;
    private AdapterView.OnItemClickListener sortItemClickListener;
    private AdapterView.OnItemClickListener zoneItemClickListener;
    private AdapterView.OnItemClickListener priceItemClickListener;

    /**
     * Copied from the zone popup's selected index each time that popup is dismissed;
     * getCityposition returns it.
     */
    private int cityPosition;

    public int getCityposition(){
        return cityPosition;
    }

    public void setSortText(String ordertype) {
        this.sortText.setText(ordertype);
    }

    public void setTypeText(String typeText) {
        this.typeText.setText(typeText);
    }

    public void setPriceText(String priceText) {
        this.priceText.setText(priceText);
    }

    public void setZoneText(String cityname) {
        this.zoneText.setText(cityname);
    }


    public RentalFilterView(Context context) {
        super(context);
        init();
    }

    public RentalFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RentalFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent, so the inflated layout's root params are not applied; addView
        // at the end attaches it with FrameLayout's default params.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_rental, null);

        filterRoot = rootView.findViewById(R.id.filter_root_layout);
        typeText = (TextView) rootView.findViewById(R.id.type_selector_text);
        sortText = (TextView) rootView.findViewById(R.id.sort_selector_text);

        zoneText = (TextView) rootView.findViewById(R.id.zone_selector_text);
        priceText = (TextView)rootView.findViewById(R.id.price_selector_text);

        typeLayout = (FrameLayout) rootView.findViewById(R.id.type_selector_layout);
        sortLayout = (FrameLayout) rootView.findViewById(R.id.sort_selector_layout);
        zoneLayout = (FrameLayout) rootView.findViewById(R.id.zone_selector_layout);
        priceLayout = (FrameLayout) rootView.findViewById(R.id.price_selector_layout);

        typeLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        zoneLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);

        // One popup serves three tabs; its items and listener are replaced on each open.
        listPopup = new SingleListPopup(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, getContext());
        zonePopup = new TwoLevelListPopup(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, getContext());


        listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The shared popup does not record which tab opened it, so all three labels are
                // reset.
                resetTextStyle(priceText);
                resetTextStyle(typeText);
                resetTextStyle(sortText);
            }
        });

        zonePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Read at dismissal, so cityPosition reflects the zone choice only after the popup
                // closes.
                cityPosition = zonePopup.getSelectedIndex();
                resetTextStyle(zoneText);
            }
        });

        addView(rootView);
    }

    /**
     * Restores the idle look, a gray label with a down arrow, undoing the highlight applied on
     * open.
     */
    private void resetTextStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.gray_807c78));
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_circle_arrow_down,0);
    }

    public void setTypeList(List<String> list) {
        // Only the reference is stored, so later changes to the caller's list show at the next
        // open.
        this.typeList = list;
    }

    public void setSortList(List<String> list) {
        this.sortList = list;
    }

    public void setZoneList(List<CommunityGroupEntity> list) {
        this.zoneList = list;
    }

    public void setPriceList(List<String> list){
        this.priceList = list;
    }


    public void setOnTypeItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.typeItemClickListener = itemClickListener;
    }

    public void setOnSortItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.sortItemClickListener = itemClickListener;
    }

    public void setOnZoneItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.zoneItemClickListener = itemClickListener;
    }

    public void setOnPriceItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.priceItemClickListener = itemClickListener;
    }

    /**
     * A popup that is null or not showing is skipped, so this can be called whether or not a
     * dropdown is open.
     */
    public void dismiss() {
        if (listPopup != null && listPopup.isShowing()) {
            listPopup.dismiss();
        }

        if (zonePopup != null && zonePopup.isShowing()) {
            zonePopup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.price_selector_layout:
                showDropdown(priceList,priceText,priceItemClickListener);
                break;
            case R.id.type_selector_layout:
                showDropdown(typeList,typeText,typeItemClickListener);
                break;
            case R.id.sort_selector_layout:
                showDropdown(sortList,sortText,sortItemClickListener);
                break;
            case R.id.zone_selector_layout:
                // Groups are set on every open, so a list replaced through setZoneList since the
                // last open takes effect.
                zonePopup.setGroups(zoneList);
                zonePopup.showAsDropDown(filterRoot);
                zoneText.setTextColor(getResources().getColor(R.color.striking_color));
                zoneText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_circle_arrow_up,0);
                zonePopup.setOnItemClickListener(zoneItemClickListener);
                break;
        }
    }

    /**
     * A null list is replaced by an empty one, so the popup still opens with no rows. Clicks are
     * handled only after this method returns, so setting the listener after showing still catches
     * the first tap.
     */
    private void showDropdown(List<String> list,TextView area,AdapterView.OnItemClickListener listener){
        listPopup.setItems(list != null ? list : new ArrayList<String>());
        listPopup.showAsDropDown(filterRoot);

        area.setTextColor(getResources().getColor(R.color.striking_color));
        area.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_circle_arrow_up,0);
        listPopup.setOnItemClickListener(listener);
    }
}
