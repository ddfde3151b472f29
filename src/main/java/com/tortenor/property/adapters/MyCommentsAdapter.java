/*
 * Builds the rows of a list of the user's own comments. Each row shows the author's avatar,
 * nickname, an optional manager badge, point level, community name, comment text, date, praise and
 * reply counts, the title of the original post, and a share button. getView reuses row views
 * through a holder kept in the view tag. Every field and the share listener are set again on each
 * bind, so a reused row never keeps data from the comment it showed before.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.MyCommentsResponseEntity;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this list with the caller's list, so the adapter shows that list's
     * current contents and never copies it.
     */
    private List<MyCommentsResponseEntity.MyCommentsResponse> list = new ArrayList<>();

    public MyCommentsAdapter(Context context, List<MyCommentsResponseEntity.MyCommentsResponse> list) {
        super();
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never asks getItem or getView for a
        // position.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyCommentsViewHolder holder;
        // The comment is read before the view is set up because the share listener below captures
        // it as a final local.
        final MyCommentsResponseEntity.MyCommentsResponse comment = list.get(position);
        // A view is inflated only when none is offered for reuse. The holder stored as the tag
        // lets a reused row skip every findViewById lookup.
        if (convertView == null) {
            holder = new MyCommentsViewHolder();
            // Inflating with a null root means the item root's layout_* attributes from XML get no
            // parent to apply to.
            convertView = mInflater.inflate(R.layout.view_my_comments_list_item, null);
            holder.headPhoto = (CircleImageView) convertView.findViewById(R.id.head_photo_img);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname_text);
            holder.managerText = (TextView) convertView.findViewById(R.id.manager_text);
            holder.mHouseName = (TextView) convertView.findViewById(R.id.house_name_text);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.publishDateText = (TextView) convertView.findViewById(R.id.publish_date_text);
            holder.praiseNumText = (TextView) convertView.findViewById(R.id.praise_num_text);
            holder.commentNumText = (TextView) convertView.findViewById(R.id.comment_num_text);
            holder.shareImage = (ImageView) convertView.findViewById(R.id.share_img);
            holder.originalContentText = (TextView) convertView.findViewById(R.id.original_content);
            holder.pointLevelText = (TextView) convertView.findViewById(R.id.pointlevel_text);
            convertView.setTag(holder);
        } else {
            holder = (MyCommentsViewHolder) convertView.getTag();
        }

        // The avatar is requested at a 40-dip square size.
        CdnImageLoader.displayDipSquare(holder.headPhoto, comment.getHeadphoto(), 40.0F);
        holder.nicknameText.setText(comment.getNickname());

        // The badge shows only when the flag equals exactly "property"; any other value, null
        // included, hides it. Both branches are needed because a reused row keeps its last
        // visibility.
        if ("property".equals(comment.getIsmanager())) {
            holder.managerText.setVisibility(View.VISIBLE);
        } else {
            holder.managerText.setVisibility(View.GONE);
        }
        holder.pointLevelText.setText(comment.getPointlevel());
        holder.mHouseName.setText(comment.getCommunityname());
        holder.titleText.setText(comment.getContent());
        holder.publishDateText.setText(comment.getPublishdate());
        // Joining the count to a string with a leading space always hands setText a CharSequence,
        // whatever type the getter returns.
        holder.praiseNumText.setText(" " + comment.getPraisenum());
        holder.commentNumText.setText(" " + comment.getCmmtnum());
        // A new listener is attached on every bind and replaces the reused row's listener, so
        // sharing always uses this row's comment.
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareEntity shareEntity = new ShareEntity();
                // The share carries the post's rid as id, its title as content, a fixed title and
                // the post id, and is sent as a post-type share.
                shareEntity.setId(comment.getRid());
                shareEntity.setContent(comment.getTitle());
                shareEntity.setTitle("邻里间");
                shareEntity.setPostId(comment.getPostid());
                ShareHelper.share(mContext, shareEntity, ShareHelper.TYPE_POST);
            }
        });
        // The row uses getContent for the comment text and getTitle for this prefixed
        // original-post line.
        holder.originalContentText.setText("原帖:" + comment.getTitle());

        return convertView;
    }

    private class MyCommentsViewHolder {
        private CircleImageView headPhoto;
        private TextView nicknameText;
        private TextView managerText;
        private TextView mHouseName;
        private TextView titleText;
        private TextView publishDateText;
        private TextView praiseNumText;
        private TextView commentNumText;
        private ImageView shareImage;
        private TextView originalContentText;
        private TextView pointLevelText;
    }


}
