/*
 * Binds a list of image path strings into ImageViews, using EntityListAdapter's split between
 * newView and bindView. Type 0 loads each path as a circular image through CdnImageLoader. Any
 * other type prefixes the bucket URL and loads it through Universal Image Loader, with a default
 * image while loading and for empty or failed URIs, caching in memory and on disk.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.stats.CdnImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoAdapter extends EntityListAdapter<String> {
	private DisplayImageOptions options;
	private int mType;

	public PhotoAdapter(Context context, int type) {
		super(context);
		mType = type;
		// The display options are built once and shared by every bind.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_circle_image)
				.showImageForEmptyUri(R.drawable.default_circle_image).showImageOnFail(R.drawable.default_circle_image)
		.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		// attachToRoot is false, so the container's layout params apply to the row, but the list
		// itself adds the view.
		return inflater.inflate(R.layout.row_photos_item, container, false);
	}

	@Override
	public void bindView(String rowItem, int position, View view) {
		if (mType == 0) {
			CdnImageLoader.displayCircleImage((ImageView) view, rowItem, 270.0F);
		} else {
			// For this type each row item is a path relative to ApiConfig.ossBucketUrl.
			ImageLoader.getInstance().displayImage(ApiConfig.ossBucketUrl + rowItem, (ImageView) view, options);
		}
	}
}
