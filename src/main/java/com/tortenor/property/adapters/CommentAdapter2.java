/*
 * Binds commenter entries into list rows: nickname, level, star rating, time, text, avatar and an
 * optional grid of photos. getView keeps the child views in a holder stored as the row's tag to
 * avoid repeated lookups. Each photo grid gets its own ImageGridAdapter2 in "small", layout-type-1
 * mode. Tapping a photo opens ViewPagerActivity on the comment's full picture list at the tapped
 * index.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.entities.TravelDetailJoinResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点详情评论/点评适配器
 *
 */
public class CommentAdapter2 extends BaseAdapter {
    /**
     * Reassigned at the start of every getView; it holds the comment currently being bound.
     */
    private TravelDetailJoinResponse.Commenterlist currentComment;
    private List<TravelDetailJoinResponse.Commenterlist> list = new ArrayList<TravelDetailJoinResponse.Commenterlist>();
    private LayoutInflater mInflater;

    private Context context;

    /**
     * The given list is used as is and read on every getCount and getView.
     */
    public CommentAdapter2(Context c, List<TravelDetailJoinResponse.Commenterlist> list) {
        context = c;
        this.list = list;
        mInflater = LayoutInflater.from(c);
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
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        currentComment = list.get(position);
        // First use inflates the row and caches its child views in a holder set as the tag.
        // Recycled rows read that holder back.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = mInflater
                    .inflate(R.layout.view_travel_detail_comm_list_item, null);
            holder.headPhotoView = (ImageView) convertView
                    .findViewById(R.id.head_photo_img);
            holder.nicknameText = (TextView) convertView
                    .findViewById(R.id.nickname_text);
            holder.levelText = (TextView) convertView
                    .findViewById(R.id.level_text);
            holder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.ratingBar);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.title_time);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.title_text);

            holder.photoGrid = (NoScrollGridView) convertView
                    .findViewById(R.id.photo_gridview);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }


        holder.nicknameText.setText(currentComment.getCuname());
        holder.levelText.setText(currentComment.getCulevel());

        // Rating is set only when cmark is non-empty, and it must parse as a float. Otherwise the
        // rating is reset to zero.
        if (!TextUtils.isEmpty(currentComment.getCmark())) {
            holder.ratingBar
                    .setRating(Float.parseFloat(currentComment.getCmark()));
        } else {
            holder.ratingBar.setRating(0);
        }
        holder.timeText.setText(currentComment.getCtime());
        holder.contentText.setText(currentComment.getCcontent());

        final List<String> pics = currentComment.getCpics();
        //拼装图片相关
        if (pics != null && !pics.isEmpty()) {
            holder.photoGrid.setVisibility(View.VISIBLE);

            // With "small" and layoutType 1, ImageGridAdapter2 loads each picture through
            // CdnImageLoader.displayCircleImage at 150.
            holder.photoGrid.setAdapter(new ImageGridAdapter2(pics, LayoutInflater.from(context), context, "small", 1));
            holder.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the tapped photo's index, which shadows the row position.
                    // The cast requires getCpics to return an ArrayList at runtime.
                    Intent intent = ViewPagerActivity.makeShowRemoteIntent(context, (ArrayList<String>) pics, position);
                    context.startActivity(intent);
                }
            });


        } else {
            holder.photoGrid.setVisibility(View.GONE);
        }


        // The avatar is loaded last, as a 40 dip square.
        CdnImageLoader.displayDipSquare(holder.headPhotoView, currentComment.getCuheadpic(), 40.0F);

        return convertView;
    }

    private class CommentViewHolder {
        ImageView headPhotoView;
        TextView nicknameText;
        TextView levelText;
        RatingBar ratingBar;
        TextView timeText;
        TextView contentText;
        NoScrollGridView photoGrid;
    }
}
