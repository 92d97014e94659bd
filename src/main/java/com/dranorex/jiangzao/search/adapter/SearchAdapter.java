/*
 * Shows one of two lists, chosen by the Search model's Boolean state. When the state is true, each
 * row is a search section (recent or hot) that holds a nested RecyclerView of labels driven by
 * SearchItemAdapter. When it is false, each row is a goods entry with an image, two names and a
 * price. getItemViewType, getItemCount and onBindViewHolder all read that same state, so they stay
 * in step. Every click leaves through one onItemClickSearch listener, which the adapter also hands
 * down to each nested label adapter at bind time.
 */
package com.dranorex.jiangzao.search.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.manager.MyLayoutManager;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.search.entity.Search;
import com.dranorex.jiangzao.search.entity.SearchButton;
import com.dranorex.jiangzao.search.entity.SearchGoods;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {


    //最近搜索、热门搜索
    private static final int SEARCH_BUTTON = 0;
    //搜索商品
    private static final int SEARCH_GOODS = 1;


    /**
     * Kept by reference and read again on every count, type and bind call, so changes to its state
     * or lists show on the next layout pass.
     */
    private Search search;
    private Context context;
    //商品点击事件
    private onItemClickSearch onItemClick;


    public SearchAdapter(Search search, Context context) {
        this.search = search;
        this.context = context;
    }

    //判断显示哪个界面
    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, because it depends only on the model's state and not on
        // position: true gives section rows and false gives goods rows. A null state throws
        // NullPointerException when it is unboxed.
        return !search.getState() ? SEARCH_GOODS : SEARCH_BUTTON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType 0 (SEARCH_BUTTON) inflates a section row with a nested list; any other value
        // inflates a goods row.
        return viewType == SEARCH_BUTTON ? new SearchBt(LayoutInflater.from(context).inflate(R.layout.item_search_button, parent, false)) : new SearchGs(LayoutInflater.from(context).inflate(R.layout.item_search_goods, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Branches on the same state as getItemViewType, so the cast in each init method matches
        // the holder that was created for this type.
        if (search.getState()) {
            initBt(holder, position);

        } else {
            initGoods(holder, position);
        }

    }

//将数据绑定到控件上
    private void initGoods(RecyclerView.ViewHolder hold, final int position) {
        SearchGs holder = (SearchGs) hold;

        List<SearchGoods> listGoods = search.getListGoods();
        // position indexes listGoods directly, and getItemCount uses the size of this same list
        // when state is false, which keeps it in range.
        final SearchGoods item = listGoods.get(position);
        ImageHelper.ImageLoader(context, item.getDefaultPath(), holder.iv_item, R.drawable.seat);

        holder.tv_title.setText(item.getGoodsName());
        holder.tv_context.setText(item.getGoodsSecondaryName());
        // Example: with ifPromotion true, promotionPrice 59.9 and attributePrice 99.0, tv_money
        // shows 59.9 and tv_state shows 99.0 struck through. With ifPromotion false, tv_money
        // shows 99.0 and tv_state is gone.
        if (item.isIfPromotion() && !BMStrUtil.isEmpty(item.getPromotionPrice() + "")) {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_money.setText("¥" + BMStrUtil.getFormatStr(item.getPromotionPrice() + ""));
            holder.tv_state.setText("¥" + BMStrUtil.getFormatStr(item.getAttributePrice() + ""));
            // ORs the strike-through bit into the paint's existing flags, so the flags already set
            // stay on.
            holder.tv_state.getPaint().setFlags(holder.tv_state.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tv_state.setVisibility(View.GONE);
            holder.tv_money.setText("¥" + BMStrUtil.getFormatStr(item.getAttributePrice() + ""));

        }

        // onItemClick is read when the row is clicked, so setOnItemClick must have run by then or
        // the tap throws NullPointerException.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onItemClick.onGoods(v, position, item.getGoodsId());
            }
        });
    }

    //初始化热门搜索、最近搜索控件
    private void initBt(RecyclerView.ViewHolder holder, final int position) {
        SearchBt hold = (SearchBt) holder;
        final SearchButton searchBt = search.getListSearch().get(position);
        // flag 0 marks the recent-search section: it gets the delete button, which reports the
        // whole section through onIVClicl. flag 1 marks hot searches, and the button is hidden.
        if (searchBt.getFlag() == 0) {
            hold.tv_title.setText("最近搜索");
            //显示删除按钮
            hold.iv_del.setVisibility(View.VISIBLE);
            hold.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick.onIVClicl(view, searchBt);
                }
            });

        } else if (searchBt.getFlag() == 1) {
            hold.tv_title.setText("热门搜索");
            //隐藏删除按钮
            hold.iv_del.setVisibility(View.GONE);
        }

        // An empty section hides the delete button even for recent searches, overriding the choice
        // made above.
        if (searchBt.getList().size() == 0) {
            hold.iv_del.setVisibility(View.GONE);
        }
        //Button中的Recyclerview设置适配器
        SearchItemAdapter itemAdapter = new SearchItemAdapter(context, searchBt.getList(), onItemClick);
        MyLayoutManager manager = new MyLayoutManager();
        // Auto measure lets the nested list take its size from its label content inside the outer
        // row.
        manager.setAutoMeasureEnabled(true);
        hold.rv_item.setAdapter(itemAdapter);
        hold.rv_item.setLayoutManager(manager);

    }


    //设置数据总量
    @Override
    public int getItemCount() {
        // The count must match the list that onBindViewHolder indexes: the section count when
        // state is true, the goods count otherwise.
        return search.getState() ? search.getListSearch().size() : search.getListGoods().size();
    }

    //button界面的控件布局
    public class SearchBt extends RecyclerView.ViewHolder {
        //title
        private TextView tv_title;
        //删除按钮
        private ImageView iv_del;
        private RecyclerView rv_item;

        public SearchBt(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
            rv_item = (RecyclerView) itemView.findViewById(R.id.rv_bt);


        }
    }

    //搜索商品时控件布局
    public class SearchGs extends RecyclerView.ViewHolder {
        private ImageView iv_item;
        private TextView tv_title;
        private TextView tv_context;
        private TextView tv_money;
        private TextView tv_state;
        private RelativeLayout rl_item;

        public SearchGs(View itemView) {
            super(itemView);

            iv_item = (ImageView) itemView.findViewById(R.id.iv_item_home_page_two);
            tv_title = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_title);
            tv_context = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_context);
            tv_money = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_money);
            tv_state = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_state);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item_home_page_two);
        }
    }

    //商品点击回调
    public interface onItemClickSearch {
        /**
         * Called by SearchItemAdapter when a non-empty label is tapped, with the label's position
         * within its section and its text.
         */
        void onItemClick(View view, int position, String text);

        /**
         * Called from the delete button of the recent-search section, with that whole section.
         */
        void onIVClicl(View view, SearchButton searchBt);

        /**
         * Called when a goods row is tapped, with its adapter position and goods id.
         */
        void onGoods(View view, int position, String goodId);


    }

    public onItemClickSearch getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(onItemClickSearch onItemClick) {
        this.onItemClick = onItemClick;
    }
}
