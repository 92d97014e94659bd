/*
 * Feeds a pager from a list of fragments supplied once in the constructor: page n is list.get(n),
 * and the page count is list.size().
 */
package com.dranorex.jiangzao.goods.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GoodsAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public GoodsAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
