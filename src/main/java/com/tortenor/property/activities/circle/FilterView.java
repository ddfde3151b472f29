/*
 * A filter bar with two selectors, type and sort, that opens one shared tag popup beneath the bar.
 * Callers supply each selector's tag list and item listener. A click loads the matching list and
 * listener into the popup, shows it and highlights that selector; dismissing the popup resets both
 * selectors to gray with a down arrow. The selector labels change only through the two text
 * setters.
 */
package com.tortenor.property.activities.circle;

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
import com.tortenor.property.entities.CircleTagResponseEntity;

import java.util.List;

public class FilterView extends FrameLayout implements View.OnClickListener {

    /**
     * Anchor for the popup, so it drops down under the whole bar rather than under the tapped
     * selector.
     */
    private View filterRootLayout;
    private TextView typeSelectorText;
    private TextView sortSelectorText;
    private FrameLayout typeSelectorLayout;
    private FrameLayout sortSelectorLayout;
    private List<CircleTagResponseEntity.CircleTagEntity> typeList;
    private List<CircleTagResponseEntity.CircleTagEntity> sortList;
    /**
     * One popup serves both selectors; its tags and its item listener are swapped on each click.
     */
    private CircleTagPopup filterPopup;
    private AdapterView.OnItemClickListener typeItemClickListener;
    private AdapterView.OnItemClickListener sortItemClickListener;

    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflated without a parent, then added as a child of this FrameLayout at the end of init.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_filter, null);

        filterRootLayout = view.findViewById(R.id.filter_root_layout);
        typeSelectorText = (TextView) view.findViewById(R.id.type_selector_text);
        sortSelectorText = (TextView) view.findViewById(R.id.sort_selector_text);

        typeSelectorLayout = (FrameLayout) view.findViewById(R.id.type_selector_layout);
        sortSelectorLayout = (FrameLayout) view.findViewById(R.id.sort_selector_layout);
        typeSelectorLayout.setOnClickListener(this);
        sortSelectorLayout.setOnClickListener(this);

        filterPopup = new CircleTagPopup(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, getContext());
        // Resets both selectors, whichever one opened the popup, because the popup does not record
        // its opener.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeSelectorText.setTextColor(FilterView.this.getResources().getColor(R.color.gray_807c78));
                sortSelectorText.setTextColor(FilterView.this.getResources().getColor(R.color.gray_807c78));
                typeSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_down, 0);
                sortSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_down, 0);
            }
        });

        addView(view);
    }

    /**
     * The list is read at click time, so a list set later applies from the next tap onward; a list
     * never set reaches the popup as null.
     */
    public void setTypeList(List<CircleTagResponseEntity.CircleTagEntity> mList) {
        typeList = mList;
    }

    public void setSortList(List<CircleTagResponseEntity.CircleTagEntity> mList) {
        sortList = mList;
    }

    public void setOnTypeItemClickListener(AdapterView.OnItemClickListener listener) {
        typeItemClickListener = listener;
    }

    public void setOnSortItemClickListener(AdapterView.OnItemClickListener listener) {
        sortItemClickListener = listener;
    }

    /**
     * Does nothing unless the popup is showing; a real dismiss also runs the reset listener set up
     * in init.
     */
    public void dismiss() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }

    public void setTypeSelectorTextView(String text) {
        typeSelectorText.setText(text);
    }

    public void setSortSelectorTextView(String text) {
        sortSelectorText.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_selector_layout:
                // Only the tapped selector turns to the accent color with an up arrow, and it
                // stays that way until the popup is dismissed.
                filterPopup.setTags(typeList);
                filterPopup.showAsDropDown(filterRootLayout);
                typeSelectorText.setTextColor(getResources().getColor(R.color.striking_color));
                typeSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_up, 0);
                filterPopup.setOnItemClickListener(typeItemClickListener);
                break;
            case R.id.sort_selector_layout:
                filterPopup.setTags(sortList);
                filterPopup.showAsDropDown(filterRootLayout);
                sortSelectorText.setTextColor(getResources().getColor(R.color.striking_color));
                sortSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_up, 0);
                filterPopup.setOnItemClickListener(sortItemClickListener);
                break;
            default:
                break;
        }
    }
}
