/*
 * Backs a tabbed pager with a fixed list of fragments and a parallel array of tab titles.
 */
package com.tortenor.property.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] tabNames;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] tabNames) {
        super(fm);
        this.fragments = fragments;
        // tabNames is indexed by page position, so it needs at least as many entries as fragments,
        // or getPageTitle throws ArrayIndexOutOfBoundsException.
        this.tabNames = tabNames;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }
}
