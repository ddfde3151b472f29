/*
 * Shows photos in a grid of square cells. newView builds an 80dp center-cropped ImageView, and
 * bindView loads the item's path into it through CdnImageLoader.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.tortenor.property.stats.CdnImageLoader;

/**
 * A grid of photos, one image a cell, each item the photo's path on the image server.
 */
public class PhotoGridAdapter extends EntityListAdapter<String> {

    public PhotoGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        ImageView imageView = new ImageView(getContext());
        // Converts 80dp to pixels; for example, density 2.0 gives 160 px per side.
        int size = (int) (80 * getContext().getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void bindView(String path, int position, View view) {
        // The cast relies on newView always producing an ImageView.
        CdnImageLoader.displayShopUrl(path, (ImageView) view);
    }
}
