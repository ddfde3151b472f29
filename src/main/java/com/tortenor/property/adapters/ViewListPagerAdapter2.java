/*
 * Pager adapter over a fixed list of prebuilt views that also gives an icon page indicator the
 * same location icon for every page. instantiateItem adds the view at a position to the ViewPager
 * and returns that view as the page key, which isViewFromObject checks by identity. destroyItem
 * removes the same view from the pager.
 */
package com.tortenor.property.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.afngbd.ryuhgrty.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class ViewListPagerAdapter2 extends PagerAdapter implements IconPagerAdapter{

    private List<View> views;

    public ViewListPagerAdapter2(List<View> views) {
        this.views = views;
    }

    // 获得当前数量
    @Override
    public int getCount() {
        return views.size();
    }

    // 是否从当前对象返回
    @Override
    public boolean isViewFromObject(View v, Object object) {
        return v == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    // 删除条目
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getIconResId(int position) {
        return R.drawable.perm_group_location;
    }

}
