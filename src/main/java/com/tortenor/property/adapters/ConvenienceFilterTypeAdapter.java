/*
 * Shows convenience categories as rows, each with a text label, an icon and a vertical divider
 * line. Icons load through the Universal Image Loader singleton with one shared option set, so the
 * loading, failed and empty-address cases all show the same default category picture, and loaded
 * icons are cached in memory and on disk. The icon address is built from ApiConfig.cdnBaseUrl, the
 * entry's filename and a 40 by 40 dip suffix from CdnImageLoader.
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

public class ConvenienceFilterTypeAdapter extends BaseListAdapter<ConvenienceFilterTypeResponseEntity.TopType> {

    /**
     * One default drawable covers loading, failure and an empty URI, so the icon slot is never
     * blank while a load is pending.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_category_image)
            .showImageForEmptyUri(R.drawable.default_category_image)
            .showImageOnLoading(R.drawable.default_category_image)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public ConvenienceFilterTypeAdapter(List<ConvenienceFilterTypeResponseEntity.TopType> list, Context context) {
        super(list, context);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row skips inflation, so every view state below must be set again on each call
        // instead of being assumed fresh.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_third_party_item, viewGroup, false);
        TextView category_item = (TextView) findView(view, R.id.category_item);
        ImageView category_image = (ImageView) findView(view, R.id.category_image);
        View vartical_line = findView(view, R.id.item_line_vertical);

        // 每行第三个条目不显示竖线
        if ((i + 1) % 3 == 0) {
            vartical_line.setVisibility(View.GONE);
        } else {
            // Setting VISIBLE again is needed because a recycled row may last have been at
            // position 2, 5 or 8, where the line was hidden.
            vartical_line.setVisibility(View.VISIBLE);
        }
        ConvenienceFilterTypeResponseEntity.TopType topType = getItem(i);
        category_item.setText(topType.getValue());
        String filename = topType.getFilename();
        if (!TextUtils.isEmpty(filename)) {
            String urlTemp = filename;
            // For example, a filename "a.png" gives cdnBaseUrl, then "/a.png", then the size
            // suffix for a 40 by 40 dip image.
            String url = ApiConfig.cdnBaseUrl + "/" + urlTemp + CdnImageLoader.buildDipOssFillSuffix(40.0F, 40.0F);
            ImageLoader.getInstance().displayImage(url, category_image, options);
        } else {
            // Cancelling first stops a load still pending for this recycled ImageView's previous
            // item from later replacing the default picture.
            ImageLoader.getInstance().cancelDisplayTask(category_image);
            category_image.setImageResource(R.drawable.default_category_image);
        }
        return view;
    }
}
