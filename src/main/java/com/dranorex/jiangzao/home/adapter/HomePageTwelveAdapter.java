/*
 * Shows Twelve entries as single-image rows, reusing the item_home_page_one_image layout, and
 * passes taps to a HomeListener. It declares its own Holder instead of a shared view-holder class.
 * The list is read by reference on every bind and count, and setListener must be called before any
 * row is tapped.
 */
package com.dranorex.jiangzao.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.home.entity.Twelve;
import com.dranorex.jiangzao.home.listener.HomeListener;

import java.util.List;

public class HomePageTwelveAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Twelve> list;
    private HomeListener listener;

    private LayoutInflater inflater;

    public HomePageTwelveAdapter(Context context, List<Twelve> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_home_page_one_image,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Holder hold = (Holder) holder;
        Twelve image = list.get(position);
        ImageHelper.ImageLoader(context,image.getImage(), hold.iv, R.drawable.seat);
        hold.iv.setScaleType(ImageView.ScaleType.FIT_XY);

        hold.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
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

    /**
     * Looks up the image view and its enclosing LinearLayout once per created view, so binding
     * only has to set their content. findViewById returns null when an id is missing from the
     * inflated layout, so both ids must exist in item_home_page_one_image.
     */
    class Holder extends RecyclerView.ViewHolder{
        ImageView iv;
        LinearLayout ll_all;

        public Holder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_item_home_page_one_image);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_one_image);
        }
    }

}
