/*
 * Lists friend search results with an avatar, a community name and a nickname in which the first
 * match of the keyword is coloured, and filters that list by nickname or phone. The list shown on
 * screen, contacts, is the one handed to ArrayAdapter, while contactsCopy holds the full set the
 * filter searches. publishResults rewrites contacts in place. notifyDataSetChanged refreshes
 * contactsCopy from contacts unless the call comes from the filter, so data changes made outside
 * filtering become the new full set.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.api.user.SocialApi;
import com.tortenor.property.entities.FriendSearchResponse.FriendEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchAdapter extends ArrayAdapter {

	private static final String TAG = FriendSearchAdapter.class
			.getSimpleName();
	/**
	 * The same list object that ArrayAdapter displays; the filter clears and refills it in place.
	 */
	List<FriendEntity> contacts;
	SocialApi displayHelper;
	String keyword;
	private int layoutResId;
	private LayoutInflater inflater;
	/**
	 * Snapshot of the unfiltered results. The filter holds a reference to this very list, so the
	 * refills done in notifyDataSetChanged are seen by later filtering.
	 */
	List<FriendEntity> contactsCopy;

	public FriendSearchAdapter(Context context, int resource,
			List<FriendEntity> objects, String keywords) {
		super(context, resource, objects);
		layoutResId = resource;
		this.contacts = objects;
		keyword = keywords;
		contactsCopy = new ArrayList<FriendEntity>();
		contactsCopy.addAll(objects);
		inflater = LayoutInflater.from(context);
		displayHelper = new SocialApi();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 vh;
		if (convertView == null) {
			vh = new ViewHolder2();
			convertView = inflater.inflate(layoutResId, null);
			vh.avatarView = (ImageView) convertView
					.findViewById(R.id.friend_avatar_iv);
			vh.communityView = (TextView) convertView
					.findViewById(R.id.friend_community_tv);
			vh.nameView = (TextView) convertView
					.findViewById(R.id.friend_name_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder2) convertView.getTag();
		}

		FriendEntity contact = getEntity(position);
		if (contact != null) {
			String nickname = contact.getNickname();
			String communityname = contact.getCommunityname();
			String headphoto = contact.getHeadphoto();
			String phone = contact.getPhone();
			vh.communityView.setText(communityname);
			SpannableString sp = new SpannableString(nickname);
		
			// nickname and keyword must be non-null here. Only the first occurrence is coloured:
			// keyword "an" in "banana" starts at index 1, so the span covers indices 1 to 3.
			if (nickname.contains(keyword)) {
				int start = nickname.indexOf(keyword, 0);
				sp.setSpan(new ForegroundColorSpan(0xffeb6100), start, start
						+ keyword.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			vh.nameView.setText(sp);
			CdnImageLoader.displayDipSquare(vh.avatarView, headphoto,
					40.0F);
		}
		return convertView;
	}

	@Override
	public Object getItem(int i) {
		return getEntity(i);
	}

	public FriendEntity getEntity(int i) {
		return (FriendEntity) super.getItem(i);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	private static class ViewHolder2 {
		TextView communityView;
		TextView nameView;
		ImageView avatarView;
	}

	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private FriendFilter filter;

	public Filter getFilter() {
		if (filter == null) {
			filter = new FriendFilter(contactsCopy);
		}
		return filter;
	}

	/**
	 * True only around the filter's notifyDataSetChanged call, so the override skips copying the
	 * filtered list into contactsCopy.
	 */
	private boolean notifyingFromFilter;

	private class FriendFilter extends Filter {

		List<FriendEntity> sourceList = null;

		public FriendFilter(List<FriendEntity> list) {
			sourceList = list;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence ch) {
			FilterResults results = new FilterResults();
			if (sourceList == null) {
				sourceList = new ArrayList<FriendEntity>();
			}

			EMLog.d(TAG, "contacts original size: " + sourceList.size());
			EMLog.d(TAG, "contacts copy size: " + contactsCopy.size());

			if (ch == null || ch.length() == 0) {
				results.values = contactsCopy;
				results.count = contactsCopy.size();
			} else {
				String cs = ch.toString();
				int count = sourceList.size();

				ArrayList<FriendEntity> filterList = new ArrayList<FriendEntity>();
				for (int i = 0; i < count; i++) {
					FriendEntity filterableContact = sourceList
							.get(i);

					// Example: constraint "138" keeps an entry whose phone contains 138 even when
					// its nickname does not match.
					if ((!TextUtils.isEmpty(filterableContact.getNickname())
							&& filterableContact.getNickname().contains(cs))
							|| (!TextUtils.isEmpty(filterableContact.getPhone())
									&& filterableContact.getPhone().contains(cs))) {
						filterList.add(filterableContact);
					}
				}
				results.values = filterList;
				results.count = filterList.size();
			}
			EMLog.d(TAG, "contacts filter results size: " + results.count);
			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			// Clearing contacts before addAll works even when results.values is contactsCopy,
			// because these are two separate lists.
			contacts.clear();
			contacts.addAll((List<FriendEntity>) results.values);
			EMLog.d(TAG, "publish contacts filter results size: "
					+ results.count);

			if (results.count > 0) {
				notifyingFromFilter = true;
				notifyDataSetChanged();
				notifyingFromFilter = false;
			} else {
				// notifyDataSetInvalidated does not pass through the notifyDataSetChanged
				// override, so an empty result leaves contactsCopy intact.
				notifyDataSetInvalidated();
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// Outside filtering, whatever is now in contacts becomes the new unfiltered set.
		if (!notifyingFromFilter) {
			contactsCopy.clear();
			contactsCopy.addAll(contacts);
		}
	}
}
