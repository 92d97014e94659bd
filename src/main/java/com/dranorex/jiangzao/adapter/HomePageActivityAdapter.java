/*
 * Binds HomePageAct items into item_home_page_activity rows showing an image, title and context
 * text, with the money view hidden on every bind. Row taps are not handled here. Each tap is
 * passed with its position to an OnItemClickListener that the owner installs through
 * setOnItemClickListener after construction.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.HomePageAct;

import java.util.List;

/**
 * 首页活动专区Adapter
 */
public class HomePageActivityAdapter extends RecyclerView.Adapter<HomePageActivityAdapter.Holder> {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 创建布局Inflater服务
     */
    private LayoutInflater inflater;

    /**
     * The adapter keeps this list by reference and reads it on every bind and count, so the owner
     * must call a notify method after editing it.
     */
    private List<HomePageAct> list;


    /**
     * The constructor does not set this, so it stays null until setOnItemClickListener is called,
     * and a row tap dereferences it.
     */
    private OnItemClickListener onItemClickListener;

    public HomePageActivityAdapter(Context context, List<HomePageAct> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public HomePageActivityAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(
                inflater.inflate(R.layout.item_home_page_activity, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final HomePageActivityAdapter.Holder holder, final int position) {
        HomePageAct item = list.get(position);

        ImageHelper.ImageLoader(context, item.getImage(), holder.iv_item, R.drawable.seat);
        holder.tv_title.setText(item.getTitle());
        holder.tv_context.setText(item.getContext());
        // Activity items show no price, so the money view is hidden on every bind, including on
        // recycled holders.
        holder.tv_money.setVisibility(View.GONE);

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; the listener decides what the tap
                // opens.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView iv_item;
        private TextView tv_title;
        private TextView tv_context;
        private TextView tv_money;
        private RelativeLayout rl_item;

        public Holder(View itemView) {
            super(itemView);
            iv_item = (ImageView) itemView
                    .findViewById(R.id.iv_home_page_activity);
            tv_title = (TextView) itemView
                    .findViewById(R.id.tv_home_page_activity_title);
            tv_context = (TextView) itemView
                    .findViewById(R.id.tv_home_page_activity_context);
            tv_money = (TextView) itemView
                    .findViewById(R.id.tv_home_page_activity_money);
            rl_item = (RelativeLayout) itemView
                    .findViewById(R.id.rl_home_page_activity);
        }
    }

    /**
     * Callback for row taps; the position argument indexes the list given to the constructor.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Can be replaced at any time, because rows that are already bound read the field when tapped
     * and so use the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
