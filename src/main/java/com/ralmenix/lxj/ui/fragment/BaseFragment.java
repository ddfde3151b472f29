/*
 * Common base for the app's fragments. It keeps a typed reference to the host activity between
 * attach and detach, inflates the layout each subclass names through getLayoutId, restores the
 * hidden or shown state after recreation, and offers a one-second repeat-click check.
 */
package com.ralmenix.lxj.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Fragment所属activity
     */
    private AppCompatActivity activity;
    protected long lastClickTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws. getBaseActivity returns null
        // after onDetach.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, a transaction reapplies the hidden flag that onSaveInstanceState
        // saved.
        if (savedInstanceState != null) {
            boolean isHidden =  savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    /**
     * 获取设置的布局
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    protected AppCompatActivity getBaseActivity(){
        return activity;
    }

    /**
     * 判断是否快速点击
     *
     * @return 是否快速点击
     */
    public boolean isDoubleClick() {
        boolean isDoubleClick = false;
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // A click within 1000 ms of the last accepted click counts as repeated and does not move
        // lastClickTime, so the window is always measured from the last accepted click. For
        // example, clicks at 0, 600 and 1100 ms give false, true, false. An interval of 0 counts
        // as a new click.
        if (0 < timeInterval && timeInterval < 1000) {
            isDoubleClick = true;
        } else {
            lastClickTime = currentTime;
        }
        return isDoubleClick;
    }
}
