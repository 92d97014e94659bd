/*
 * Binds HomePageOneItem goods entries into rows with title, description, price, image and a strip
 * of coloured tag labels, and forwards row taps to a HomeListener. On each bind the price layout
 * is chosen from the item's money flag, and the label strip is rebuilt from scratch. The list is
 * kept by reference, and setListener must run before any row is tapped, because the click handler
 * does not check for null.
 */
package com.dranorex.jiangzao.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.HomePageOneItem;
import com.dranorex.jiangzao.home.ViewHolder.HomeGoodsHolder;
import com.dranorex.jiangzao.home.listener.HomeListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HomeGoodsAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<HomePageOneItem> list;
    private HomeListener listener;

    private LayoutInflater inflater;

    public HomeGoodsAdapter(List<HomePageOneItem> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeGoodsHolder(inflater.inflate(R.layout.item_home_page_one_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeGoodsHolder hold = (HomeGoodsHolder) holder;
        HomePageOneItem one = list.get(position);
        hold.tv_title.setText(one.getTitle());
        hold.tv_context.setText(one.getContext());
        // With money_flag set and a non-empty money, money is the current price and money_old is
        // shown struck through beside it. For example, money 80 and money_old 100 show ¥80 next to
        // a struck ¥100. Otherwise only money_old is shown, as ¥100, and the old-price view is
        // hidden.
        if (one.isMoney_flag() && !BMStrUtil.isEmpty(one.getMoney())) {
            hold.tv_money_old.setVisibility(View.VISIBLE);
            hold.tv_money_old.setText("¥" + one.getMoney_old());
            hold.tv_money.setText("¥" + one.getMoney());
            // setFlags replaces the paint's whole flag set, so anti-aliasing is switched back on
            // right after the strike-through is applied.
            hold.tv_money_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            hold.tv_money_old.getPaint().setAntiAlias(true);
        }else {
            hold.tv_money_old.setVisibility(View.GONE);
            hold.tv_money.setText("¥" + one.getMoney_old());
        }
        ImageHelper.ImageLoader(context,one.getImage(),hold.iv_goods, R.drawable.seat);
        hold.iv_goods.setScaleType(ImageView.ScaleType.FIT_XY);


        // Collects the colour indices already used for this item's labels. It is passed to
        // getRandom for every label and grows by one entry each time. Each returned value indexes
        // colorArr, which holds colour resource ids, so it must stay within that list's range.
        HashSet<Integer> integerHashSet = new HashSet<>();
        ArrayList<Integer> colorArr = BMStrUtil.getLableColor();
        List<String> lableList = one.getListLabel();
        // a recycled holder still carries the labels of its previous item
        hold.ll_label.removeAllViews();
        for (int i = 0; lableList != null && i < lableList.size(); i++) {
            TextView textView = new TextView(context);
            // Padding and margin values are in pixels, while setTextSize(10) is in scaled sp
            // units.
            textView.setPadding(8, 2, 8, 3);
            textView.setText(lableList.get(i));
            textView.setTextSize(10);
            textView.setLines(1);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 4, 0);
            textView.setLayoutParams(params);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            int value = BMStrUtil.getRandom(integerHashSet);
            integerHashSet.add(value);
            textView.setBackgroundColor(context.getResources().getColor(colorArr.get(value)));
            hold.ll_label.addView(textView);
        }
        // The strip is hidden when the item has no labels, whether the label list is null or
        // empty.
        if (lableList != null && lableList.size() != 0) {
            hold.ll_label.setVisibility(View.VISIBLE);
        }else {
            hold.ll_label.setVisibility(View.GONE);
        }
        hold.rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public HomeListener getListener() {
        return listener;
    }

    public void setListener(HomeListener listener) {
        this.listener = listener;
    }
}
