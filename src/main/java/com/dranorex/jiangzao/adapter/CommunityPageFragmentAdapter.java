/*
 * Feeds a ViewPager a fixed list of fragments plus tab titles. Both lists are indexed by page
 * position, so listTitle needs at least as many entries as list.
 */
package com.dranorex.jiangzao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommunityPageFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;
    private List<String> listTitle;

    public CommunityPageFragmentAdapter(FragmentManager fm, List<Fragment> list, List<String> listTitle) {
        super(fm);
        this.list = list;
        this.listTitle = listTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list only, not the title list.
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }
}
