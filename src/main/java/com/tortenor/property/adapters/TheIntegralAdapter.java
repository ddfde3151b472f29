/*
 * Lists point-redemption offers. Each row shows a cash value, the points needed with the number
 * drawn in red, a validity date, and a checkbox background chosen from the entity's isSelect flag.
 * Selection state lives in the entities and the adapter only reads it, so a change of selection
 * shows only after the entity is updated and the list is refreshed. Item ids come from each
 * entity's rid and are declared stable.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.TheIntegralResponseEntity;
import com.melnotia.xtlibs.BaseListAdapter;

import java.util.List;

public class TheIntegralAdapter extends BaseListAdapter<TheIntegralResponseEntity.TheIntegral> {
    public TheIntegralAdapter(List<TheIntegralResponseEntity.TheIntegral> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_the_integral_list_item, viewGroup, false);
        TextView cash_text = (TextView) findView(view, R.id.cash_text);
        TextView integral_num_text = (TextView) findView(view, R.id.integral_num_text);
        // The checkbox id comes from the com.ralmenix.lxj R class, not the app's own.
        CheckedTextView checkBox = (CheckedTextView) findView(view, com.ralmenix.lxj.R.id.checkbox);
        TextView validity_period_text = (TextView) findView(view, R.id.validity_period_text);

        TheIntegralResponseEntity.TheIntegral data = getItem(i);
        if (data != null) {
            cash_text.setText("￥" + data.getCash());
            if (data.getIntegralnum() != null) {
                String str = "所需积分:  " + data.getIntegralnum();
                SpannableStringBuilder style = new SpannableStringBuilder(str);

                // The prefix ends with two spaces and is 7 characters long, so start is 7. With
                // integralnum "500", end is 10, and only "500" is coloured.
                int start = "所需积分:  ".length();
                int end = str.length();

                // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span does not take
                // on the colour.
                style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                integral_num_text.setText(style);
            } else {
                // Clearing is needed because a recycled row may still hold the previous item's
                // points text.
                integral_num_text.setText("");
            }

            validity_period_text.setText("有效期至：" + data.getValidity());

            if (data.isSelect()) {
                // Selection is drawn as a background resource, not through the CheckedTextView's
                // own checked state.
                checkBox.setBackgroundResource(R.drawable.ic_checkbox_selected_integral);
            } else {
                checkBox.setBackgroundResource(R.drawable.ic_checkbox_normal);
            }
        }

        return view;
    }


    @Override
    public boolean hasStableIds() {
        // Stable ids tell the list that getItemId names the same entity across data changes, which
        // holds only while rid values are unique.
        return true;
    }

    @Override
    public long getItemId(int position) {
        TheIntegralResponseEntity.TheIntegral theIntegral = getItem(position);
        // rid must be a decimal integer string for Long.parseLong; a null item gives -1.
        return theIntegral!=null ? Long.parseLong(theIntegral.getRid()):-1;
    }
}
