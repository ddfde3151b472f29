/*
 * Backs a list widget of CommunityNoticeEntity rows with the same row layout and binding steps as
 * CommunityNewAdapter, reading the entity's N-prefixed getters for title, date, comment count and
 * photo. Recycled rows keep their ItemViewHolder in the view tag. The banner's pixel size is fixed
 * in the constructor, and currentEntity holds the item being bound during each getView call.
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
import com.tortenor.property.entities.CommunityNoticeEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityNoticeAdapter extends BaseAdapter {
	
	private Context context;
	private List<CommunityNoticeEntity> list = new ArrayList<CommunityNoticeEntity>();
	private LayoutInflater mInflater;
	
	/**
	 * Pixel sizes of 305dp by 138dp, for example about 610 by 276 at density 2.0.
	 */
	private final int width;
	private final int height;

	public CommunityNoticeAdapter(Context context, List<CommunityNoticeEntity> list) {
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
		// Position doubles as the id, so ids are not stable across reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemHolder;
		// Set before the inflate-or-reuse branch so fresh and recycled rows bind the same item.
		currentEntity = list.get(position);
		if (convertView == null) {
			itemHolder = new ItemViewHolder();
			// With a null parent, the root's layout_ attributes from the XML are ignored.
			convertView = mInflater.inflate(R.layout.community_notice_item, null);
	
			itemHolder.titleTextView = (TextView) convertView.findViewById(R.id.community_notice_title);
			itemHolder.photoImageView = (ImageView) convertView.findViewById(R.id.community_notice_photo);
			itemHolder.timeTextView = (TextView) convertView.findViewById(R.id.community_notice_time);
			itemHolder.commentCountTextView = (TextView) convertView.findViewById(R.id.community_notice_comment_count);
	
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder) convertView.getTag();
		}
		
		itemHolder.titleTextView.setText(currentEntity.getNtitle());
		
		// An empty date hides the time row, and VISIBLE is restored for recycled rows that were
		// hidden before; a null date throws.
		if(currentEntity.getNdate().length()==0){
			itemHolder.timeTextView.setVisibility(View.GONE);
		}else{
			String timeText = currentEntity.getNdate();
			itemHolder.timeTextView.setVisibility(View.VISIBLE);
			itemHolder.timeTextView.setText(timeText);
		}
		
		itemHolder.commentCountTextView.setText(currentEntity.getNcommentnum());

		// Height comes before width, matching CommunityNewAdapter.
		CdnImageLoader.displayBannerImage(itemHolder.photoImageView, currentEntity.getNphoto(),height,width);
		
		return convertView;
	}

	// 评论
	public void setCommentCount(String advertisementId) {
		ItemViewHolder tempHolder = new ItemViewHolder();
		tempHolder.commentCountTextView.setText(advertisementId);
	}
	
	/**
	 * Shared between calls but overwritten at the start of each getView, so it only means
	 * something during a bind.
	 */
	private CommunityNoticeEntity currentEntity;
	
	private class ItemViewHolder {
		/**
		 * 标题
		 */
		private TextView titleTextView;
		/**
		 * 图标
		 */
		private ImageView photoImageView;
		private TextView timeTextView;
		/**
		 * 评论数量
		 */
		private TextView commentCountTextView;
	}
}
