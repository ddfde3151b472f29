/*
 * Full-screen image viewer. The static factory methods pack a list of paths, a start index and a
 * load mode into an intent, and onCreate reads them back. One page layout is inflated per path,
 * but an image is loaded only when its page becomes selected, through onPageSelected. Local paths
 * go to Glide unchanged, while remote paths get the ossBucketUrl prefix unless isFromSige is set.
 * Tapping an image or pressing back finishes the activity, and the pager's views are removed on
 * destroy.
 */
package com.tortenor.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.adapters.ViewListPagerAdapter2;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.views.MultipleTouchViewPager;
import com.tortenor.property.widgets.photoview.PhotoView;
import com.tortenor.property.widgets.photoview.ZoomAttacher;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览大图
 */
public class ViewPagerActivity extends XTActionBarActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Intent extra keys written by the factory methods and read in onCreate, so both sides must
	 * use the same constants.
	 */
	public static final String EXTRA_INDEX = "extra:index";
    public static final String EXTRA_PATH = "extra:paths";
    public static final String EXTRA_LOAD_FROM = "extra:load_from";
    public static final String EXTRA_IS_FROM_SIGE = "extra_is_from_sige";
    private static final String TAG = ViewPagerActivity.class.getSimpleName();

    /**
     * Values stored under EXTRA_LOAD_FROM, which loadImage switches on. onCreate falls back to 2
     * (remote) when the extra is missing.
     */
    private static final int LOAD_FROM_LOCAL = 1;
    private static final int LOAD_FROM_REMOTE = 2;
    private MultipleTouchViewPager pager;
    private ViewListPagerAdapter2 adapter;
    private TextView countText;
    /**
     * Start page. onCreate only raises a negative value to 0, and the upper end is not checked
     * against the number of paths.
     */
    private int index;
    /**
     * One inflated page per path, in the same order as paths, so position i in the pager maps to
     * paths.get(i).
     */
    private ArrayList<View> pageViews;
    private List<String> paths;
    private int loadFrom;
    private boolean isFromSige;

    @Override
	public String setTag() {
		return TAG;
	}

    /**
     * Remote viewer with isFromSige left false, so paths that lack the bucket URL get it
     * prepended.
     */
    public static Intent makeShowRemoteIntent(Context context, ArrayList<String> paths, int index) {
        Intent intent = new Intent(context, ViewPagerActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putStringArrayListExtra(EXTRA_PATH, paths);
        intent.putExtra(EXTRA_LOAD_FROM, LOAD_FROM_REMOTE);
        return intent;
    }

    /**
     * @param isFromSige 是否来至sige
     */
    public static Intent makeShowRemoteIntent(Context context, ArrayList<String> paths, int index,
                                              boolean isFromSige) {
        // Same as the three-argument version, except that isFromSige = true makes loadRemoteImage
        // use each path exactly as given.
        Intent intent = new Intent(context, ViewPagerActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putStringArrayListExtra(EXTRA_PATH, paths);
        intent.putExtra(EXTRA_LOAD_FROM, LOAD_FROM_REMOTE);
        intent.putExtra(EXTRA_IS_FROM_SIGE, isFromSige);
        return intent;
    }

    /**
     * Local mode hands each path to Glide without any prefixing.
     */
    public static Intent makeShowLocalIntent(Context context, ArrayList<String> paths, int index) {
        Intent intent = new Intent(context, ViewPagerActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putStringArrayListExtra(EXTRA_PATH, paths);
        intent.putExtra(EXTRA_LOAD_FROM, LOAD_FROM_LOCAL);
        return intent;
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra(EXTRA_PATH);
        index =  getIntent().getIntExtra(EXTRA_INDEX, 0);
        loadFrom = getIntent().getIntExtra(EXTRA_LOAD_FROM, 2);
        isFromSige = getIntent().getBooleanExtra(EXTRA_IS_FROM_SIGE, false);
        if (index < 0) {
            index = 0;
        }
        // The order matters: initView creates pager and pageViews, loadImages fills them and sets
        // the current item, and only after that can onPageSelected find a page to load.
        setXTContentView(R.layout.activity_view_pager);
        initActionBar();
        initView();
        loadImages(paths);
        // For any other start index, setCurrentItem in loadImages changes the page and fires the
        // callback itself.
        if (index == 0) {
            // 不会触发 OnPageChangeListener 的回调，需要手动触发一下
            onPageSelected(index);
        }
    }

    private void initView() {
        pageViews = new ArrayList<>();
        pager = (MultipleTouchViewPager) findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);
        countText = (TextView) findViewById(R.id.count);
        // The counter is one-based. For example, index 2 with 5 paths reads 3/5, and
        // onPageSelected keeps it updated.
        countText.setText(String.format("%s/%s", index + 1, paths.size()));
    }

    /**
     * A null list leaves the pager without an adapter. Otherwise earlier pages are cleared and
     * rebuilt, and the pager then jumps to index.
     */
    private void loadImages(List<String> paths) {
        if (paths == null) {
            return;
        }
        pageViews.clear();
        int size = paths.size();
        for (int i = 0; i < size; i++) {
            View layout = LayoutInflater.from(this).inflate(R.layout.activity_show_big_image, null);
            PhotoView iv = (PhotoView) layout.findViewById(com.ralmenix.lxj.R.id.image);
            // A single tap on any image closes the viewer.
            iv.setOnViewTapListener(new ZoomAttacher.ViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            layout.setTag(false);
            pageViews.add(layout);
        }
        adapter = new ViewListPagerAdapter2(pageViews);
        pager.setAdapter(adapter);
        pager.setCurrentItem(index);
    }

    private void initActionBar() {
        hideXTActionBar();
        setStatusBarColor(getResources().getColor(com.ralmenix.lxj.R.color.black));
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the activity finishes and the pager's views are removed and the field is
		// nulled. The event still goes to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (pager != null) {
				pager.removeAllViews();
			}
			pager = null;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Repeats the back-key cleanup for other ways of leaving. The null check covers the case
		// where back already cleared the pager.
		if (pager != null) {
			pager.removeAllViews();
		}
		pager = null;
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Runs on every selection, so returning to a page starts its load again.
     * DiskCacheStrategy.SOURCE lets a repeat remote load reuse the stored original instead of
     * downloading it again.
     */
    @Override
    public void onPageSelected(int position) {
        countText.setText(String.format("%s/%s", position + 1, paths.size()));
        loadImage(pageViews.get(position), paths.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A loadFrom value other than 1 or 2 matches no case, so the page gets neither a placeholder
     * nor an image.
     */
    private void loadImage(View layout, String path) {
        switch (loadFrom) {
            case LOAD_FROM_LOCAL:
                loadLocalImage(layout, path);
                break;
            case LOAD_FROM_REMOTE:
                loadRemoteImage(layout, path);
                break;
        }
    }

    private void loadLocalImage(View parent, String path) {
        PhotoView iv = (PhotoView) parent.findViewById(com.ralmenix.lxj.R.id.image);
        // The logo shows at once and is also the Glide placeholder while the progress bar spins.
        iv.setImageResource(R.drawable.show_big_image_logo);
        final ProgressBar loadingBar = (ProgressBar) parent.findViewById(R.id.pb_load_local);
        loadingBar.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(path)
                .placeholder(R.drawable.show_big_image_logo)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Both callbacks only hide the bar and return false, so Glide still sets the
                    // loaded image or its error handling on the view.
                    @Override
                    public boolean onException(Exception e, String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                        loadingBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            GlideDrawable resource,
                            String model,
                            Target<GlideDrawable> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        loadingBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(iv);
    }

    private void loadRemoteImage(View parent, String path) {
        PhotoView iv = (PhotoView) parent.findViewById(com.ralmenix.lxj.R.id.image);

        iv.setImageResource(R.drawable.show_big_image_logo);
        final ProgressBar loadingBar = (ProgressBar) parent.findViewById(R.id.pb_load_local);
        loadingBar.setVisibility(View.VISIBLE);
        // The prefix is added when isFromSige is false and the path is empty or lacks
        // ossBucketUrl. For example, "a/b.jpg" becomes ossBucketUrl + "a/b.jpg", an empty path
        // becomes the bare bucket URL, and a path that already contains the bucket URL is kept as
        // it is.
        if (!isFromSige && (TextUtils.isEmpty(path) || !path.contains(ApiConfig.ossBucketUrl))) {
            path = ApiConfig.ossBucketUrl + path;
        }

        Glide.with(this)
                .load(path)
                .placeholder(R.drawable.show_big_image_logo)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                        loadingBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            GlideDrawable resource,
                            String model,
                            Target<GlideDrawable> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        loadingBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(iv);
    }
}
