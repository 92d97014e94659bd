/*
 * Shows the voucher pictures chosen so far, plus one extra trailing cell. Positions below the list
 * size show a picture loaded from a local path, with a close button. The trailing cell shows an
 * add button while fewer than eight pictures are held, and is blank at eight or more. Taps on the
 * picture, the close button and the add button go to OnItemClickListeren with the position, so the
 * owner can change the list.
 */
package com.dranorex.jiangzao.refund.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;

import java.util.List;

/**
 * 功能：退款/售后评价上传凭证的图片列表
 */

public class RefundImageAdapter extends RecyclerView.Adapter<RefundImageAdapter.Holder> {

    private Context context;
    private List<String> list;
    private LayoutInflater inflater;

    public RefundImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RefundImageAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_refund_image,parent,false));
    }

    @Override
    public void onBindViewHolder(final RefundImageAdapter.Holder holder, final int position) {

        // For example, with three paths getItemCount is 4, so positions 0 to 2 land here and
        // position 3 goes to the else branch.
        if (position < list.size()) {
            holder.rl_image.setVisibility(View.VISIBLE);
            // Both views are set on every bind because the same holder can serve as a picture cell
            // and later as the add cell.
            holder.iv_add.setVisibility(View.GONE);
            String image = list.get(position);
            Log.i("evaluate","图片的数据:" + image);
            ImageHelper.ImageLoader(context, "file://" + image, holder.iv_phone);
            holder.iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListeren.onClick(v, position);
                }
            });
            holder.iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListeren.onClickClose(v, position);
                }
            });
        }else {
            // This caps the list at eight pictures: with eight paths, position 8 hides both views,
            // so the last cell is empty.
            if (list.size() < 8) {
                holder.rl_image.setVisibility(View.GONE);
                holder.iv_add.setVisibility(View.VISIBLE);
                holder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListeren.onClickAdd(v, position);
                    }
                });
            }else {
                holder.rl_image.setVisibility(View.GONE);
                holder.iv_add.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is one more than the list size to make room for the add cell, even when the
        // list is empty (count 1, with the add button shown).
        return list.size() + 1;
    }


    class Holder extends RecyclerView.ViewHolder {
        RelativeLayout rl_image;
        ImageView iv_phone;
        ImageView iv_close;
        ImageView iv_add;

        public Holder(View itemView) {
            super(itemView);
            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_item_refund_image);
            iv_phone = (ImageView) itemView.findViewById(R.id.iv_item_refund_image);
            iv_close = (ImageView) itemView.findViewById(R.id.iv_item_refund_image_close);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_item_refund_image_add);
        }
    }

    private OnItemClickListeren onItemClickListeren;

    public OnItemClickListeren getOnItemClickListeren() {
        return onItemClickListeren;
    }

    public void setOnItemClickListeren(OnItemClickListeren onItemClickListeren) {
        this.onItemClickListeren = onItemClickListeren;
    }

    public interface OnItemClickListeren {
        void onClick(View view, int position);
        void onClickClose(View view, int position);
        void onClickAdd(View view, int position);
    }

}
