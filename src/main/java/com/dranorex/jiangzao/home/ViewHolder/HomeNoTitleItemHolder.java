/*
 * Looks up the views of a home item row without a section title: an image, title, price and old
 * price, plus a text and a layout for a "more" entry, each found once in the constructor.
 */
package com.dranorex.jiangzao.home.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class HomeNoTitleItemHolder extends RecyclerView.ViewHolder{
    private ImageView iv_title;
    private TextView tv_title, tv_money, tv_money_old, tv_more;
    private LinearLayout ll_all, ll_more;
    public HomeNoTitleItemHolder(View itemView) {
        super(itemView);
        ll_all = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_no_title_item);
        iv_title = (ImageView) itemView.findViewById(R.id.iv_item_home_page_no_title_item);
        tv_title = (TextView) itemView.findViewById(R.id.tv_item_home_page_no_title_item_title);
        tv_money = (TextView) itemView.findViewById(R.id.tv_item_home_page_no_title_item_money);
        tv_more = (TextView) itemView.findViewById(R.id.tv_item_home_page_no_title_item);
        ll_more = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_no_title_item_image);
        // tv_money_old is looked up last but pairs with tv_money; the order of lookups does not
        // matter, because each findViewById is independent.
        tv_money_old = (TextView) itemView.findViewById(R.id.tv_item_home_page_no_title_item_money_old);
    }
}
