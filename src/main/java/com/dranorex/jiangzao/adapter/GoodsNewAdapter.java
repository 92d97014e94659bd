/*
 * Fills a BaseAdapter list with GoodsBean rows showing a picture, name, subtitle with attributes,
 * price and a strip of coloured labels. getView builds each row completely on every call. It picks
 * promotion or regular pricing and draws label colours from BMStrUtil.getLableColor, using indices
 * from BMStrUtil.getRandom. Tapping a row opens GoodsDetailActivity with the goods' element URL as
 * its id extra.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.GoodsBean;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GoodsNewAdapter extends BaseAdapter {

    private List<GoodsBean> list;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 创建布局Inflater服务
     */
    private LayoutInflater inflater;

    public GoodsNewAdapter(Context context, List<GoodsBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay tied to a goods item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not used, so ll_tip starts empty
        // and the label loop below never adds to labels left over from another position.
        View view = inflater.inflate(R.layout.item_goods_new, null);
        Holder holder = new Holder();
        holder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        holder.iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
        holder.ll_tip = (LinearLayout) view.findViewById(R.id.ll_tip);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_attribute = (TextView) view.findViewById(R.id.tv_attribute);
        holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
        holder.tv_money_per = (TextView) view.findViewById(R.id.tv_money_per);
        view.setTag(holder);

        final GoodsBean goodsBean = list.get(position);

        /*商品图片*/
        ImageHelper.getInstance().image(context, goodsBean.getPicturePath(), holder.iv_goods_img);

        /*商品名*/
        holder.tv_title.setText(goodsBean.getGoodsName());

        /*商品副标题及属性*/
        holder.tv_attribute.setText(goodsBean.getGoodsSecondaryName() + "  " + goodsBean.getGoodsAttributeValue());

        /*商品价格*/
        if (goodsBean.isIfPromotion()) {
            // On promotion the promotion price is shown as the main price, and the regular
            // attribute price is shown struck through beside it.
            holder.tv_money.setText("¥" + BMStrUtil.getFormatStr(goodsBean.getPromotionPrice()));
            holder.tv_money_per.setVisibility(View.VISIBLE);
            holder.tv_money_per.setText("¥" + BMStrUtil.getFormatStr(goodsBean.getAttributePrice()));
            // setFlags replaces the paint's flags, which is why anti-aliasing is switched on again
            // right after.
            holder.tv_money_per.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_money_per.getPaint().setAntiAlias(true);
        } else {
            // Without a promotion the strike-through view is hidden and only the attribute price
            // appears.
            holder.tv_money_per.setVisibility(View.GONE);
            holder.tv_money.setText("¥" + BMStrUtil.getFormatStr(goodsBean.getAttributePrice()));
        }

        /*商品标签背景颜色更换*/
        //1.创建一个数字集合记录随机到的数字
        HashSet<Integer> integerHashSet = new HashSet<>();
        //2.准备数据(颜色资源ID)
        ArrayList<Integer> colorArr = BMStrUtil.getLableColor();

        List<GoodsBean.LabelListBean> lableList = goodsBean.getLabelList();
        // One TextView is created per label; getLabelList must not return null, since its size is
        // read directly.
        for (int i = 0; i < lableList.size(); i++) {
            TextView textView = new TextView(context);
            // Padding and margins here are raw pixel values, while setTextSize(10) is in scaled
            // pixels by default.
            textView.setPadding(8, 2, 8, 3);
            textView.setText(lableList.get(i).getLabelName());
            textView.setTextSize(10);
            textView.setLines(1);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 4, 0);
            textView.setLayoutParams(params);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            // The set of indices drawn so far for this row is passed to getRandom, and each
            // returned value is recorded in the set before it is used as an index into colorArr.
            int value = BMStrUtil.getRandom(integerHashSet);
            integerHashSet.add(value);
            textView.setBackgroundColor(context.getResources().getColor(colorArr.get(value)));
            holder.ll_tip.addView(textView);
        }

        /*条目点击事件*/
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("id", goodsBean.getElementUrl());
                context.startActivity(intent);
            }
        });

        return view;
    }

    class Holder {
        RelativeLayout rl_item;
        ImageView iv_goods_img;
        LinearLayout ll_tip;
        TextView tv_title;
        TextView tv_attribute;
        TextView tv_money;
        TextView tv_money_per;
    }


}
