/*
 * Binds HomePageImage entries into single-image rows built from item_home_page_one_image and
 * passes row taps to a HomeListener. The list is held by reference, so count and binding follow
 * the caller's list, which must be followed by a notify call after edits. A listener must be set
 * before any row is tapped, since onClick dereferences it unchecked.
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
import com.dranorex.jiangzao.home.ViewHolder.HomeCommunityHolder;
import com.dranorex.jiangzao.home.listener.HomeListener;

import java.util.List;

public class HomeCommunityAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<HomePageImage> list;
    private HomeListener listener;

    private LayoutInflater inflater;

    public HomeCommunityAdapter(Context context, List<HomePageImage> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeCommunityHolder(inflater.inflate(R.layout.item_home_page_one_image,parent,false));
    }

    /**
     * Each bind reloads the image, with the seat drawable shown until it arrives, and stretches it
     * with FIT_XY. It also replaces the row's click listener with one that carries the position
     * captured at this moment.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeCommunityHolder hold = (HomeCommunityHolder) holder;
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
