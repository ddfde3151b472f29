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

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a single column of strings in a popup, with a cover view that dismisses the popup when
 * touched. The constructors call init, which inflates the layout and binds one adapter to the list
 * view. setItems later swaps the adapter's backing list and refreshes it, and
 * setOnItemClickListener puts the caller's listener straight on the list view.
 * measureContentHeight adds up the row heights and dividers so a caller can size the popup to its
 * rows.
 */
public class SingleListPopup extends PopupWindow{

	private View contentView;
	private View coverView;
	private ListView listView;
	private SingleListAdapter adapter;
	private List<String> items;
	private Context mContext;
	private AdapterView.OnItemClickListener itemClickListener;
	

	
	public SingleListPopup(int width, int height, Context context) {
		super(width, height);
		mContext = context;
		init(context);
	}
	
	
	

public SingleListPopup(Context context) {
		super(context);
		mContext = context;
		init(context);
	}




private void init(Context context){
		
		contentView = LayoutInflater.from(context).inflate(R.layout.view_list, null);
		listView = (ListView) contentView.findViewById(R.id.list_view);
		// The adapter starts out holding this same empty list object, so both see the same
		// contents until setItems replaces them.
		items = new ArrayList<String>();
		adapter = new SingleListAdapter(context, items);
		listView.setAdapter(adapter);
		
		// Touching the cover area closes the popup
		coverView = contentView.findViewById(R.id.cover_view);
		coverView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View view, MotionEvent motion) {
				SingleListPopup.this.dismiss();
				// Returning false leaves the touch unconsumed; the popup is dismissed on the first
				// touch event the cover view receives, usually ACTION_DOWN.
				return false;
			}
			
		});
		
		this.setContentView(contentView);
		// A background drawable, together with focusable and outside-touchable, is what lets a
		// PopupWindow close on outside touches on older platform releases; transparent keeps the
		// layout's own look.
		this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
		this.setFocusable(true);
		
		this.setOutsideTouchable(true);

		if(itemClickListener!=null){
			listView.setOnItemClickListener(itemClickListener);
		}
		

		
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		itemClickListener = listener;
		// The listener is kept in the field and also set on the list view right away, so it can be
		// attached at any time after construction.
		listView.setOnItemClickListener(listener);
		
	}
	

	public void setItems(List<String> list){
		// The adapter keeps a reference to the given list rather than a copy, so later edits to it
		// show after another notifyDataSetChanged; a null list makes getCount throw.
		items = list;
		adapter.setDataList(items);
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Example: three rows of 48 px each with a 1 px divider give 144 + 1 × 2 = 146. With no rows
	 * the divider term is multiplied by -1.
	 */
	public int measureContentHeight() {
		int totalHeight = 0;
		ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {

            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing a null convertView inflates a fresh row each time, so measuring never
                // reuses or disturbs rows on screen.
                View listItem = adapter.getView(i, null, listView);
                // Zero specs are UNSPECIFIED with size 0, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        return totalHeight;
	}
	
	/**
	 * Shows each string as the label of one row; positions double as item ids.
	 */
	private static class SingleListAdapter extends BaseAdapter{

		private LayoutInflater mLayoutInflater;
		private List<String> items;
		private Context mContext;
		
		SingleListAdapter(Context context, List<String> groups){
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
			
			GroupViewHolder groupViewHolder;
			// A row is inflated only when no recycled view is offered, and its label view is
			// cached in the tag so reused rows skip findViewById.
			if(convertView == null){
				groupViewHolder = new GroupViewHolder();
        		convertView = mLayoutInflater.inflate(R.layout.group_item, null);
        		convertView.setTag(groupViewHolder);
        		groupViewHolder.label = (TextView) convertView.findViewById(R.id.tv_group_item);
        		
        		
			}else{
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			
    		groupViewHolder.label.setText(items.get(pos));
    		
			return convertView;
		}
        
		static class GroupViewHolder {
            TextView label;
        }
		
	}
	
}
