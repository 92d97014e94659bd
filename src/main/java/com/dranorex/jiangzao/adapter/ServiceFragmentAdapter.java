/*
 * Same fragment-and-title pager as CommunityPageFragmentAdapter under another name; it adds no
 * behaviour of its own.
 */
package com.dranorex.jiangzao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class ServiceFragmentAdapter extends CommunityPageFragmentAdapter {

    public ServiceFragmentAdapter(FragmentManager fm, List<Fragment> list, List<String> listTitle) {
        super(fm, list, listTitle);
    }
}
