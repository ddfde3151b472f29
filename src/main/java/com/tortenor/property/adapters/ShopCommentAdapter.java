/*
 * Shows shop comments by inflating row_integral_shop_comment_item and letting its CommentView root
 * bind each ShopCommentEntity.ListEntity.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.integralshop.view.CommentView;
import com.tortenor.property.entities.ShopCommentEntity;

public class ShopCommentAdapter extends EntityListAdapter<ShopCommentEntity.ListEntity> {

    public ShopCommentAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.row_integral_shop_comment_item, container, false);
    }

    @Override
    public void bindView(ShopCommentEntity.ListEntity datum, int position, View view) {
        // The root view of the layout must be a CommentView, or this cast throws
        // ClassCastException.
        CommentView commentView = (CommentView) view;
        commentView.bindShopComment(datum);
    }
}
