/*
 * Lists filter tags as checked text items, using each tag's rid as a stable item id.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.CircleTagResponseEntity;
import com.melnotia.xtlibs.ListBaseAdapter;

import java.util.List;

/**
 * 分类过滤条件
 */
public class CircleTagAdapter2 extends ListBaseAdapter<CircleTagResponseEntity.CircleTagEntity> {

    public CircleTagAdapter2(List<CircleTagResponseEntity.CircleTagEntity> list, Context context) {
        super(list, context);
    }

    /**
     * rid must be numeric because it is parsed with Long.parseLong. A null item yields -1.
     */
    @Override
    public long getItemId(int position) {
        CircleTagResponseEntity.CircleTagEntity entity = getItem(position);
        if (entity != null) {
            return Long.parseLong(entity.getRid());
        }
        return -1;
    }

    @Override
    public boolean hasStableIds() {
        return true;//getItemId每次返回相同的id
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_type_item, viewGroup, false);
        }

        // Every row is drawn checked, whatever its selection state.
        CheckedTextView typeText = (CheckedTextView) findChildView(view, R.id.def_tag);
        typeText.setChecked(true);
        CircleTagResponseEntity.CircleTagEntity tagEntity = getItem(position);
        if (tagEntity != null) {
            typeText.setText(tagEntity.getValue());
        }
        return view;
    }
}
