/*
 * Shows event comments in a ListView with a BaseAdapter and the view-holder pattern. Rows are
 * inflated only when no recycled view is given, and the holder with the cached child views rides
 * in the view's tag. Each bind sets every field again, visibility included, so no values carry
 * over from the row a recycled view showed before. The list is the caller's own, read at each
 * call.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.ActCommentEntity;
import com.tortenor.property.stats.CdnImageLoader;

import java.util.List;

/**
 * Comments of an event, one row each: avatar, nickname, time, star mark and text.
 */
public class CommentAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The caller's list, not a copy; after the caller changes it, notifyDataSetChanged must be
     * called for the rows to follow.
     */
    private final List<ActCommentEntity> list;

    /**
     * Caches the findViewById lookups once per inflated row.
     */
    private static class ViewHolder {
        ImageView headView;
        TextView nicknameView;
        TextView timeView;
        TextView contentView;
        TextView floorView;
        RatingBar ratingBar;
    }

    public CommentAdapter(Context context, List<ActCommentEntity> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and gets a holder; a recycled row gets its holder back from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_circle_detail_list_item, parent, false);
            holder = new ViewHolder();
            holder.headView = (ImageView) convertView.findViewById(R.id.head_photo_img);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname_text);
            holder.timeView = (TextView) convertView.findViewById(R.id.title_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.title_text);
            holder.floorView = (TextView) convertView.findViewById(R.id.floor_num);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActCommentEntity comment = list.get(position);
        // Loads the avatar URL into headView through CdnImageLoader.displayDipSquare with 40.0F.
        CdnImageLoader.displayDipSquare(holder.headView, comment.getSheadphoto(), 40.0F);
        holder.nicknameView.setText(comment.getSnickname());
        holder.timeView.setText(comment.getStime());
        holder.contentView.setText(comment.getSconent());
        // The floor number is hidden in every comment row.
        holder.floorView.setVisibility(View.GONE);
        // A null or empty mark hides the stars. Otherwise the mark is parsed as a float, so "4.5"
        // shows 4.5 stars. Visibility is set both ways, since a recycled row may have had the
        // other state.
        if (TextUtils.isEmpty(comment.getMark())) {
            holder.ratingBar.setVisibility(View.GONE);
        } else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(Float.parseFloat(comment.getMark()));
        }
        return convertView;
    }
}
