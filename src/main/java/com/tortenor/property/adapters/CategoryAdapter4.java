/*
 * List adapter for category modules built on BaseListAdapter. Each row shows the module name, an
 * icon loaded from the CDN, and the new_notic marker, which is visible only when isShow is "Y".
 * getView reuses a recycled row when one is passed in and otherwise inflates row_category_item. It
 * then looks up the child views through findView on every call.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.CategoryEntity.ModuleEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnotia.xtlibs.BaseListAdapter;

import java.util.List;

public class CategoryAdapter4 extends BaseListAdapter<ModuleEntity> {
    /**
     * The default category image is shown while loading, on failure and for an empty URI, and
     * loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_category_image).showImageForEmptyUri(R.drawable.default_category_image)
            .showImageOnLoading(R.drawable.default_category_image).cacheInMemory(true).cacheOnDisk(true).build();
	public CategoryAdapter4(List<ModuleEntity> mDatas, Context mContext) {
		super(mDatas, mContext);
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = view == null ? LayoutInflater.from(getContext()).inflate(R.layout.row_category_item, parent, false) : view;
		TextView category = (TextView) findView(view, R.id.category_item);
        ImageView image = (ImageView) findView(view, R.id.category_image);
        ImageView newNotic = (ImageView) findView(view, R.id.new_notic);
        ModuleEntity module = getItem(position);
        category.setText(module.getModulename());
        // Only the exact string "Y" shows the marker. Any other value hides it with GONE, so it
        // takes no space.
        if(module.getIsShow().equals("Y")){
        	newNotic.setVisibility(View.VISIBLE);
        }else{
        	newNotic.setVisibility(View.GONE);
        }
		String filename = module.getFilename();
        // The URL is the CDN base, a slash, the file name and a 40x40 dip fill suffix. When the
        // name is empty, nothing is loaded into the image view.
        if(!TextUtils.isEmpty(filename)){
            String logoUrl = ApiConfig.cdnBaseUrl+"/"+filename+ CdnImageLoader.buildDipOssFillSuffix(40.0F,40.0F);
            ImageLoader.getInstance().displayImage(logoUrl, image,options);
        }
        return view;
	}

}
