/*
 * Adapts a list of image paths into grid cells that show either a large or a small image, chosen
 * by displayType. getView reuses the cached holder, toggles which ImageView is visible and hands
 * loading to Glide, CdnImageLoader or Universal Image Loader, depending on displayType and
 * layoutType. Large cells also show a GIF badge based on the file extension. One large-image path
 * sizes the view from the downloaded bitmap, guarded by the URL stored in the holder.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.stats.CdnImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter2 extends BaseAdapter {
    private List<String> imageUrls = new ArrayList();
    private Context mContext;
    /**
     * Matters only for "small": 1 selects CdnImageLoader and any other value selects Universal
     * Image Loader. The four-argument constructor leaves it at 0.
     */
    private int layoutType;//布局样式
    /**
     * Used only by the Universal Image Loader path, with the default circle image for loading,
     * empty URIs and failures.
     */
    private DisplayImageOptions options;
    private LayoutInflater mLayoutInflater;
    //图片展示规则(大图/小图)
    private String displayType;
    private final float aspectRatio = 0.7714286F;

    public ImageGridAdapter2(List<String> list, LayoutInflater layoutInflater, Context context, String displayType) {
        imageUrls = list;
        mLayoutInflater = layoutInflater;
        mContext = context;
        this.displayType = displayType;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_circle_image)
                .showImageForEmptyUri(R.drawable.default_circle_image)
                .showImageOnFail(R.drawable.default_circle_image)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

    }

    /**
     * @param list
     * @param layoutInflater
     * @param context
     * @param displayType
     * @param layoutType     布局类型
     */
    public ImageGridAdapter2(List<String> list, LayoutInflater layoutInflater, Context context, String displayType, int layoutType) {
        imageUrls = list;
        mLayoutInflater = layoutInflater;
        mContext = context;
        this.displayType = displayType;
        this.layoutType = layoutType;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_circle_image)
                .showImageForEmptyUri(R.drawable.default_circle_image)
                .showImageOnFail(R.drawable.default_circle_image)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells. getItem and getView still index the list directly.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        final String url = imageUrls.get(position);
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.circle_list_adapter_gridview_item, null);
            holder.bigImageView = (ImageView) convertView.findViewById(R.id.img_big);
            holder.smallImageView = (ImageView) convertView.findViewById(R.id.img_small);
            holder.gifBadgeView = (TextView) convertView.findViewById(R.id.gif_badge);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        if ("big".equals(displayType)) {
            holder.bigImageView.setVisibility(View.VISIBLE);
            holder.smallImageView.setVisibility(View.GONE);
            holder.gifBadgeView.setVisibility(isGifFile(url) ? View.VISIBLE : View.GONE);
            // Records which URL this holder now expects, so a late bitmap for a reused holder can
            // be ignored.
            holder.bigUrl = url;

            if (getCount() == 100) {
                //按图片实际宽高设置显示尺寸
                final ImageViewHolder finalHolder = holder;
                // Downloads the full bitmap from the CDN base URL plus the path, to learn its
                // pixel size before displaying it.
                Glide.
                        with(mContext).
                        load(ApiConfig.cdnBaseUrl + "/" + url).
                        asBitmap().
                        listener(new RequestListener<String, Bitmap>() {
                            // Returning false from both listener methods leaves Glide's normal
                            // success and failure handling in place; failures are only logged.
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                Log.i("Exception", "onException: " + e.toString());

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        }).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The holder may have been reused for another image during the
                                // download, so a result for a different URL is dropped.
                                if (!url.equals(finalHolder.bigUrl)) {
                                    return;
                                }
                                Log.i("getWidth", "onResourceReady: " + resource.getWidth());
                                Log.i("getHeight", "onResourceReady: " + resource.getHeight());

                                // The view is sized to half the bitmap's pixels, so 800x600
                                // becomes 400x300, before CdnImageLoader displays the image with
                                // the full dimensions.
                                finalHolder.bigImageView.getLayoutParams().height = resource.getHeight() / 2;
                                finalHolder.bigImageView.getLayoutParams().width = resource.getWidth() / 2;

                                CdnImageLoader.displayAlbumImage(finalHolder.bigImageView, url, resource.getWidth(), resource.getHeight());

                            }
                        });
            } else {
                // Otherwise the large view is loaded through CdnImageLoader at 270.
                CdnImageLoader.displayCircleImage(holder.bigImageView, url, 270.0F);
            }

        } else if ("small".equals(displayType)) {

            if (layoutType == 1) {
                holder.bigImageView.setVisibility(View.GONE);
                holder.smallImageView.setVisibility(View.VISIBLE);
                CdnImageLoader.displayCircleImage(holder.smallImageView, url, 150.0F);
            } else {
                holder.bigImageView.setVisibility(View.GONE);
                holder.smallImageView.setVisibility(View.VISIBLE);
                // Passes the raw path without the CDN base, together with the adapter's options.
                ImageLoader.getInstance().displayImage(url, holder.smallImageView, options);
            }
        }
        return convertView;

    }

    class ImageViewHolder {
        ImageView bigImageView;
        ImageView smallImageView;
        TextView gifBadgeView;
        /**
         * The URL last bound to the large view, compared in the asynchronous bitmap callback.
         */
        String bigUrl;
    }

    /**
     * Takes the text after the last dot and compares it case-insensitively, so "p/a.GIF" gives
     * "GIF" and true. With no dot, lastIndexOf returns -1, so the whole string is compared.
     */
    private boolean isGifFile(String imageUri) {
        String suffix = imageUri.substring(imageUri.lastIndexOf(".") + 1);
        return "gif".equalsIgnoreCase(suffix);
    }
}
