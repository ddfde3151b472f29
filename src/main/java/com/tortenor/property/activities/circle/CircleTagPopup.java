/*
 * A popup that lists tags, drawing each row in selected or unselected colors according to its
 * isSelect flag. init inflates the list layout, binds an adapter to an internal list and makes a
 * cover view dismiss the popup on touch. setTags hands a new list to that adapter and refreshes
 * it. getListHeight adds up the measured height of every row plus the dividers between them,
 * giving the height the list needs to show all rows.
 */
package com.tortenor.property.activities.circle;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.CircleTagResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class CircleTagPopup extends PopupWindow {
    private Context mContext;

    private CircleTagAdapter tagAdapter;
    private AdapterView.OnItemClickListener itemClickListener;

    private View contentView;
    private ListView listView;
    /**
     * After setTags, this field and the adapter hold the same list object. Later changes to the
     * caller's list appear on the next notifyDataSetChanged.
     */
    private List<CircleTagResponseEntity.CircleTagEntity> tags;
    private View coverView;


    public CircleTagPopup(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    /**
     * Takes an explicit popup size instead of the default one. Either constructor runs the same
     * init.
     */
    public CircleTagPopup(int width, int height, Context context) {
        super(width, height);
        mContext = context;
        init(context);
    }

    private void init(Context context){
        // Inflating with a null parent means the root layout_ attributes of view_list are not
        // applied. The popup's own width and height decide its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_list, null);
        listView = (ListView) contentView.findViewById(R.id.list_view);
        tags = new ArrayList<>();
        tagAdapter = new CircleTagAdapter(context, tags);
        listView.setAdapter(tagAdapter);

        coverView = contentView.findViewById(R.id.cover_view);
        // Any touch on the cover view dismisses the popup. Returning false leaves the event
        // unconsumed.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CircleTagPopup.this.dismiss();
                return false;
            }
        });

        setContentView(contentView);
        // PopupWindow needs a non-null background to dismiss on outside touches. A transparent one
        // keeps it invisible, and with focusable and outside-touchable set, touches outside or the
        // back key close the popup.
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(true);

        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }

    }

    /**
     * init has already run in the constructor, so the listener is applied to the list view at once
     * and can be changed at any time.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * The list must not be null, because getCount calls size on it.
     */
    public void setTags(List<CircleTagResponseEntity.CircleTagEntity> tags) {
        this.tags = tags;
        tagAdapter.setDataList(tags);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural height. For
     * example, 3 rows of 40 px with a 1 px divider give 120 + 1 × 2 = 122. An empty list gives 0,
     * since max keeps the divider count from going negative.
     */
    public int getListHeight() {
        int totalHeight = 0;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A null convertView makes getView inflate a fresh row for every position during
            // measuring.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
        return totalHeight;
    }

    private static class CircleTagAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private List<CircleTagResponseEntity.CircleTagEntity> items;

        CircleTagAdapter(Context context, List<CircleTagResponseEntity.CircleTagEntity> dataList){
            mContext = context;
            items = dataList;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public void setDataList(List<CircleTagResponseEntity.CircleTagEntity> dataList) {
            this.items = dataList;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 mHolder;
            // The holder is stored as the view's tag on first inflate and read back when a
            // recycled row is passed in.
            if (convertView == null){
                mHolder = new ViewHolder2();
                convertView = mLayoutInflater.inflate(R.layout.group_item, null);
                convertView.setTag(mHolder);
                mHolder.label = (TextView) convertView.findViewById(R.id.tv_group_item);
            }else {
                mHolder = (ViewHolder2) convertView.getTag();
            }
            final String text = items.get(position).getValue();

            mHolder.label.setText(text);

            // Only the exact string "Y" counts as selected. Null or any other value gets the
            // normal colors.
            if ("Y".equals(items.get(position).getIsSelect())) {
                mHolder.label.setTextColor(parent.getResources().getColor(R.color.gl_btn_color_normal));
                mHolder.label.setBackgroundColor(parent.getResources().getColor(R.color.gl_layout_bg_color));
            } else {
                mHolder.label.setTextColor(parent.getResources().getColor(R.color.gl_text_color_normal));
                mHolder.label.setBackgroundColor(parent.getResources().getColor(R.color.gl_bg_color));
            }

            return convertView;
        }
        static class ViewHolder2 {
            TextView label;
        }

    }

}
