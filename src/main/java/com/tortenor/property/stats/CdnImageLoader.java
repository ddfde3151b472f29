package com.tortenor.property.stats;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.api.ApiConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * CDN image loading utility that constructs CDN-backed URLs
 * using Alibaba Cloud OSS image transformation parameters
 * and delegates loading to Universal Image Loader.
 */
public class CdnImageLoader {

    /**
     * The context is read once, when the class is first loaded, and never refreshed. Every dp
     * conversion here uses it, so the class should first be used only after the application
     * instance exists.
     */
    private static Context context = RedSunApplication.getInstance();

    // -------------------------------------------------------------------------
    //  OSS transformation suffix patterns
    // -------------------------------------------------------------------------

    /** Quality Q50, format JPG */
    private static final String sizeSuffixQ50Jpg = "@1e_%sw_%sh_0c_0i_1o_50Q_1x.jpg";
    /** Quality Q50, format PNG */
    private static final String sizeSuffixQ50Png = "@1e_%sw_%sh_0c_0i_1o_50Q_1x.png";
    /** Quality Q50, same as Q50Jpg */
    private static final String sizeSuffixQ50JpgAlt = "@1e_%sw_%sh_0c_0i_1o_50Q_1x.jpg";

    /** Quality Q60, format JPG */
    private static final String sizeSuffixQ60Jpg = "@1e_%sw_%sh_0c_0i_1o_60Q_1x.jpg";
    /** Quality Q60, same as Q60Jpg */
    private static final String sizeSuffixQ60JpgAlt = "@1e_%sw_%sh_0c_0i_1o_60Q_1x.jpg";

    /** x-oss-process: resize to fill w x h, Q80, JPG -- %s%s => width and height */
    private static final String ossFillFormat =
            "?x-oss-process=image/resize,m_fill,w_%s,h_%s,limit_0/auto-orient,1/quality,Q_80/format,jpg";
    /** Same value as ossFillFormat */
    private static final String ossFillFormatAlt =
            "?x-oss-process=image/resize,m_fill,w_%s,h_%s,limit_0/auto-orient,1/quality,Q_80/format,jpg";

    /** x-oss-process: resize to specific width (height auto) */
    private static final String ossWidthFormat = "?x-oss-process=image/resize,w_%s";

    // -------------------------------------------------------------------------
    //  UIL display options
    // -------------------------------------------------------------------------

    /** Avatar image with post-processing */
    private static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .postProcessor(new ImagePostProcessor())
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .showImageOnLoading(R.drawable.default_avatar)
            .build();

