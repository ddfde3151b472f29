/*
 * Shows local image files full screen in a ViewPager, one page per image, with an always-visible
 * action-bar item that toggles whether the current image is selected. onCreateView reads the image
 * list, the "all" flag and the start position from the arguments and builds the pager. The inner
 * adapter creates an ImageView per page and loads the file into it through the shared ImageLoader.
 * Selection changes go through the ImageSelectListener, which can refuse them by returning false.
 * The menu icon is refreshed whenever the page or the data changes.
 */
package com.tortenor.property.widgets.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageGalleryFragment extends Fragment implements ViewPager.OnPageChangeListener {
	
	/**
	 * Backing list for the pager, read by position in the adapter and by the pager's current item
	 * in the menu code.
	 */
	private ArrayList<ImageBean> images = null;
	private ImagePagerAdapter pagerAdapter = null;
	private DisplayImageOptions options = null;
	private ViewPager pager = null;
	private ImageSelectListener selectionListener = null;
	/**
	 * Read from the "all" argument; decides whether deselecting an image also drops its page.
	 */
	private boolean all = false;
	private MenuItem selectMenuItem = null;
	
	public static ImageGalleryFragment newInstance(DisplayImageOptions options) {
		final ImageGalleryFragment fragment = new ImageGalleryFragment();
		fragment.setOptions(options);
		return fragment;
	}
	
	private void setOptions(DisplayImageOptions options) {
		this.options = options;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pager = new ViewPager(getActivity());
		// The arguments must carry the list under "datas"; "all" and "position" fall back to false
		// and 0 when absent.
		images = getArguments().getParcelableArrayList("datas");
		all = getArguments().getBoolean("all");
		int position = getArguments().getInt("position");
		pagerAdapter = new ImagePagerAdapter();
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position, true);
		pager.setOnPageChangeListener(this);
		// Without this, onCreateOptionsMenu is not called and selectMenuItem stays null.
		setHasOptionsMenu(true);
		return pager;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Item id 0 with an empty title; the icon set by updateMenuIcon is what shows the
		// selection state.
		selectMenuItem = menu.add(0, 0, 1, "");
		MenuItemCompat.setShowAsAction(selectMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		updateMenuIcon();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item != selectMenuItem) {
			return super.onOptionsItemSelected(item);
		}
		// Toggles the image on the current page; the listener must be set before the menu is used.
		final ImageBean image = images.get(pager.getCurrentItem());
		if(image.isSelected()) {
			if(selectionListener.onCancelSelect(image)) {
				item.setIcon(R.drawable.ok_image_check_off);
				// When only the selected images are shown, drop the deselected one
				if(!all) { 
					images.remove(image);
					if(images.size() <= 0) {
						// Leaves the gallery once the last shown image is deselected, since no
						// page is left.
						getFragmentManager().popBackStack();
					} else {
						// Because getItemPosition returns POSITION_NONE, notifying drops every
						// page and rebuilds them from the shortened list, and the overridden
						// notifyDataSetChanged then refreshes the icon for whichever image is now
						// current.
						pager.removeAllViews();
						pagerAdapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			if(selectionListener.onSelected(image)) { 
				item.setIcon(R.drawable.ok_image_check_on);
			}
		}
		return true;
	}
	
	/**
	 * Replaces the list; the previous list object is cleared in place first, so any other holder
	 * of that same list sees it emptied.
	 */
	public void setImages(ArrayList<ImageBean> images) {
		if(this.images != null) { 
			this.images.clear();
			this.images = null;
		} 
		this.images = images;
		if(pagerAdapter != null) { 
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Pauses ImageLoader while the pager is being dragged or settling, and resumes it once the
		// pager is idle.
		if(state != ViewPager.SCROLL_STATE_IDLE) { 
			ImageLoader.getInstance().pause();
		} else { 
			ImageLoader.getInstance().resume();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		updateMenuIcon();
	}
	
	
	/**
	 * Needs both the menu item and a non-empty list; called on menu creation, on page change and
	 * after each data change.
	 */
	private void updateMenuIcon() {
		if(images.get(pager.getCurrentItem()).isSelected()) { 
			selectMenuItem.setIcon(R.drawable.ok_image_check_on);
		} else { 
			selectMenuItem.setIcon(R.drawable.ok_image_check_off);
		}
	} 

	public void setSelectionListener(ImageSelectListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	private class ImagePagerAdapter extends PagerAdapter { 

		@Override
		public void destroyItem(View container, int position, Object object) {
			final ImageView imageView = (ImageView)object;
			((ViewGroup)container).removeView(imageView);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			final ImageBean image = images.get(position);
			final ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setImageResource(R.drawable.ok_default_photo);
			ImageLoader.getInstance().displayImage("file://" + image.getPath(), imageView, options);
			((ViewGroup)container).addView(imageView);
			return imageView;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Keeps the check icon in step with the image now on the current page.
			updateMenuIcon();
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Every page counts as changed, so notifyDataSetChanged destroys and recreates all of
			// them; removing an image shifts the positions of the later ones.
			return PagerAdapter.POSITION_NONE;
		}
		
	}
	

}
