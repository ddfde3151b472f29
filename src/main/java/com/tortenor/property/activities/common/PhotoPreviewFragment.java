/*
 * Fragment that inflates fragment_photo_preview only once and keeps the view in rootView. Later
 * onCreateView calls return that same view after detaching it from any old parent. onAttach stores
 * the activity as mContext.
 */
package com.tortenor.property.activities.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afngbd.ryuhgrty.R;

/**
 * 照片预览页
 */
public class PhotoPreviewFragment extends Fragment {
    private static final String TAG = PhotoPreviewFragment.class.getSimpleName();
    private View rootView;
    private Context mContext;

    public PhotoPreviewFragment() {
        //必须是 public 无参数，不然 fragment attach时会报错
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // On a second onCreateView, for example after the fragment is re-added, the cached view
        // may still sit in the old container. Adding a view that already has a parent throws, so
        // it is detached first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_photo_preview, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Points rootView at the view that was returned, which is the same cached instance.
        rootView = view;
    }
}
