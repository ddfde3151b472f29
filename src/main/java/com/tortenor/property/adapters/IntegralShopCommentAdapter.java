/*
 * Shows integral shop comments in a list, inflating row_integral_shop_comment_item for each row
 * and handing the bound entity to the row view itself, which does all the filling.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.integralshop.view.CommentView;
import com.tortenor.property.entities.IntegralShopCommentListEntity;

public class IntegralShopCommentAdapter extends EntityListAdapter<IntegralShopCommentListEntity.IntegralShopCommentEntity> {

    public IntegralShopCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.row_integral_shop_comment_item, container, false);
    }

    @Override
    public void bindView(IntegralShopCommentListEntity.IntegralShopCommentEntity person, int position, View view) {
        // The cast holds only while the root of row_integral_shop_comment_item is a CommentView.
        CommentView rowView = (CommentView) view;
        rowView.bindIntegralShopComment(person);
    }
}
