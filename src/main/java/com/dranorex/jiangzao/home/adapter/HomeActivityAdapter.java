/*
 * Shows a list of HomePageImage entries in a RecyclerView as single-image rows and reports taps to
 * a HomeListener. The adapter keeps the caller's list by reference, so binding and getItemCount
 * read whatever that list holds now, and the caller must notify the adapter after changing it.
 * setListener has to be called before the first tap, because the click handler calls the listener
 * without checking for null.
 */
package com.dranorex.jiangzao.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.HomePageImage;
import com.dranorex.jiangzao.home.ViewHolder.HomeActivityHolder;
import com.dranorex.jiangzao.home.listener.HomeListener;

import java.util.List;

public class HomeActivityAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<HomePageImage> list;
    private HomeListener listener;

    private LayoutInflater inflater;

    public HomeActivityAdapter(Context context, List<HomePageImage> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeActivityHolder(inflater.inflate(R.layout.item_home_page_one_image,parent,false));
    }

    /**
     * Loads the entry's image with R.drawable.seat as placeholder and uses FIT_XY so it fills the
     * view whatever its aspect ratio. The position sent to the listener is the one captured at
     * this bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeActivityHolder hold = (HomeActivityHolder) holder;
        HomePageImage image = list.get(position);
        ImageHelper.ImageLoader(context,image.getImage(),hold.iv_context, R.drawable.seat);
        hold.iv_context.setScaleType(ImageView.ScaleType.FIT_XY);

        hold.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public HomeListener getListener() {
        return listener;
    }

    public void setListener(HomeListener listener) {
        this.listener = listener;
    }
}
