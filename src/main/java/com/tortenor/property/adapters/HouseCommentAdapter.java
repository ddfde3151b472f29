/*
 * Shows inspection comments as collapsible rows: a title bar with name and date, and a body with
 * optional text and a photo grid. Each bind creates a new grid adapter for that comment's photo
 * names and sets two click handlers. One opens the photo pager at the tapped photo, and the other
 * toggles the body open or closed. Rows are recycled through a holder in the view tag, and every
 * bind resets the body to open, so a collapsed row opens again when it is rebound.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.entities.HouseInspectorResponse;
import com.tortenor.property.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class HouseCommentAdapter extends BaseAdapter {
    private Context context;
    private List<HouseInspectorResponse.CommentListResponse> list = new ArrayList<HouseInspectorResponse.CommentListResponse>();
    private HouseInspectorResponse.CommentListResponse currentComment;
    private LayoutInflater mInflater;
    /**
     * Each bind reassigns this to the current comment's photo list, so it only holds the names
     * from the most recently bound comment.
     */
    private List<String> photos = new ArrayList<>();
    private boolean isOpen = true;

    public HouseCommentAdapter(Context context, List<HouseInspectorResponse.CommentListResponse> list) {
        super();
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size() > 0 ? list.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 holder = null;
        // The field is overwritten with this position's comment and read for the rest of this
        // call.
        currentComment = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = mInflater.inflate(R.layout.house_detail_comm_item, null);
            holder.mTitleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.right_view);
            holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.photosGrid = (NoScrollGridView) convertView.findViewById(R.id.photos_view);
            holder.commentText = (TextView) convertView.findViewById(R.id.comment_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        holder.nameText.setText(currentComment.getName());
        holder.dateText.setText(currentComment.getCreatetime());
        // When the text is missing it is hidden rather than left blank, so the body shrinks to
        // just the photos.
        if (TextUtils.isEmpty(currentComment.getComment())) {
            holder.commentText.setVisibility(View.GONE);
        } else {
            holder.commentText.setVisibility(View.VISIBLE);
            holder.commentText.setText(currentComment.getComment());
        }
        if (currentComment.getFilenames() != null && currentComment.getFilenames().size() > 0) {
            holder.photosGrid.setVisibility(View.VISIBLE);
            photos = currentComment.getFilenames();
            ImageGridAdapter2 gridAdapter = new ImageGridAdapter2(photos, LayoutInflater.from(context), context, "small", 1);
            holder.photosGrid.setAdapter(gridAdapter);
            // The grid's tag holds the row position, and the click handler uses it to find the
            // comment at click time. Each bind rewrites the tag, so a recycled row always points
            // at its current item.
            holder.photosGrid.setTag(position);
            final ViewHolder2 innerHolder = holder;
            holder.photosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position parameter here is the tapped photo's index in the grid and
                    // becomes the pager's starting page, so tapping the third photo opens page 2.
                    // The cast needs getFilenames to return an ArrayList.
                    HouseInspectorResponse.CommentListResponse comment = list.get((Integer) innerHolder.photosGrid.getTag());
                    ArrayList<String> pic = (ArrayList<String>) comment.getFilenames();
                    Intent intent = ViewPagerActivity.makeShowRemoteIntent(context, pic, position);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.photosGrid.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from opening photos of a comment it no
            // longer shows.
            holder.photosGrid.setOnItemClickListener(null);
        }

        final ViewHolder2 clickHolder = holder;
        // Every bind reopens the body and resets the arrow, so open or closed state is not kept
        // per item.
        holder.commentLayout.setVisibility(View.VISIBLE);
        holder.arrowImage.setImageResource(R.drawable.ic_arrow_down);
        holder.mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is decided by the body's current visibility, so each tap flips it:
                // visible becomes gone with a right arrow, and gone becomes visible with a down
                // arrow.
                if (clickHolder.commentLayout.getVisibility() == View.VISIBLE) {
                    clickHolder.commentLayout.setVisibility(View.GONE);
                    clickHolder.arrowImage.setImageResource(R.drawable.ic_arrow_right);
                    isOpen = false;
                } else {
                    clickHolder.commentLayout.setVisibility(View.VISIBLE);
                    clickHolder.arrowImage.setImageResource(R.drawable.ic_arrow_down);
                    isOpen = true;
                }
            }
        });

        return convertView;
    }

    private class ViewHolder2 {
        private LinearLayout commentLayout;
        private LinearLayout mTitleLayout;
        private TextView nameText;
        private ImageView arrowImage;
        private TextView dateText;
        private NoScrollGridView photosGrid;
        private TextView commentText;

    }

}
