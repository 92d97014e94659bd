/*
 * Binds MyService entries to item_my_service rows with title, time, head count, state, type and
 * image. Taps on a row go to the OnItemClickListeren set through setListeren, and taps on tv_type
 * go to its delete method. The listener must be set before any row can be clicked, because both
 * click handlers call it directly.
 */
package com.dranorex.jiangzao.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.mine.entity.MyService;

import java.util.List;

public class MyServiceAdapter extends RecyclerView.Adapter<MyServiceAdapter.Holder> {

    private Context context;
    private List<MyService> list;
    private LayoutInflater inflater;
    /**
     * Null until setListeren is called; both row handlers call it without a check.
     */
    private OnItemClickListeren listeren;

    public MyServiceAdapter(Context context, List<MyService> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new Holder(inflater.inflate(R.layout.item_my_service, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MyService service = list.get(position);
        holder.tv_title.setText(service.getTitle());
        holder.tv_time.setText(service.getTime());
        // Example: a count of 3 shows as 3人.
        holder.tv_num.setText(service.getNum() + "人");
        holder.tv_state.setText(service.getState());
        holder.tv_type.setText(service.getType());
        ImageHelper.ImageLoader(context, service.getImage(), holder.iv, R.drawable.seat_goods);
        holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, so the index matches the current
                // layout and not the position at bind time.
                listeren.onClick(holder.itemView, holder.getLayoutPosition());
            }
        });
        holder.tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_type is bound to the delete view id, so a tap on it asks the listener to
                // delete the row at its current position.
                listeren.delete(holder.getLayoutPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public OnItemClickListeren getListeren() {
        return listeren;
    }

    public void setListeren(OnItemClickListeren listeren) {
        this.listeren = listeren;
    }

    public interface OnItemClickListeren {
         void onClick(View view, int pos);
         void delete(int pos);
    }

    /**
     * Holds the row's views, which are looked up once here; tv_type takes the view with the delete
     * id.
     */
    class Holder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_num;
        private TextView tv_state;
        private TextView tv_type;

        public Holder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_item_service);
            tv_title = (TextView) itemView.findViewById(R.id.tv_item_service_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_item_service_data);
            tv_num = (TextView) itemView.findViewById(R.id.tv_item_service_num);
            tv_state = (TextView) itemView.findViewById(R.id.tv_item_service_state);
            tv_type = (TextView) itemView.findViewById(R.id.tv_item_service_delete);
        }
    }
}
