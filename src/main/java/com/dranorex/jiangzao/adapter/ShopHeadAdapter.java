/*
 * Pager adapter for the store header images. Each page is a new ImageView loaded from that
 * position's address and added to the container, then removed when the ViewPager drops it.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;

import java.util.List;

//门店详情头部图片
public class ShopHeadAdapter extends PagerAdapter {
    private List<String> list;
    private Context context;

    public ShopHeadAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the view itself, so identity decides the
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        // FIT_XY stretches the image to fill both sides of the page and does not keep its aspect
        // ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageHelper.ImageLoader(context, list.get(position), iv, R.drawable.seat);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
