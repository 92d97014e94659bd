/*
 * Binds HomePageVideo entries into cover rows that show a title over a cover image, and routes
 * taps to a HomeListener. Rows are inflated from item_home_page_one_video. The list is read by
 * reference on every bind and count. setListener has to be called before any row can be tapped,
 * since onClick uses the listener unchecked.
 */
package com.dranorex.jiangzao.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.HomePageVideo;
import com.dranorex.jiangzao.home.ViewHolder.HomeVideoHolder;
import com.dranorex.jiangzao.home.listener.HomeListener;

import java.util.List;

public class HomeVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomePageVideo> list;
    private HomeListener listener;
    private LayoutInflater inflater;

    public HomeVideoAdapter(List<HomePageVideo> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeVideoHolder(inflater.inflate(R.layout.item_home_page_one_video,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeVideoHolder hold = (HomeVideoHolder) holder;
        HomePageVideo video = list.get(position);
        if (BMStrUtil.isEmpty(video.getContext())){

        }
        hold.tv_title.setText(video.getTitle());
        // Alpha 125 out of 255 makes the title's background roughly half transparent, so the cover
        // shows through behind the text.
        hold.tv_title.getBackground().setAlpha(125);
        // Unlike the image rows, no scale type is set here, and the placeholder is the wide
        // seat_long drawable.
        ImageHelper.ImageLoaderDefault(context,video.getImage(),hold.imageView, R.drawable.seat_long);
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
