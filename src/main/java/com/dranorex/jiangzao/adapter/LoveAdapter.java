/*
 * Shows the LoveShop goods in a RecyclerView, each with a picture, title and formatted price.
 * onBindViewHolder fills the Holder created in onCreateViewHolder. It also sets a click on the
 * row's container that opens GoodsDetailActivity with the goods id under the extra key id.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.LoveShop;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;

import java.util.List;

/**
 * 爱心店铺 适配器
 */
public class LoveAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LoveShop> list;
    private LayoutInflater inflater;

    public LoveAdapter(Context context, List<LoveShop> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false leaves the attaching of the row to RecyclerView.
        return new Holder(inflater.inflate(R.layout.item_in_love, parent, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Log.i("love", "" + list.size());
        // The adapter is declared with the base ViewHolder type, so the holder is cast; it is
        // always a Holder because onCreateViewHolder creates only that type.
        Holder hold = (Holder) holder;
        // love is final so the click listener below can read the id of the goods bound at this
        // time.
        final LoveShop love = list.get(position);
        hold.tv_title.setText(love.getTitle());
        hold.tv_money.setText("¥" + BMStrUtil.getFormatStr(love.getMoney()));
        ImageHelper.ImageLoader(context, love.getImage(), hold.iv, R.drawable.seat_goods);
        hold.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        hold.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("id", love.getId());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holder finds the row's container, image and two texts once; ll is the view that receives the
     * click.
     */
    public class Holder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView tv_title, tv_money;
        public LinearLayout ll;

        public Holder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll_one);
            iv = (ImageView) itemView.findViewById(R.id.iv_one);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title_one);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money_one);
        }
    }

    public interface OnItemClickListener {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemClick(View view, int position);

        /**
         * Callback for when an item has been deleted.
         */
        public void onDeleteClick(int position);
    }

}
