/*
 * Shows a grid of local images and passes taps on them to a caller-supplied listener. newInstance
 * stores the loader display options, setListener and setImages supply the click handler and the
 * data, and onCreateView builds an ImageGridAdapter from all three. The listener must be set
 * before onCreateView, because the adapter receives it only there. setImages may come before or
 * after, since it forwards the list to the adapter once one exists. Taps on a tile go to
 * viewImage, while taps on the check mark are handled inside the adapter.
 */
package com.tortenor.property.widgets.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tortenor.property.stats.DensityUtils;
import com.afngbd.ryuhgrty.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

/**图片浏览页面
 */
public class GalleryFragment extends Fragment implements AdapterView.OnItemClickListener {
    private HeaderGridView gridView = null;
    private ImageGridAdapter adapter = null;
    private DisplayImageOptions options = null;
    private ArrayList<ImageBean> images = null;
    private ImageClickListener listener = null;

    /**初始图片列表
     * @param opt
     * @return
     */
    public static GalleryFragment newInstance(DisplayImageOptions opt) {
        GalleryFragment fragment = new GalleryFragment();
        fragment.setOptions(opt);
        return fragment;
    }

    private void setOptions(DisplayImageOptions opt) {
        this.options = opt;
    }
    
    /**
     * Clears and drops any earlier list before taking the new one; if there is no view yet,
     * onCreateView passes the list to the adapter later.
     */
    void setImages(ArrayList<ImageBean> images) {
        if(this.images!= null) {
            this.images.clear();
            this.images = null;
        }
        this.images = images;
        if(adapter!=null){
            adapter.setImages(this.images);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.ok_fragment_image_grid_layout, null);
        gridView = (HeaderGridView) v.findViewById(R.id.gridGallery);
        // Columns fit into the screen width minus 6dp, each column 116dp wide, using integer
        // division. For example, with 1080 pixels and dip2px giving 18 and 348, count is (1080 -
        // 18) / 348 = 3.
        int count = (getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(getActivity(), 6.0F))
                        /DensityUtils.dip2px(getActivity(), 116.0F);
        gridView.setNumColumns(count);
        gridView.setVerticalScrollBarEnabled(false);
        // 底部留白的占位视图
        View viewHead = new View(getActivity());
        viewHead.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getActivity(), 82.0F)));
        gridView.addFooterView(viewHead,null,false);
        adapter = new ImageGridAdapter(getActivity(), options);
        adapter.setSelectListener(listener);
        adapter.setImages(images);
        // Pauses Universal Image Loader loading while the grid scrolls or flings.
        final PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        gridView.setOnScrollListener(listener);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
        return v;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        if (listener != null) {
            // When viewImage returns true, the tile's check mark and its parent's background are
            // redrawn from the bean's current selected flag, so a change the listener made shows
            // without a full refresh.
            if (listener.viewImage(position)){
                ImageView mCheckTag = (ImageView) view.findViewById( R.id.cb_select_tag );
                View v = null;
                if(mCheckTag.getParent() instanceof ViewGroup) {
                    v = (View)mCheckTag.getParent();
                }
                if (images.get(position).isSelected()) {
                    mCheckTag.setImageResource(R.drawable.ok_image_check_on);
                    if(v!= null) {
                        v.setBackgroundResource(R.color.image_selected_color);
                    }
                } else {
                    mCheckTag.setImageResource(R.drawable.ok_image_check_off);
                    if(v!= null) {
                        v.setBackgroundResource(R.color.transparent);
                    }               
                }  
            }
        }
	}
	
	/** 选择照片操作
	 * @param l
	 */
	public void setListener( ImageClickListener l ) {
		this.listener = l;
	}

    /**
     * 图片选择器
     */
    public interface ImageClickListener extends ImageSelectListener {
        boolean viewImage(int pos);
    }
}
