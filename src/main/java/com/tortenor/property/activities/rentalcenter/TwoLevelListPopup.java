/*
 * Shows a popup with two side-by-side lists. The left list shows one city name per group, and the
 * right list shows the communities of whichever group was last tapped, below a catch-all label.
 * setGroups fills the left list, the internal left-click listener rebuilds the right list and
 * records selectedIndex, and the caller's listener from setOnItemClickListener is attached to the
 * right list. Position 0 in the right list is therefore the catch-all entry. measureContentHeight
 * sizes the popup from the left list only.
 */
package com.tortenor.property.activities.rentalcenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.CommunityGroupEntity;
import com.tortenor.property.entities.CommunityResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelListPopup extends PopupWindow{

	private View contentView;
	private View coverView;
	private ListView leftListView;
	private ListView rightListView;
	/**
	 * One-based position of the last tapped group; it stays 0 until a group is tapped.
	 */
	private int selectedIndex;

	/**
	 * groups and leftItems run in parallel: leftItems at index i holds the city name of groups at
	 * index i.
	 */
	List<CommunityGroupEntity> groups = new ArrayList<CommunityGroupEntity>();
	List<CommunityResponseEntity.CommunityEntity> children ;
	List<String> leftItems = new ArrayList<String>();
    List<String> rightItems = new ArrayList<String>();
	private TextListAdapter leftAdapter,rightAdapter;
	private Context mContext;
	private AdapterView.OnItemClickListener itemClickListener;

	
	public TwoLevelListPopup(int width, int height, Context context) {
		super(width, height);
		mContext = context;
		init(context);
	}
	
	
	public TwoLevelListPopup( Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public int getSelectedIndex(){
		return selectedIndex;
	}
	
	private void init(final Context context){
		
		contentView = LayoutInflater.from(context).inflate(R.layout.view_two_list, null);
		leftListView = (ListView) contentView.findViewById(R.id.list_view_left);
		rightListView = (ListView) contentView.findViewById(R.id.list_view_right);
		leftListView.setSelection(0);
        rightListView.setSelection(0);
        children = new ArrayList<CommunityResponseEntity.CommunityEntity>();
		leftAdapter = new TextListAdapter(context, leftItems);
		// This adapter is not attached to the right list here; the right list first gets an
		// adapter when a group is tapped.
		rightAdapter = new TextListAdapter(context, leftItems);
		leftListView.setAdapter(leftAdapter);
		leftListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// Touching the cover area closes the popup
		coverView = contentView.findViewById(R.id.cover_view);
		coverView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View view, MotionEvent motion) {
				TwoLevelListPopup.this.dismiss();
				return false;
			}
			
		});
		
		// Selecting a group on the left fills the right list with its communities
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped group's community list replaces children; a null list would make the
                // loop below throw.
                children = groups.get(i).getCommunityChildList();
                rightItems = new ArrayList<String>();
                // Example: tapping the first group (i = 0) sets selectedIndex to 1.
                selectedIndex = i+1;

                for(CommunityResponseEntity.CommunityEntity entity : children){
                	rightItems.add(entity.getCommunityname());
                }
                // The first group gets a different head label from the others; the label always
                // sits at right position 0, so community k appears at right position k + 1.
                if(i == 0)
                	rightItems.add(0, "不限");
                else
                	rightItems.add(0, "全部");
                // A new adapter is built on each tap instead of refreshing the old one, so
                // rightAdapter always wraps the newest rightItems.
                rightAdapter = new TextListAdapter(context, rightItems);
                rightListView.setAdapter(rightAdapter);
            }
        });

		this.setContentView(contentView);
		this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
		this.setFocusable(true);
		
		this.setOutsideTouchable(true);

		if(itemClickListener!=null){
			leftListView.setOnItemClickListener(itemClickListener);
		}
		

		
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		itemClickListener = listener;
		// The listener goes on the right list, so it fires for community taps and never for group
		// taps.
		rightListView.setOnItemClickListener(listener);
		
	}

	/**
	 * leftItems is refilled from the given groups on every call, so the names match groups.
	 */
	public void setGroups(List<CommunityGroupEntity> list){
		// groups keeps the caller's list by reference, and left-click positions index straight
		// into it, so it must stay in step with leftItems.
		groups = list;
		leftItems.clear();
		for(CommunityGroupEntity entity : list){
			leftItems.add(entity.getCityName());
		}
		leftAdapter.setDataList(leftItems);
		leftAdapter.notifyDataSetChanged();
		// rightItems is either the initial empty list or the list built on the last tap, so the
		// right adapter drops its earlier binding to leftItems.
		rightAdapter.setDataList(rightItems);
		rightAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Only the left list's rows count, so the result ignores how many communities the right list
	 * holds.
	 */
	public int measureContentHeight() {
		int totalHeight = 0;
		ListAdapter adapter = leftListView.getAdapter();
        if (adapter != null) {

            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, leftListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            totalHeight += leftListView.getDividerHeight() * (adapter.getCount() - 1);
        }
        return totalHeight;
	}
	
	/**
	 * Shows each string as the label of one row, inflated from the rental list item layout;
	 * positions double as item ids.
	 */
	private static class TextListAdapter extends BaseAdapter{

		private LayoutInflater mLayoutInflater;
		private List<String> items;
		private Context mContext;
		
		TextListAdapter(Context context, List<String> groups){
			mContext = context;
			items = groups;
        	mLayoutInflater = LayoutInflater.from(mContext);
		}
		
		public void setDataList(List<String> list){
			items = list;
		}
		@Override
		public int getCount() {
			
			return items.size();
		}

		@Override
		public Object getItem(int pos) {
			
			return items.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			
			ItemViewHolder groupViewHolder;
			// Rows are inflated only when none is offered for reuse, and the label view is cached
			// in the tag.
			if(convertView == null){
				groupViewHolder = new ItemViewHolder();
        		convertView = mLayoutInflater.inflate(R.layout.renta_listview_item, null);
        		convertView.setTag(groupViewHolder);
        		groupViewHolder.label = (TextView) convertView.findViewById(R.id.tv_group_item);
        		
        		
			}else{
				groupViewHolder = (ItemViewHolder) convertView.getTag();
			}
			
    		groupViewHolder.label.setText(items.get(pos));
    		
			return convertView;
		}
        
		static class ItemViewHolder {
            TextView label;
        }
		
	}
	
}
