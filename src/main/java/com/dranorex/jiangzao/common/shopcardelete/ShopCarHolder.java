/*
 * Holds the child views of one cart row, looked up once when the holder is made, so that binds and
 * click listeners use the fields directly. The adapter reads tv_num as the row's live quantity.
 */
package com.dranorex.jiangzao.common.shopcardelete;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class ShopCarHolder extends RecyclerView.ViewHolder  {
    public LinearLayout layout;
    public CheckBox cb;
    public ImageView iv;
    public TextView tv_title;
    public TextView tv_context;
    public TextView tv_money;
    public ImageView iv_minus;
    /**
     * The adapter parses this text as an int on every click and bind, so it must always hold a
     * plain decimal number.
     */
    public TextView tv_num;
    public ImageView iv_add;

    /**
     * Each findViewById result is cast to the type its field declares, so the row layout must give
     * these ids matching view types.
     */
    public ShopCarHolder(View itemView){
        super(itemView);
        layout = (LinearLayout)itemView.findViewById(R.id.item_layout);
        cb = (CheckBox)itemView.findViewById(R.id.cb_item_shop_car);
        iv = (ImageView)itemView.findViewById(R.id.iv_item_shop_car);
        tv_title = (TextView)itemView.findViewById(R.id.tv_item_shop_car_title);
        tv_context = (TextView)itemView.findViewById(R.id.tv_item_shop_car_context);
        tv_money = (TextView)itemView.findViewById(R.id.tv_item_shop_car_money);
        iv_minus = (ImageView)itemView.findViewById(R.id.iv_item_shop_car_minus);;
        tv_num = (TextView)itemView.findViewById(R.id.tv_item_shop_car_num);
        iv_add = (ImageView)itemView.findViewById(R.id.iv_item_shop_car_add);
    }

    public TextView getTv_num() {
        return tv_num;
    }

    /**
     * The adapter's listeners read this field when they fire, not when they are made, so replacing
     * it changes which view they parse and update.
     */
    public void setTv_num(TextView tv_num) {
        this.tv_num = tv_num;
    }
}
