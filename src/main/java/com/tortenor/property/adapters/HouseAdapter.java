/*
 * Lists a user's houses as single-line rows that show each house name, and reuses inflated rows
 * through a holder stored in the view tag.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class HouseAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<UserInfoEntity.Houses> mHouse = new ArrayList<>();

    private Context context;

    public HouseAdapter(Context context, List<UserInfoEntity.Houses> mHouse) {
        this.context = context;
        this.mHouse = mHouse;
        // The inflater comes from the system service instead of LayoutInflater.from, and the two
        // give the same kind of inflater for this context.
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mHouse.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the house entity, so an item lookup through the
        // list view yields an Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder2 holder = null;
        if (view == null) {
            holder = new ViewHolder2();
            // Inflating with a null parent leaves the row's root layout parameters unresolved
            // against the list.
            view = inflater.inflate(R.layout.row_house, null);
            // The text view id comes from the com.ralmenix.lxj resource class, not the app's own R.
            holder.textView = (TextView) view.findViewById(com.ralmenix.lxj.R.id.text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }
        // The position must index mHouse, which is also the source of getCount.
        UserInfoEntity.Houses houses = mHouse.get(i);
        holder.textView.setText(houses.getHousename());
        return view;
    }

    class ViewHolder2 {
        TextView textView;
    }
}
