/*
 * Adapts a list of ImageBean items to grid tiles, each showing a thumbnail loaded from the file
 * path and a check mark for selection. getView reuses tiles through a ViewHolder2 stored in the
 * view tag and binds each position to its own SelectClickListener. A tap on the check mark asks
 * the ImageSelectListener to select or cancel, and the tile's look changes only when it returns
 * true. The adapter never writes a bean's selected flag itself, so the listener must update it for
 * later getView calls to draw the same state.
 */
package com.tortenor.property.widgets.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afngbd.ryuhgrty.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<ImageBean> images = null;
    private DisplayImageOptions options = null;
    private ImageSelectListener selectListener = null;

    @Override
    public Object getItem(int i)
    {
        return getBean(i);
    }
    public ImageGridAdapter(Context c, DisplayImageOptions opt)
    {
        super();
        mContext = c;
        inflater = LayoutInflater.from(c);
        options = opt;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be attached before data arrives.
        return images== null?0:images.size();
    }

    public ImageBean getBean( int position) {
    	return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置图片
     * @param arrayList
     */
    public void setImages(ArrayList<ImageBean> arrayList) {
        // Clears and drops the old list before taking the new one, then refreshes the grid.
        if( images!=null ) {
            images.clear();
            images = null;
        }
        
        images = arrayList;
        this.notifyDataSetChanged();
    }

    /**
     * Here parent is the recycled view and convertView is the container. A null recycled view
     * means a new tile is inflated and its holder is stored in its tag.
     */
    @Override
    public View getView(int position, View parent, ViewGroup convertView)
    {
    	ViewHolder2 holder = null;
        if( parent == null ) {
            parent = inflater.inflate(R.layout.ok_image_grid_item, null);
            holder = new ViewHolder2();
            holder.thumbnail = (ImageView)parent.findViewById(R.id.imgQueue);
            holder.checkBox = (ImageView)parent.findViewById( R.id.cb_select_tag );
            holder.selectedFrame = parent.findViewById(R.id.v_selected_frame);
            holder.photoFrame = (RelativeLayout)parent.findViewById(R.id.photo_frame);
            parent.setTag(holder);
        } else {
            holder = (ViewHolder2) parent.getTag();
            // Removes the old position's listener before rebinding, so that if binding fails
            // below, a reused tile does not act for its earlier position.
            holder.checkBox.setOnClickListener(null);
        }

        // Any exception while binding is printed, and the tile is still returned.
        try {
            ImageLoader.getInstance().displayImage("file://"+images.get(position).getPath(),
                    holder.thumbnail, options);
            if (images.get(position).isSelected()) {
                holder.checkBox.setImageResource(R.drawable.ok_image_check_on);
                holder.selectedFrame.setBackgroundResource(R.color.image_selected_color);
            } else {
                holder.checkBox.setImageResource(R.drawable.ok_image_check_off);
                holder.selectedFrame.setBackgroundResource(R.color.transparent);
            }
        	holder.checkBox.setOnClickListener(new SelectClickListener(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parent;
    }

    /**
     * 清空所有图片
     */
    public void clear()
    {
        images.clear();
        this.notifyDataSetChanged();
    }

    public class ViewHolder2
    {
        ImageView thumbnail;
        ImageView checkBox;
        View selectedFrame;
        RelativeLayout photoFrame;
    }
    
    private class SelectClickListener implements View.OnClickListener {
    	/**
    	 * Holds the position the tile was bound to when getView ran.
    	 */
    	private int position = -1;
    	
    	/**
		 * 点击选中后的监听器 
    	 * @param position 选中位置
		 */
    	public SelectClickListener(int position) {
    		super();
    		this.position = position;
    	}

		@Override
		public void onClick(View v) {
			if (selectListener != null) {
				ImageBean bean = getBean(position);
				View parent = null;
				if(v.getParent() instanceof ViewGroup) {
				    parent = (View)v.getParent();
				}
				// The tile's look flips only when the listener accepts the change; the check
				// mark's direct parent gets the matching background.
				if (bean.isSelected()) {
					if (selectListener.onCancelSelect(getBean(position))) {
						((ImageView) v).setImageResource(R.drawable.ok_image_check_off);
	                    if(parent!= null) {
	                        parent.setBackgroundResource(R.color.transparent);
	                    }
					}
				} else {
					if (selectListener.onSelected(getBean(position))) {
						((ImageView) v).setImageResource(R.drawable.ok_image_check_on);
	                    if(parent!= null) {
	                        parent.setBackgroundResource(R.color.image_selected_color);
	                    }
					}
				}
			}
		}
    }
    
    public void setSelectListener(ImageSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
