/*
 * Shows one image whose relative path is given to newInstance. onCreate reads the path back from
 * the fragment arguments and builds the loader options. onViewCreated finds the image and progress
 * views and then starts the load. The path is joined to ApiConfig.ossBucketUrl and loaded with
 * Universal Image Loader, cached in memory and on disk. The progress bar is visible while a load
 * runs.
 */
package com.tortenor.property.activities.convenience;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.api.ApiConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片显示的片段
 *
 */
public final class AdvertisementFragment extends Fragment {
    /**
     * Key for the image path in the arguments Bundle.
     */
    private static final String IMAGE_TAG = "GralleyFragment:Image";
    private String imageUrl;

    private ImageView mImageView;
    private ProgressBar progressBar;
    private DisplayImageOptions displayImageOptions;

    /**
     * The path is kept in a field and in the arguments Bundle, so a fragment the system
     * recreates still has its path.
     */
    public static AdvertisementFragment newInstance(String imageUrl) {
        AdvertisementFragment f = new AdvertisementFragment();
        f.imageUrl = imageUrl;
        Bundle args = new Bundle();
        args.putString(IMAGE_TAG, imageUrl);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read back here because a fragment the system recreates gets a new
        // instance whose imageUrl field is null, while its arguments are restored.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(IMAGE_TAG);
        }

        // 显示图片的配置
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_notice_image)
                .showImageForEmptyUri(R.drawable.default_notice_image)
               .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.view_advertisement, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 查找视图
        mImageView = (ImageView)view.findViewById(R.id.advertisement_image);
        progressBar = (ProgressBar)view.findViewById(R.id.advertisement_progress);
        // The load starts only after both views are found, because the listener callbacks use
        // progressBar and the loader draws into mImageView.
        loadImage();
    }

    // 加载图片
    private void loadImage(){

        // This local shadows the field and holds the full URL built from it.
        String imageUrl;
        if (!TextUtils.isEmpty(this.imageUrl)){
            // Plain concatenation with no separator added: a stored path "img/a.jpg" becomes
            // ossBucketUrl followed directly by "img/a.jpg".
            imageUrl = ApiConfig.ossBucketUrl+this.imageUrl;
        }else{
            // A null URI makes the loader show default_notice_image, set through
            // showImageForEmptyUri in onCreate.
            imageUrl =null;
        }

        // The progress bar is shown when loading starts and hidden on failure, completion or
        // cancellation.
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Nothing extra is saved, because the path comes back through the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
