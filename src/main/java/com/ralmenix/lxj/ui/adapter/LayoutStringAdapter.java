/*
 * An ArrayAdapter of strings whose rows are inflated from a layout the caller supplies. That
 * layout must contain a TextView with id name, which gets the string at each position.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralmenix.lxj.R;

/**
 * 指定布局文件的数组适配器
 */
public class LayoutStringAdapter extends ArrayAdapter<String> {

    private int layoutResId; //文件id

    public LayoutStringAdapter(Context context, int layoutResId, String[] objects) {
        super(context, layoutResId, objects);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a missing view is inflated. A recycled view is reused and its text is overwritten
        // below.
        if (convertView == null) {
            convertView = View.inflate(getContext(), layoutResId, null);
        }

        TextView name = (TextView)convertView.findViewById(R.id.name);
        String item = getItem(position);
        name.setText(item);

        return convertView;
    }

}
