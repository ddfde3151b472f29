/*
 * Shows a GalleryFragment under a full-width OK button, feeds it the images a MediaImageLoader
 * finds, and keeps the paths of the images the user selects. The fragment reports taps through
 * viewImage, which toggles a bean's selection through onSelected or onCancelSelect; onSelected
 * refuses once the limit is reached. OK returns the selected paths as the result, in the order
 * they were chosen.
 */
package com.tortenor.property.widgets.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Picks up to PHOTO_LIMIT images of the device's gallery and returns their paths as PHOTO_PATHS.
 */
public class GalleryActivity extends FragmentActivity implements GalleryFragment.ImageClickListener,
        LoaderManager.LoaderCallbacks<Object> {

    public static final String EXTRA_PHOTO_LIMIT = "com.ns.mutiphotochoser.extra.PHOTO_LIMIT";
    public static final String EXTRA_PHOTO_PATHS = "com.ns.mutiphotochoser.extra.PHOTO_PATHS";

    private GalleryFragment galleryFragment;
    private ArrayList<ImageBean> images;
    /**
     * Holds paths in selection order. It is not written in onSaveInstanceState, so a recreated
     * activity starts with no selection.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<String>();
    private int limit;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, at most 9 images can be picked.
        limit = getIntent().getIntExtra(EXTRA_PHOTO_LIMIT, 9);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button doneButton = new Button(this);
        doneButton.setText(android.R.string.ok);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PHOTO_PATHS, selectedPaths));
                finish();
            }
        });
        root.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        // The id outlives a recreation, so replace drops the fragment restored into it.
        containerId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("container_id");
        container.setId(containerId);
        // Weight 1 with zero height gives the gallery all the space left below the button.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        galleryFragment = GalleryFragment.newInstance(options);
        galleryFragment.setListener(this);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), galleryFragment).commit();
        // initLoader reuses an existing loader with id 0 rather than starting a new one, so a
        // recreated activity gets its data through onLoadFinished again.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
    }

    @Override
    public boolean onSelected(ImageBean imageFile) {
        if (selectedPaths.size() >= limit) {
            // The toast shows only the limit number, for example 9.
            Toast.makeText(this, String.valueOf(limit), Toast.LENGTH_SHORT).show();
            return false;
        }
        imageFile.setSelected(true);
        selectedPaths.add(imageFile.getPath());
        return true;
    }

    @Override
    public boolean onCancelSelect(ImageBean imageFile) {
        imageFile.setSelected(false);
        // remove drops the first entry equal to this path.
        selectedPaths.remove(imageFile.getPath());
        return true;
    }

    /** Tapping an image toggles its selection. */
    @Override
    public boolean viewImage(int pos) {
        // images is only set once the loader has delivered. pos indexes the list that was passed
        // to the fragment.
        ImageBean bean = images.get(pos);
        return bean.isSelected() ? onCancelSelect(bean) : onSelected(bean);
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return new MediaImageLoader(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // The loader delivers an ArrayList of ImageBean typed as Object, and the unchecked cast
        // relies on that.
        images = (ArrayList<ImageBean>) data;
        galleryFragment.setImages(images);
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }
}
