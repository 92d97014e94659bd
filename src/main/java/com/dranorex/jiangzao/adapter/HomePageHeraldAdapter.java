/*
 * Binds HomePageHerald items into item_home_page_herald rows with an image, title, context text, a
 * price and a fixed status label. The price comes from getMoney when the herald's money flag is
 * set and that value is not empty, and from getMoney_old otherwise. Row taps go, with the bound
 * position, to an OnItemClickListener installed through setOnItemClickListener.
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
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.HomePageHerald;

import java.util.List;

public class HomePageHeraldAdapter extends RecyclerView.Adapter<HomePageHeraldAdapter.Holder> {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 创建布局Inflater服务
     */
    private LayoutInflater inflater;

    private List<HomePageHerald> list;


    /**
     * Null until setOnItemClickListener runs; the click handler reads this field when tapped, so
     * it must be set before any row is tapped.
     */
    private OnItemClickListener onItemClickListener;

    public HomePageHeraldAdapter(Context context, List<HomePageHerald> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public HomePageHeraldAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(
                inflater.inflate(R.layout.item_home_page_herald, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final HomePageHeraldAdapter.Holder holder, final int position) {
        HomePageHerald herald = list.get(position);

        ImageHelper.ImageLoader(context, herald.getImage(), holder.iv_item, R.drawable.seat);
        holder.tv_title.setText(herald.getTitle());
        holder.tv_context.setText(herald.getContext());
        // Both checks must pass for money to be shown: a flagged item with an empty money value
        // falls back to money_old, and so does any unflagged item.
        if (herald.isMoney_flag() && ! BMStrUtil.isEmpty(herald.getMoney())) {
            holder.tv_money.setText("¥" + herald.getMoney());
        } else {
            // The fallback price gets the same ¥ prefix and no strike-through, so the row looks
            // the same whichever price was picked.
            holder.tv_money.setText("¥" + herald.getMoney_old());
        }
        // Every herald row gets the same status text, whatever the item's data.
        holder.tv_state.setText("即将开始");

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time rather than asking the holder for its
                // position when tapped.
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
        private TextView tv_state;
        private RelativeLayout rl_item;

        public Holder(View itemView) {
            super(itemView);
            iv_item = (ImageView) itemView
                    .findViewById(R.id.iv_home_page_herald);
            tv_title = (TextView) itemView
                    .findViewById(R.id.tv_home_page_herald_title);
            tv_context = (TextView) itemView
                    .findViewById(R.id.tv_home_page_herald_context);
            tv_money = (TextView) itemView
                    .findViewById(R.id.tv_home_page_herald_money);
            tv_state = (TextView) itemView
                    .findViewById(R.id.tv_home_page_herald_start);
            rl_item = (RelativeLayout) itemView
                    .findViewById(R.id.rl_home_page_herald);
        }
    }

    /**
     * Has the same shape as HomePageActivityAdapter's listener but is a separate type, so one
     * implementation serves both adapters only if it implements both interfaces.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
