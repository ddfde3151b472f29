package com.ralmenix.lxj.ui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads an image from a URL into a view through Universal Image Loader, set up on first use.
 */
public class ImageLoaderHelper {

    private final ImageLoader loader;

    private ImageLoaderHelper(Context context) {
        loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static ImageLoaderHelper with(Context context) {
        return new ImageLoaderHelper(context);
    }

    public void displayImage(ImageView imageView, String url, ImageLoadingListener listener) {
        loader.displayImage(url, imageView, listener);
    }
}
