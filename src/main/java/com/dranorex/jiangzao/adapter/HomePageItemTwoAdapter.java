/*
 * Binds a list of HomePageItemTwo entries to RecyclerView rows built from item_home_page_two, each
 * with an image, title, text, price and an optional label tag. onCreateViewHolder inflates a row,
 * and Holder looks up its views once. onBindViewHolder then fills those views from the entry at
 * the given position. Taps on a row go to the OnItemClickListener set through
 * setOnItemClickListener, which receives the clicked view and the position.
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
import com.dranorex.jiangzao.entity.HomePageItemTwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomePageItemTwoAdapter extends RecyclerView.Adapter<HomePageItemTwoAdapter.Holder> {
    private Context context;
    private List<HomePageItemTwo> list;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    public HomePageItemTwoAdapter(Context context, List<HomePageItemTwo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the actual attaching to RecyclerView itself.
        Holder holder = new Holder(inflater.inflate(R.layout.item_home_page_two, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        HomePageItemTwo homePageItemTwo = list.get(position);
        ImageHelper.ImageLoader(context, homePageItemTwo.getImage(), holder.iv_item, R.drawable.seat);
        holder.tv_title.setText(homePageItemTwo.getTitle());
        holder.tv_context.setText(homePageItemTwo.getContext());
        // The discounted money is shown only when money_flag is set and money is non-empty;
        // otherwise money_old is used, so an entry with money_flag true but an empty money still
        // shows ¥ followed by its money_old.
        if (homePageItemTwo.isMoney_flag()&&!BMStrUtil.isEmpty(homePageItemTwo.getMoney())) {
            holder.tv_money.setText("¥" + homePageItemTwo.getMoney());
        } else {
            holder.tv_money.setText("¥" + homePageItemTwo.getMoney_old());
        }
        List<String> labels = homePageItemTwo.getList();
        // Only the first label is shown; a null or empty label list hides the tag with GONE so it
        // takes no space in the row.
        if (labels!=null&&labels.size()>0) {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText(labels.get(0));
            Random random = new Random();
            // nextInt(3) gives 0, 1 or 2, so getLableColor must return at least three entries; the
            // colour is picked again on every bind, so a rebound row can change colour.
            int i = random.nextInt(3);
            ArrayList<Integer> colorArr = BMStrUtil.getLableColor();
            holder.tv_state.setBackgroundColor(context.getResources().getColor(colorArr.get(i)));
        } else {
            holder.tv_state.setVisibility(View.GONE);
        }
        // The listener is called directly, so setOnItemClickListener must have run before the user
        // can tap a row; the position passed is the one captured at bind time.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        public void onItemClick(View view, int position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView iv_item;
        private RelativeLayout rl_item;
        private TextView tv_title, tv_context, tv_money, tv_state;

        public Holder(View itemView) {
            super(itemView);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item_home_page_two);
            tv_title = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_title);
            tv_context = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_context);
            tv_money = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_money);
            tv_state = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_state);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item_home_page_two);
        }
    }
}
