/*
 * Shows one photo per row from a list of URLs, recycling rows through the ViewHolder2 tag and
 * sizing each load through CdnImageLoader.displayShopImageSized.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class SinglePhotoAdapter extends BaseAdapter {
    private List<String> urls = new ArrayList<>();
    private Context context;
    private DisplayImageOptions options ;

    public SinglePhotoAdapter(List<String> urls, Context context) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView need a non-null list.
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
        ViewHolder2 holder;
        String url = urls.get(position);
        if (convertView == null) {
            holder = new ViewHolder2();
            // Inflated with no parent, so the layout params of the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_s_h_photo_listview_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_big);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // Load for recycled views too so they show the current position's photo
        int width = DensityUtils.dip2px(context, 960);
        // 960 by 540 dip are converted to pixels for the device density and then passed as height
        // followed by width.
        int height = DensityUtils.dip2px(context,540);
        CdnImageLoader.displayShopImageSized(holder.image,url,height,width);
        return convertView;
    }

    class ViewHolder2 {
        ImageView image;
    }

}
