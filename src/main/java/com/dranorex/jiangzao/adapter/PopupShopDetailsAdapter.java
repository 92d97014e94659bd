/*
 * RecyclerView adapter for a popup of PopupShopDetails options, each shown as one text label. A
 * flag of "0" gives gray text on a gray background and "1" gives white text on an orange
 * background. Any other flag leaves the text and style the recycled view already had. Row clicks
 * go to the OnItemClickListeren installed via setListeren, which gets the row view and its
 * position.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.entity.PopupShopDetails;

import java.util.List;

public class PopupShopDetailsAdapter extends RecyclerView.Adapter<PopupShopDetailsAdapter.Holder> {
    private Context context;
    private List<PopupShopDetails> list;
    private LayoutInflater inflater;
    /**
     * Assigned only through setListeren; the constructor leaves it null.
     */
    private OnItemClickListeren listeren;

    public PopupShopDetailsAdapter(Context context, List<PopupShopDetails> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(inflater.inflate(R.layout.item_popup_shop_details, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        PopupShopDetails shop = list.get(position);
        String flag = shop.getFlag();
        if (flag.equals("0")) {
            holder.tv_item.setText(shop.getText());
            // Background and text color change together, so a recycled holder moving between "0"
            // and "1" keeps none of the other state's style.
            holder.tv_item.setBackgroundResource(R.drawable.tv_gray);
            holder.tv_item.setTextColor(context.getResources().getColor(R.color.gray));
        } else if (flag.equals("1")) {
            holder.tv_item.setText(shop.getText());
            holder.tv_item.setBackgroundResource(R.drawable.tv_orange);
            holder.tv_item.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at click time rather than captured at bind, so the
                // index reflects where the row sits in the layout when tapped.
                listeren.onClick(holder.itemView, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView tv_item;

        public Holder(View itemView) {
            super(itemView);
            tv_item = (TextView) itemView.findViewById(R.id.tv_item_popup_shop_details);
        }
    }

    public OnItemClickListeren getListeren() {
        return listeren;
    }

    public void setListeren(OnItemClickListeren listeren) {
        this.listeren = listeren;
    }

    /**
     * Row tap callback; v is the tapped row's itemView.
     */
    public interface OnItemClickListeren {
        public void onClick(View v, int position);
    }
}
