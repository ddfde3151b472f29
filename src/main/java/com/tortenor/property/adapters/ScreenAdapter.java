package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.afngbd.ryuhgrty.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of strings as option buttons and highlights one chosen position. The selected one
 * gets a red background and the theme text color, and the others are gray. selectedPosition starts
 * at -1, so nothing is highlighted at first.
 */
public class ScreenAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    private List<String> list = new ArrayList<>();
    /**
     * -1 means no option is selected, since no row has that position.
     */
    private int selectedPosition = -1;

    public ScreenAdapter(Context context, List<String> list) {
        super();
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * This does not notify the list, so the caller must refresh it, for example with
     * notifyDataSetChanged, before the new highlight shows.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ScreenViewHolder holder;
        String name = list.get(position);

        if (convertView == null) {
            holder = new ScreenViewHolder();
            convertView = mInflater.inflate(R.layout.view_screen_item, null);
            holder.nameButton = (Button) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ScreenViewHolder) convertView.getTag();
        }

        holder.nameButton.setText(name);
        // Both branches set the background and the text color because a reused button keeps the
        // style from its last row.
        if (selectedPosition==position){
            holder.nameButton.setBackgroundResource(R.drawable.bg_coupon_text_red);
            holder.nameButton.setTextColor(mContext.getResources().getColor(R.color.market_theme_color));
        }else{
            holder.nameButton.setBackgroundResource(R.drawable.bg_coupon_text_gray2);
            holder.nameButton.setTextColor(mContext.getResources().getColor(R.color.gray_535353));
        }

        return convertView;
    }

    private class ScreenViewHolder {
        private Button nameButton;
    }


}
