/*
 * Serves a fixed list of fragments, with optional titles, to a ViewPager; the page count is the
 * fragment count.
 */
package com.zennolor.android.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 列表的ViewPager适配器
 */
public class ListFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    private final List<String> titles;

    public ListFragmentPagerAdapter(List<Fragment> fragments, FragmentManager fm, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // A null titles list gives no titles; otherwise it needs an entry for each fragment
        // position, or this throws.
        return titles == null ? null : titles.get(position);
    }
}
