/*
 * Full-screen viewer for a list of image addresses passed in the "list" extra. It opens at the
 * "position" extra, which defaults to 0. A ViewPager builds one ImageView per page, and the title
 * shows the current page as "n/total", updated by a page-change listener.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.ImageHelper;

import java.util.ArrayList;

/**
 * 查看大图：素材图片、评价晒图
 */
public class EvaluateImageActivity extends BaseActivity {

    private ViewPager vp;
    private ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_evaluate_image);
        initialise();
    }

    @Override
    public void initialise() {
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getCount and both title updates read this list, so it has to be set before the adapter
        // is attached.
        list = getIntent().getStringArrayListExtra("list");
        int position = getIntent().getIntExtra("position", 0);

        vp = (ViewPager) findViewById(R.id.vp_evaluate_image);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its ImageView, so an identity check matches a view to its
                // page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(EvaluateImageActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageHelper.ImageLoader(EvaluateImageActivity.this, list.get(position), iv, R.drawable.seat_goods);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Views are removed as ViewPager drops pages, so the container only holds the
                // pages it keeps near the current one.
                container.removeView((View) object);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based; for example, position 2 of 5 images shows "3/5".
                setTitle((position + 1) + "/" + list.size());
            }
        });
        // setCurrentItem fires no page change when the start page is already current (position 0),
        // so the title is also set directly.
        vp.setCurrentItem(position);
        setTitle((position + 1) + "/" + list.size());
    }
}
