/*
 * Queries the file paths of all images on external storage through MediaStore on a background
 * thread and keeps the last result cached across start and stop. loadImages builds a fresh list
 * each time. deliverImages swaps it in as the cached list and clears the previous one, and onReset
 * clears the cache so that the next start queries again.
 */
package com.tortenor.property.widgets.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.Collections;

public class MediaImageLoader extends AsyncTaskLoader<Object> {
	
	private ArrayList<ImageBean> images = null;
	
	public MediaImageLoader(Context context) {
		super(context);
	}

	@Override
	public Object loadInBackground() {
		return loadImages();
	}
	
	public ArrayList<ImageBean> loadImages() {
		final ArrayList<ImageBean> images = new ArrayList<ImageBean>();
		final String[] KEYS_TO_RETURN = new String[] {
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media._ID
		};
		// Only the file path is read; the cursor is sorted by _ID ascending, so reversing
		// afterwards puts the highest _ID first.
		final Cursor items = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, KEYS_TO_RETURN, null, null, MediaStore.Images.Media._ID);
		if(items != null && items.getCount() > 0) {
			while(items.moveToNext()) { 
				// Every image starts unselected.
				final ImageBean image = new ImageBean(items.getString(items.getColumnIndex(MediaStore.Images.Media.DATA)), false);
				images.add(image);
			}
		}
		if(items != null) {
			items.close();
		}
		// Newest images first
		Collections.reverse(images);
		return images;
	}

	@Override
	public void deliverResult(Object data) {
		deliverImages((ArrayList<ImageBean>)data);
	}
	
	public void deliverImages(ArrayList<ImageBean> data) {
		// After a reset the result is cleared and discarded rather than cached.
		if(isReset()) { 
			if(data != null) { 
				data.clear();
			}
		} else { 
			final ArrayList<ImageBean> oldApps = images;
			images = data;
			if(isStarted()) {
				super.deliverResult(data);
			} 
			// The old list is cleared only after the new one has been delivered, and not when the
			// same cached list is redelivered from onStartLoading.
			if(oldApps != null && oldApps != images) {
				oldApps.clear();
			}
		}
	}

	@Override
	protected void onStartLoading() {
		// An empty cached list is neither redelivered nor reloaded, unless the content has
		// changed.
		if(images != null && images.size() > 0) {
			deliverImages(images);
		}
		if(takeContentChanged() || images == null) { 
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Object data) {
		releaseImages((ArrayList<ImageBean>)data);
	}
	
	public void releaseImages(ArrayList<ImageBean> data) {
		if(data != null) {
			data.clear();
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if(images != null) {
			images.clear();
			images = null;
		}
	}

}