    /** Generic circle image */
    private static DisplayImageOptions circleImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.default_circle_image)
            .showImageForEmptyUri(R.drawable.default_circle_image)
            .showImageOnLoading(R.drawable.default_circle_image)
            .build();

    /** Rounded-corner image: 20px corner radius, r10 default drawable */
    private static DisplayImageOptions roundedCircleOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.default_circle_image_r_10)
            .showImageForEmptyUri(R.drawable.default_circle_image_r_10)
            .showImageOnLoading(R.drawable.default_circle_image_r_10)
            .displayer(new RoundedBitmapDisplayer(20))
            .build();

    /** Shop image */
    private static DisplayImageOptions shopImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_shop_image)
            .showImageForEmptyUri(R.drawable.default_shop_image)
            .showImageOnFail(R.drawable.default_shop_image)
            .cacheInMemory(true).cacheOnDisk(true)
            .build();

    /** Banner image: stretched to fit */
    private static DisplayImageOptions bannerImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_banner_image)
            .showImageForEmptyUri(R.drawable.default_banner_image)
            .showImageOnFail(R.drawable.default_banner_image)
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();

    /** Community / album image options with post-processing */
    private static DisplayImageOptions communityImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_community_image)
            .showImageForEmptyUri(R.drawable.default_community_image)
            .showImageOnFail(R.drawable.default_community_image)
            .postProcessor(new ImagePostProcessor())
            .cacheInMemory(true).cacheOnDisk(true)
            .build();

    // -------------------------------------------------------------------------
    //  URL builders
    // -------------------------------------------------------------------------

    /**
     * Build the OSS fill-mode resize suffix for a given width and height in pixels.
     */
    public static String buildOssFillSuffix(float wPixels, float hPixels) {
        // The float-to-int cast truncates toward zero. For example, 120.9 x 100.2 gives
        // "?x-oss-process=image/resize,m_fill,w_120,h_100,limit_0/auto-orient,1/quality,Q_80/format,jpg".
        // The first argument always fills w_ and the second fills h_.
        return String.format(ossFillFormat,
                Integer.valueOf((int) wPixels), Integer.valueOf((int) hPixels));
    }

    /**
     * Build the OSS fill-mode resize suffix using density-independent pixels (dp).
     */
    public static String buildDipOssFillSuffix(float wDp, float hDp) {
        // Both sides go through dip2px before formatting, so the same dp request yields different
        // pixel sizes, and different URLs, on screens of different density.
        return String.format(ossFillFormat,
                Integer.valueOf(DensityUtils.dip2px(context, wDp)),
                Integer.valueOf(DensityUtils.dip2px(context, hDp)));
    }

    /**
     * Build a complete CDN URL with a fill-mode dp suffix.
     */
    public static String buildDipSquareUrl(String path, float dp) {
        // The path is joined after a single "/". It is expected to be relative, with no leading
        // slash, and a null path becomes the text "null" in the URL.
        return ApiConfig.cdnBaseUrl + "/" + path + buildDipOssFillSuffix(dp, dp);
    }

    /**
     * Build a complete CDN URL with a fill-mode pixel suffix.
     */
    public static String buildPngFillUrl(String path, float wPixels, float hPixels) {
        String suffixQ50Png = String.format(sizeSuffixQ50Png,
                Integer.valueOf(DensityUtils.dip2px(context, wPixels)),
                Integer.valueOf(DensityUtils.dip2px(context, hPixels)));
        // The returned URL is built from the raw pixel values with the Q80 JPG fill suffix. It is
        // the same string buildFillUrl returns for the same arguments.
        return ApiConfig.cdnBaseUrl + "/" + path + buildOssFillSuffix(wPixels, hPixels);
    }

    /**
     * Build a complete CDN URL with a fill-mode pixel suffix.
     */
    public static String buildJpgFillUrl(String path, float wPixels, float hPixels) {
        String suffixQ60Jpg = String.format(sizeSuffixQ60Jpg,
                Integer.valueOf(DensityUtils.dip2px(context, wPixels)),
                Integer.valueOf(DensityUtils.dip2px(context, hPixels)));
        // The result is the same Q80 JPG fill URL as buildFillUrl for the same arguments.
        return ApiConfig.cdnBaseUrl + "/" + path + buildOssFillSuffix(wPixels, hPixels);
    }

    /**
     * Build a complete CDN URL with a fill-mode pixel suffix.
     */
    public static String buildFillUrl(String path, float wPixels, float hPixels) {
        return ApiConfig.cdnBaseUrl + "/" + path + buildOssFillSuffix(wPixels, hPixels);
    }

    /**
     * Build a complete CDN URL with the fill-mode pixel suffix of ossFillFormatAlt (the same
     * value as buildFillUrl's).
     */
    public static String buildUrl(String path, float wPixels, float hPixels) {
        return ApiConfig.cdnBaseUrl + "/" + path
                + String.format(ossFillFormatAlt, Integer.valueOf((int) wPixels), Integer.valueOf((int) hPixels));
    }

    // -------------------------------------------------------------------------
    //  Display methods
    // -------------------------------------------------------------------------

    /**
     * Display an image at a single dp size (width == height), e.g. avatars, circle icons.
     */
    public static void displayDipSquare(ImageView view, String path, float dp) {
        String suffix = buildDipOssFillSuffix(dp, dp);
        String url = ApiConfig.cdnBaseUrl + "/" + path + suffix;
        // The size is part of the URL, so each requested size is a separate entry in the disk
        // cache. The default avatar shows while loading, on failure and for an empty URI.
        ImageLoader.getInstance().displayImage(url, view, avatarOptions);
    }

    /**
     * Display a circular image.
     */
    public static void displayCircleImage(ImageView view, String path, float dp) {
        String suffix = buildDipOssFillSuffix(dp, dp);
        String url = ApiConfig.cdnBaseUrl + "/" + path + suffix;
        ImageLoader.getInstance().displayImage(url, view, circleImageOptions);
    }

    /**
     * Display an album / community image at a given pixel size.
     * Uses OSS fill mode with Q80 quality.
     */
    public static void displayAlbumImage(ImageView view, String path, int wPixels, int hPixels) {
        String suffix = buildOssFillSuffix(wPixels, hPixels);
        String url = ApiConfig.cdnBaseUrl + "/" + path + suffix;
        Log.i("zxxxxxx", "displaySecondHandAlbumFromCDN:****** " + url);
        ImageLoader.getInstance().displayImage(url, view, communityImageOptions);
    }

    /**
     * Display an image with rounded corners.
     */
    public static void displayRoundedImage(ImageView view, String path, float dp) {
        // This produces the same string as buildDipOssFillSuffix(dp, dp), so the request is a
        // square at the density-scaled size.
        String suffix = String.format(ossFillFormat,
                Integer.valueOf(DensityUtils.dip2px(context, dp)),
                Integer.valueOf(DensityUtils.dip2px(context, dp)));
        String url = ApiConfig.cdnBaseUrl + "/" + path + suffix;
        Log.i("zxxxxxx", "displaySecondHandAlbumFromCDN:****** " + url);
        // RoundedBitmapDisplayer(20) applies a 20 px corner radius to the decoded bitmap at
        // display time, independent of the size requested in the URL.
        ImageLoader.getInstance().displayImage(url, view, roundedCircleOptions);
    }

    /**
     * Display a circle image from a CDN path without a resize suffix.
     */
    public static void displayCircleFromPath(Context ctx, ImageView view, String path) {
        // No processing query is appended, so the URL names the stored object as is. The ctx
        // parameter is not read here.
        String url = ApiConfig.cdnBaseUrl + "/" + path;
        ImageLoader.getInstance().displayImage(url, view, circleImageOptions);
    }

    /**
     * Display a shop image at default size.
     */
    public static void displayShopImage(ImageView view, String path) {
        // The default shop size is 80 x 60 dp, converted to pixels with the class-wide context.
        String suffix = buildDipOssFillSuffix(80, 60);
        String url = ApiConfig.cdnBaseUrl + "/" + path + suffix;
        ImageLoader.getInstance().displayImage(url, view, shopImageOptions);
    }

    /**
     * Display a shop image at a given pixel size.
     */
    public static void displayShopImageSized(ImageView view, String path, int wPixels, int hPixels) {
        String suffix = buildOssFillSuffix(hPixels, wPixels);
        String url = ApiConfig.cdnBaseUrl + "/" + path + suffix;
        ImageLoader.getInstance().displayImage(url, view, shopImageOptions);
    }

    /**
     * Display a banner image.
     */
    public static void displayBannerImage(ImageView view, String path, int wPixels, int hPixels) {
        String suffixQ50Png = String.format(sizeSuffixQ50Png, Integer.valueOf(hPixels), Integer.valueOf(wPixels));
        String url = ApiConfig.cdnBaseUrl + "/" + path + buildOssFillSuffix(hPixels, wPixels);
        // The banner options use EXACTLY_STRETCHED scaling and the default banner drawable for
        // loading, empty and failed states.
        ImageLoader.getInstance().displayImage(url, view, bannerImageOptions);
    }

    /**
     * Display a community / album image.
     */
    public static void displayCommunityImage(ImageView view, String path, int wPixels, int hPixels) {
        String suffixQ50Jpg = String.format(sizeSuffixQ50Jpg, Integer.valueOf(hPixels), Integer.valueOf(wPixels));
        String url = ApiConfig.cdnBaseUrl + "/" + path + buildOssFillSuffix(hPixels, wPixels);
        ImageLoader.getInstance().displayImage(url, view, communityImageOptions);
    }

    // -------------------------------------------------------------------------
    //  Pixel-size and direct URL display methods
    // -------------------------------------------------------------------------

    /**
     * Display a banner image with stretched scaling.
     */
    public static void displayStretchedBanner(ImageView view, String path, int wPixels, int hPixels) {
        // The banner options cache in memory and on disk, so repeated calls with the same path and
        // sizes reuse the cached image.
        String url = ApiConfig.cdnBaseUrl + "/" + path + buildOssFillSuffix(hPixels, wPixels);
        ImageLoader.getInstance().displayImage(url, view, bannerImageOptions);
    }

    /**
     * Display a circular image with specific pixel size.
     */
    public static void displayCircleSized(ImageView view, String path, int wPixels, int hPixels) {
        String url = ApiConfig.cdnBaseUrl + "/" + path + buildOssFillSuffix(wPixels, hPixels);
        ImageLoader.getInstance().displayImage(url, view, circleImageOptions);
    }

    /**
     * Display a rounded corner image with specific pixel size.
     */
    public static void displayRoundedSized(ImageView view, String path, int wPixels, int hPixels) {
        String url = ApiConfig.cdnBaseUrl + "/" + path + buildOssFillSuffix(hPixels, wPixels);
        ImageLoader.getInstance().displayImage(url, view, roundedCircleOptions);
    }

    /**
     * Display avatar image from a full URL.
     */
    public static void displayAvatar(ImageView view, String url) {
        // The URL is passed through unchanged, with no CDN base or resize suffix. A null or empty
        // URL shows the default avatar.
        ImageLoader.getInstance().displayImage(url, view, avatarOptions);
    }

    /**
     * Display circle image from a full URL.
     */
    public static void displayCircleImageUrl(ImageView view, String url) {
        // The URL is used unchanged. The default circle drawable covers the loading, empty and
        // failed states.
        ImageLoader.getInstance().displayImage(url, view, circleImageOptions);
    }

    /**
     * Display avatar image from a full URL.
     */
    public static void displayAvatarUrl(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, avatarOptions);
    }

    /**
     * Display shop image from a full URL.
     */
    public static void displayShopUrl(String url, ImageView view) {
        // The URL is used unchanged. The default shop drawable covers the loading, empty and
        // failed states.
        ImageLoader.getInstance().displayImage(url, view, shopImageOptions);
    }

    /**
     * Display banner image from a full URL.
     */
    public static void displayBannerUrl(String url, ImageView view) {
        // The URL is used unchanged, so no server-side resize is requested. EXACTLY_STRETCHED
        // scaling from the banner options still applies.
        ImageLoader.getInstance().displayImage(url, view, bannerImageOptions);
    }
}
