/*
 * Pages through a prepared list of views and uses each view itself as its page key, so adding and
 * removing pages only attaches and detaches those views.
 */
package com.tortenor.property.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so a page matches only when the key is
        // that same view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
//        开始添加的时候，去处理一下每个item的父view，让这个父view去移除子view
        ViewGroup vp = (ViewGroup) views.get(position).getParent();
        // A view can have only one parent, so detaching it first lets addView succeed when a page
        // view is still attached somewhere. This removes every child of that old parent, not just
        // this page.
        if (vp != null) {
            vp.removeAllViews();
        }

        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached, not discarded, so instantiateItem can add the same instance
        // again later.
        container.removeView(views.get(position));
    }
}
