/*
 * Shows a list of local image paths as thumbnails, each with a close icon that reports its index
 * to a MyEvaluateEditAdapter.DelImage callback given at construction. The adapter removes nothing
 * itself; what a tap on the close icon changes is left to that callback.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;

import java.util.ArrayList;

public class EvaluateImageAdapter extends  RecyclerView.Adapter<EvaluateImageAdapter.Holder>{

    /**
     * 创建布局Inflater服务
     */
    private LayoutInflater inflater;

    private Context context;
    private ArrayList<String> list;

    private MyEvaluateEditAdapter.DelImage delImage;

    public EvaluateImageAdapter(Context context, ArrayList<String> list, MyEvaluateEditAdapter.DelImage delImage) {
        this.context = context;
        this.list = list;
        this.delImage = delImage;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_evaluate_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        String image = list.get(position);

        Log.i("evaluate", "图片的数据:" + image);
        ImageHelper.ImageLoader(context, "file://" + image, holder.iv);
        holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);


        holder.iv_close_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, which matches the list
                // only until the data changes and the row is bound again.
                delImage.onclick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView iv_close_item;

        public Holder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView
                    .findViewById(R.id.iv_my_evaluate_item);
            iv_close_item = (ImageView) itemView.findViewById(R.id.iv_close_item);
        }
    }

}
