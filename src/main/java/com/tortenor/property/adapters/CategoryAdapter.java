/*
 * Turns a list of top-level filter types into rows that show each type's name, a 40 by 40 dip
 * thumbnail from the CDN, and a gray background when the type is checked. Selection lives only in
 * each entity's checked flag, which both clearSelection and getView use, so the list has to be
 * redrawn before rows show a flag change.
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
import com.tortenor.property.entities.ConvenienceFilterTypeResponseEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnotia.xtlibs.BaseListAdapter;

import java.util.List;

public class CategoryAdapter extends BaseListAdapter<ConvenienceFilterTypeResponseEntity.TopType> {

    /**
     * One placeholder drawable covers the loading, failed and empty-address cases. Images are
     * cached in memory and on disk, so a row scrolled back into view is not fetched again.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_category_image)
            .showImageForEmptyUri(R.drawable.default_category_image)
            .showImageOnLoading(R.drawable.default_category_image)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public CategoryAdapter(List<ConvenienceFilterTypeResponseEntity.TopType> data, Context context) {
        super(data, context);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /** Unchecks every type. */
    public void clearSelection() {
        // Only the flags change here and nothing is notified, so visible rows keep their old
        // background until the adapter redraws them.
        for (ConvenienceFilterTypeResponseEntity.TopType type : getList()) {
            type.setChecked(false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_category_item, parent, false);
        }
        TextView itemName = (TextView) findView(convertView, R.id.category_item);
        ImageView img = (ImageView) findView(convertView, R.id.category_image);
        // The new-notice badge is hidden on every bind, so no row in this list ever shows it.
        findView(convertView, R.id.new_notic).setVisibility(View.GONE);
        ConvenienceFilterTypeResponseEntity.TopType type = getItem(position);
        itemName.setText(type.getValue());

        String filename = type.getFilename();
        if (!TextUtils.isEmpty(filename)) {
            // For a filename a.png the address is the CDN base, a slash, a.png, and then the
            // sizing suffix built for a 40 by 40 dip square.
            String url = ApiConfig.cdnBaseUrl + "/" + filename + CdnImageLoader.buildDipOssFillSuffix(40.0F, 40.0F);
            ImageLoader.getInstance().displayImage(url, img, options);
        } else {
            // Passing null makes the loader show the empty-address placeholder, which replaces any
            // image a recycled row was still showing.
            ImageLoader.getInstance().displayImage(null, img, options);
        }
        // Both branches set a color, so a recycled row never keeps the previous item's highlight.
        if (type.isChecked()) {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.gray_e2e2e2));
        } else {
            convertView.setBackgroundColor(getContext().getResources().getColor(com.ralmenix.lxj.R.color.white));
        }
        return convertView;
    }
}
