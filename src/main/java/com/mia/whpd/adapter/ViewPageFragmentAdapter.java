package com.mia.whpd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mia.whpd.data.EventChannelInfo;

import java.util.List;

/**
 * One page per event channel; page i shows fragments[i] and is titled with channels[i]'s tag
 * name, so both lists must be in the same order and of the same length.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<EventChannelInfo> mChannelList;

    public ViewPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<EventChannelInfo> channelList) {
        super(fm);
        this.mFragments = fragments;
        this.mChannelList = channelList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannelList.get(position).getTagName();
    }
}
