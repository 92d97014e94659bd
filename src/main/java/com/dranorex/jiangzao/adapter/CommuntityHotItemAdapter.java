/*
 * Binds a list of image addresses to a RecyclerView, one ImageView per item. Each image is loaded
 * through ImageHelper with R.drawable.seat passed as the default image argument.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;

import java.util.List;

//社区列表横向图片
public class CommuntityHotItemAdapter extends RecyclerView.Adapter<CommuntityHotItemAdapter.Holder> {
    private Context context;
    private List<String> list;

    public CommuntityHotItemAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the item layout's own size params;
        // RecyclerView attaches the view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_community_hot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageHelper.ImageLoader(context, list.get(position), holder.iv, R.drawable.seat);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder looks up the ImageView once, so each bind only reloads the image.
     */
    class Holder extends RecyclerView.ViewHolder {
        private ImageView iv;

        public Holder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_item_community_hot_item);
        }
    }
}
