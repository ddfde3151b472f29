/*
 * Lists plain strings for a drop-down. A leading bracketed authorization tag is colored with the
 * theme main color, and a check icon goes on the right of the item that matches selectedItem. The
 * match is made on the item text with the tag removed, so selectedItem holds the bare name. items
 * and selectedItem must be non-null.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.style.ThemeStyle;

import java.util.List;

public class DropDownAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * Bare name, without the authorization tag, of the item to tick.
     */
    private String selectedItem;

    public DropDownAdapter(Context context, List<String> items, String selectedItem) {
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        DropDownViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drop_down_item, null);
            viewHolder = new DropDownViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DropDownViewHolder) convertView.getTag();
        }
        //房产授权小区
        String roomName = (String) getItem(i);
        String authorizationTip = "[" + context.getString(R.string.property_authorization) + "]";
        // For an untagged item the tag becomes "". The span below then covers zero characters, and
        // the prefix removal further down becomes substring(0), which keeps the whole text.
        if (!roomName.startsWith(authorizationTip)) {
            authorizationTip = "";
        }
        SpannableString spannableString = new SpannableString(roomName);
        spannableString.setSpan(new ForegroundColorSpan(ThemeStyle.getInstance().getMainColor()), 0,
                authorizationTip.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.textView.setText(spannableString);

        //当前默认选择
        if (roomName.contains(selectedItem)) {
            String removeTip = roomName;
            if (roomName.startsWith(authorizationTip)) {
                removeTip = roomName.substring(authorizationTip.length());
            }
            if(removeTip.equals(selectedItem)){
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_checked);
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds must
                // be set from its intrinsic size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.textView.setCompoundDrawables(null, null, drawable, null);
            } else {
                // The icon is cleared on every non-matching row because a recycled view may still
                // carry it from a ticked row.
                viewHolder.textView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            viewHolder.textView.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }

    class DropDownViewHolder {
        TextView textView;
    }
}
