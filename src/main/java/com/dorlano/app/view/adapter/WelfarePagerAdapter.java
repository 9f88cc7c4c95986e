/*
 * Serves a list of sub-fragments to a ViewPager, one page per fragment in list order, and takes
 * each tab title from its fragment. FragmentPagerAdapter calls getItem only when its
 * FragmentManager holds no fragment for that page yet.
 */
package com.dorlano.app.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorlano.app.view.fragment.WelfareSubFragment;

import java.util.List;

/**
 * Pages of the welfare tab: one WelfareSubFragment per page, titled by its getmTitleStr().
 */
public class WelfarePagerAdapter extends FragmentPagerAdapter {
    private final List<WelfareSubFragment> mFragments;

    public WelfarePagerAdapter(FragmentManager fm, List<WelfareSubFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getmTitleStr();
    }
}
