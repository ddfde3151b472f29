/*
 * Shows a two-column popup picker in which the left list holds city names and tapping a city fills
 * the right list with that city's area names. setCities must be called to fill the left list. A
 * left-list tap, wired in init, rebuilds the right list's adapter from the tapped city's areas and
 * records the choice in selectedIndex. Callers attach their own listener through
 * setOnItemClickListener, which fires for right-list taps, and can read getSelectedIndex there to
 * learn which city the area belongs to. A cover view in the layout dismisses the popup on touch.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.CityResponse;
import com.tortenor.property.stats.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelPopupWindow extends PopupWindow {
    private View contentView;
    private ListView leftList;// 左侧列表
    private ListView rightList; // 右侧列表
    private StringListAdapter leftAdapter;
    private StringListAdapter rightAdapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private Context mContext;
    /**
     * Holds the list last passed to setCities; left-list positions index into it, so it must stay
     * parallel to cityNames.
     */
    List<CityResponse.ListBean> cities = new ArrayList<>();
    List<CityResponse.ListBean.AreasBean> areas;
    /**
     * Shared by reference with leftAdapter, so setCities refills this same list instead of
     * replacing it.
     */
    List<String> cityNames = new ArrayList<>();
    List<String> areaNames = new ArrayList<>();
    // 透明按钮
    private View coverView;
    /**
     * One-based position of the last tapped city, 0 until a city is tapped; for example, tapping
     * the third city (position 2) stores 3.
     */
    private int selectedIndex;

    public TwoLevelPopupWindow(int width, int height, Context context) {
        super(width, height);
        mContext = context;
        init(context);
    }

    public TwoLevelPopupWindow(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void init(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_two_list, null);
        leftList = (ListView) contentView.findViewById(R.id.list_view_left);
        rightList = (ListView) contentView.findViewById(R.id.list_view_right);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.list_layout);
        // On API 24 and later the list area is pushed down by an 88 dp top margin, converted to
        // pixels through DisplayUtils.dip2px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayUtils.dip2px(mContext, 88.0F), 0, 0);
            layout.setLayoutParams(params);
        }
        leftList.setSelection(0);
        rightList.setSelection(0);
        areas = new ArrayList<>();
        leftAdapter = new StringListAdapter(context, cityNames);
        rightAdapter = new StringListAdapter(context, cityNames);
        leftList.setAdapter(leftAdapter);
        leftList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        coverView = contentView.findViewById(R.id.cover_view);
        // Any touch on the cover dismisses the popup, and returning false leaves the event
        // unconsumed.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // areaNames is replaced with a new list on each tap, so the right list gets a
                // fresh adapter rather than a mutated one; a city with null or no areas yields an
                // empty right list.
                areas = cities.get(i).getAreas();
                areaNames = new ArrayList<>();
                selectedIndex = i + 1;
                if (areas != null && areas.size() > 0) {
                    for (CityResponse.ListBean.AreasBean bean : areas) {
                        areaNames.add(bean.getAreaname());
                    }
                }
                // Only the first city gets the extra leading "全部" entry, which shifts its area
                // entries down by one position.
                if (i == 0) {
                    areaNames.add(0, "全部");
                }
                rightAdapter = new StringListAdapter(context, areaNames);
                rightList.setAdapter(rightAdapter);
            }
        });

        setContentView(contentView);
        // A transparent background together with focusable and outside-touchable lets taps outside
        // the content close the popup.
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
        if (itemClickListener != null) {
            leftList.setOnItemClickListener(itemClickListener);
        }

    }

    /**
     * Stored and attached only to the right list, so it reports area positions; the left list
     * keeps the listener set in init.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        rightList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Names are collected again from the given list on every call. Taps
     * on the left list still index into the newest cities list. A null list throws in the loop.
     */
    public void setCities(List<CityResponse.ListBean> cities) {
        this.cities = cities;
        cityNames.clear();
        if (cityNames != null && cityNames.size() == 0) {
            for (CityResponse.ListBean bean : cities) {
                cityNames.add(bean.getCityname());
            }
        }
        // Both adapters are pointed at the current name lists and told to redraw.
        leftAdapter.setDataList(cityNames);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.setDataList(areaNames);
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * 获取左侧列表内容高度
     */
    public int getListHeight() {
        // Adds each row's height, measured with unspecified size on a freshly built view, plus one
        // divider between each pair of rows; for example, three 40 px rows with 1 px dividers give
        // 122. With zero rows the result is minus one divider height.
        ListAdapter adapter = leftList.getAdapter();
        // 计算高度
        int totalHeight = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, leftList);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            totalHeight += leftList.getDividerHeight() * (adapter.getCount() - 1);
        }
        return totalHeight;
    }

    /**
     * 获取statusBar的高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; an identifier of 0 means it was not found, and
        // the method then returns 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Holds its list by reference and inflates renta_listview_item rows, reusing recycled views
     * through a holder stored as the view tag.
     */
    private static class StringListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private List<String> dataList;

        StringListAdapter(Context context, List<String> dataList) {
            this.mContext = context;
            this.dataList = dataList;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public void setDataList(List<String> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder = null;
            // The holder is attached as the view's tag on first inflate, so recycled views skip
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = mLayoutInflater.inflate(R.layout.renta_listview_item, null);
                convertView.setTag(holder);
                holder.label = (TextView) convertView.findViewById(R.id.tv_group_item);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            holder.label.setText(dataList.get(position));
            return convertView;
        }

        static class ViewHolder2 {
            TextView label;
        }
    }
}
