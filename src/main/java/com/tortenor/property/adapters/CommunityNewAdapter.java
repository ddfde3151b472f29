/*
 * Backs a list widget of CommunityNewEntity rows, each showing a title, an optional date, a
 * comment count and a banner image. getView reuses recycled rows through an ItemViewHolder stored
 * in the view tag, so findViewById runs only when a row is first inflated. The banner's pixel size
 * is computed once in the constructor. currentEntity is rewritten on every getView call and read
 * only within that call.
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
import com.tortenor.property.entities.CommunityNewEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityNewAdapter extends BaseAdapter {
    /**
     * The initializer is replaced by the constructor argument, which is kept by reference, so
     * changes the caller makes show up after notifyDataSetChanged.
     */
    private List<CommunityNewEntity> list = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Pixel sizes for 305dp by 138dp, computed once because the context's density does not change,
     * for example about 915 by 414 at density 3.0.
     */
    private final int width;
    private final int height;
    private CommunityNewEntity currentEntity;

    public CommunityNewAdapter(Context context, List<CommunityNewEntity> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        width = DensityUtils.dip2px(this.context,305f);
        height = DensityUtils.dip2px(this.context,138f);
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
        // The id is just the position, so ids move when items are inserted or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemHolder;
        currentEntity = list.get(position);
        // A fresh row caches its child views in a holder via setTag; a recycled row gets the same
        // holder back through getTag.
        if (convertView == null) {
            itemHolder = new ItemViewHolder();
            // Inflated with a null parent, so layout_ attributes on the row's root are not applied
            // against the list.
            convertView = mInflater.inflate(R.layout.community_notice_item, null);
            itemHolder.titleTextView = (TextView) convertView.findViewById(R.id.community_notice_title);
            itemHolder.photoImageView = (ImageView) convertView.findViewById(R.id.community_notice_photo);
            itemHolder.timeTextView = (TextView) convertView.findViewById(R.id.community_notice_time);
            itemHolder.commentCountTextView = (TextView) convertView.findViewById(R.id.community_notice_comment_count);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemViewHolder) convertView.getTag();
        }

        itemHolder.titleTextView.setText(currentEntity.getTitle());

        // An empty date hides the time view. The other branch sets VISIBLE again because a
        // recycled row may arrive hidden. A null date throws here.
        if(currentEntity.getDate().length()==0){
            itemHolder.timeTextView.setVisibility(View.GONE);
        }else{
            String timeText = currentEntity.getDate();
            itemHolder.timeTextView.setVisibility(View.VISIBLE);
            itemHolder.timeTextView.setText(timeText);
        }

        itemHolder.commentCountTextView.setText(currentEntity.getCommentnum());

        // Height is passed before width, the same order CommunityNoticeAdapter uses.
        CdnImageLoader.displayBannerImage(itemHolder.photoImageView, currentEntity.getPhoto(), height, width);

        return convertView;
    }

    public void setCommentCount(String advertisementId){
        ItemViewHolder tempHolder = new ItemViewHolder();
        tempHolder.commentCountTextView.setText(advertisementId);
    }

    /**
     * Caches the four child views of one row so rebinding skips view lookups.
     */
    private class ItemViewHolder {
        private TextView titleTextView;
        private ImageView photoImageView;
        private TextView timeTextView;
        private TextView commentCountTextView;
    }
}
