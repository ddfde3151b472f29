/*
 * Fills a grid with images from a list of URLs in one of two styles chosen by displayStyle. The
 * "big" style shows a rounded image plus a badge for URLs ending in gif. The "small" style shows a
 * rounded image when displayMode is 1; otherwise it loads through Universal Image Loader with the
 * options built in the constructor. Views are recycled through the ViewHolder2 tag.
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
import com.tortenor.property.stats.CdnImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private List<String> urls = new ArrayList<String>();
	private LayoutInflater mLayoutInflater;
	private String displayStyle;
	private Context mContext;
	private DisplayImageOptions options;
	//0默认模式  1图片固定大小显示
	private int displayMode;

	/**
	 * Leaves displayMode at 0, so a "small" grid built this way uses the Universal Image Loader
	 * path.
	 */
	public ImageGridAdapter(List<String> urls, LayoutInflater layoutInflater,
			Context context,String displayStyle) {
		this.urls = urls;
		this.mLayoutInflater = layoutInflater;
		this.mContext = context;
		this.displayStyle = displayStyle;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_circle_image)
		.showImageForEmptyUri(R.drawable.default_circle_image)
		.showImageOnFail(R.drawable.default_circle_image)
		.cacheInMemory(true).cacheOnDisk(true).build();
	}


	public ImageGridAdapter(List<String> urls, LayoutInflater layoutInflater,
							Context context,String displayStyle,int mode) {
		this.urls = urls;
		this.mLayoutInflater = layoutInflater;
		this.mContext = context;
		this.displayStyle = displayStyle;
		this.displayMode = mode;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_circle_image)
				.showImageForEmptyUri(R.drawable.default_circle_image)
				.showImageOnFail(R.drawable.default_circle_image)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no getView call reaches urls.get.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		String url = urls.get(position);	
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = mLayoutInflater
					.inflate(R.layout.list_adapter_gridview_item, null);
			holder.bigImage = (ImageView) convertView.findViewById(R.id.img_big);
			holder.smallImage = (ImageView) convertView.findViewById(R.id.img_small);
			holder.gifBadge = (TextView) convertView.findViewById(R.id.gif_badge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		// With any style other than "big" or "small", a recycled view keeps the visibility and
		// image it had before.
		if("big".equals(displayStyle)){
			holder.bigImage.setVisibility(View.VISIBLE);
			holder.smallImage.setVisibility(View.GONE);
			// CdnImageLoader receives 110 here and 50 in the fixed-mode small path.
			CdnImageLoader.displayRoundedImage(holder.bigImage,url,110);
			holder.gifBadge.setVisibility(isGif(url) ?  View.VISIBLE : View.GONE);
		}else if("small".equals(displayStyle)){
			if(displayMode == 1){
				holder.bigImage.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.VISIBLE);
				CdnImageLoader.displayRoundedImage(holder.smallImage,url,50);
			}else {
				holder.bigImage.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(url, holder.smallImage,options);
			}

		}
		return convertView;
	}

	class ViewHolder2 {
		ImageView bigImage;
		ImageView smallImage;
		TextView gifBadge;
	}

    /**
     * Takes the text after the last dot; with no dot, lastIndexOf returns -1 and the whole URL is
     * compared. Example: "p/a.GIF" gives "GIF", a match, while "p/a.gif?x=1" gives "gif?x=1", no
     * match. url must be non-null.
     */
    private boolean isGif(String url) {
        int dotIndex = url.lastIndexOf(".");
        String suffix = url.substring(dotIndex + 1);
		return "gif".equalsIgnoreCase(suffix);
    }
}
