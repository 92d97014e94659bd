package com.dranorex.jiangzao.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dranorex.jiangzao.adapter.CommunityPageFragmentAdapter;

import java.util.List;

/**
 * Adds nothing to CommunityPageFragmentAdapter. Pages and titles are passed straight through.
 */
public class OrderFragmentAdapter extends CommunityPageFragmentAdapter {

    public OrderFragmentAdapter(FragmentManager fm, List<Fragment> list, List<String> listTitle) {
        super(fm, list, listTitle);
    }
}
