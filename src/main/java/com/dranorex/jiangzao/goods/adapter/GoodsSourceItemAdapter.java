/*
 * Shows each material image of a list: every row inflates item_goods_source_item, loads the bound
 * item's imgPath into its ImageView through ImageHelper, and forwards a tap to a
 * GoodsSourceAdapter.OnItemClickListener together with the row position.
 */
package com.dranorex.jiangzao.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.goods.entity.Source;

import java.util.List;

/**
 * 素材图片
 */
public class GoodsSourceItemAdapter extends RecyclerView.Adapter<GoodsSourceItemAdapter.Holder> {
    private Context context;
    private List<Source.MaterialListBean> list;
    /**
     * Must be non-null: every image tap calls it without a check.
     */
    private GoodsSourceAdapter.OnItemClickListener listener;

    public GoodsSourceItemAdapter(Context context, List<Source.MaterialListBean> list, GoodsSourceAdapter.OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_goods_source_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Fills the row from list.get(position).getImgPath(), handing R.drawable.seat_goods to
        // ImageHelper along with it.
        ImageHelper.ImageLoader(context, list.get(position).getImgPath(), holder.iv, R.drawable.seat_goods);
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so after the list changes the
                // adapter must be notified and rows rebound for taps to report current indexes.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView iv;

        public Holder(View itemView) {
            super(itemView);
            // The view is looked up once per inflated row and reused on each rebind.
            iv = (ImageView) itemView.findViewById(R.id.iv_item_goods_source_item);
        }
    }
}
