/*
 * Shows a review's photos as cropped thumbnails. Tapping one opens EvaluateImageActivity with the
 * whole address list and the tapped index, so the viewer starts on that photo.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.myindent.EvaluateImageActivity;
import com.dranorex.jiangzao.common.utils.ImageHelper;

import java.util.ArrayList;

//评价晒图
public class EvaluateItemAdapter extends RecyclerView.Adapter<EvaluateItemAdapter.Holder> {

    private Context context;
    private ArrayList<String> list;
    private LayoutInflater inflater;

    public EvaluateItemAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        // One inflater is created per adapter and reused for every new holder.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_evaluate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ImageHelper.ImageLoader(context, list.get(position), holder.iv, R.drawable.seat_goods);
        // CENTER_CROP fills each thumbnail cell and trims the overflowing edges instead of leaving
        // bars.
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EvaluateImageActivity.class);
                // Passing the full list lets the viewer swipe through every photo; for example,
                // tapping the third of four opens on "3/4".
                intent.putStringArrayListExtra("list", list);
                // position is the one captured when this holder was bound, which is why it is
                // declared final.
                intent.putExtra("position", position);
                context.startActivity(intent);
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
            iv = (ImageView) itemView.findViewById(R.id.iv_evaluate_item);
        }
    }
}
