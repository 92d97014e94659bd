/*
 * Shows a goods spec picker inside this RelativeLayout and reports choices through the Format
 * callback. setGoodsCar stores the context and callback and inflates the panel as a child. setCar
 * fills the image, title, price and spec list from a GStandar. A spec-row tap or a count change is
 * passed to Format.standardId, and the close controls call Format.dismiss. setGoodsCar must run
 * before setCar, and setCar before any tap or initList, because the views, callback, list and
 * adapter are set only there.
 */
package com.dranorex.jiangzao.goods.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.PopupShopDetailsAdapter;
import com.dranorex.jiangzao.common.manager.MyLayoutManager;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.PopupShopDetails;
import com.dranorex.jiangzao.goods.entity.GStandar;

import java.util.List;

public class GoodsCar extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private TextView tv_title, tv_money, tv_type, tv_num;
    private List<PopupShopDetails> listPopup;
    private Boolean goodsFlag;//( true:大促销 false:正常价)促销价
    private ImageView iv_goods, iv_dimiss, iv_add, iv_minus;
    private String standardId;
    private int num = 1;
    private View view_dismiss, view;
    private Format format;

    private PopupShopDetailsAdapter adapter_popup;//商品规格
    private LinearLayout ll_standard;//商品规格
    private RecyclerView rv_standard;//商品规格

    /**
     * Only calls super, so the view stays empty until setGoodsCar builds the panel.
     */
    public GoodsCar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGoodsCar(Context context, Format format) {
        this.context = context;
        this.format = format;
        goodsCar();
    }

    public void goodsCar() {
        // Inflated without a parent, so the root's XML layout params are dropped; full width and
        // wrapped height are set below before addView.
        view = LayoutInflater.from(context).inflate(R.layout.popup_goods_standard, null);
        iv_goods = (ImageView) view.findViewById(R.id.iv_popup_shop_details_one_buy_shop);
        tv_title = (TextView) view.findViewById(R.id.tv_popup_shop_details_one_buy_title);
        tv_money = (TextView) view.findViewById(R.id.tv_popup_shop_details_one_buy_money);
        tv_type = (TextView) view.findViewById(R.id.tv_popup_shop_details_one_buy_type);
        iv_minus = (ImageView) view.findViewById(R.id.tv_popup_shop_details_one_buy_minus);
        iv_minus.setOnClickListener(this);
        iv_add = (ImageView) view.findViewById(R.id.tv_popup_shop_details_one_buy_add);
        iv_add.setOnClickListener(this);
        tv_num = (TextView) view.findViewById(R.id.tv_popup_shop_details_one_buy_text);
        rv_standard = (RecyclerView) view.findViewById(R.id.rv_popup_shop_details_one);
        iv_dimiss = (ImageView) view.findViewById(R.id.iv_popup_shop_details_one_buy_finish);
        iv_dimiss.setOnClickListener(this);
        view_dismiss = view.findViewById(R.id.view_goods);
        view_dismiss.setOnClickListener(this);
        ll_standard = (LinearLayout) view.findViewById(R.id.ll_goods);
        // The panel body gets a listener, but onClick has no case for its id, so taps on it do
        // nothing.
        ll_standard.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    /**
     * Resets the quantity to 1 and clears standardId, so a caller sees an empty id until a
     * row is tapped.
     */
    public void setCar(final GStandar standar) {
        standardId = "";
        num = 1;
        tv_num.setText("1");
        ImageHelper.ImageLoader(context, "" + standar.getImage(), iv_goods, R.drawable.seat);
        tv_title.setText("" + standar.getTitle());
        tv_type.setText("请选择" + standar.getSelect());
        listPopup = standar.getListPopup();
        goodsFlag = standar.getGoodsFlag();
        // When goodsFlag is true the promotional getMoneyNew is shown, otherwise getMoneyOld; a
        // later row tap applies the same rule to that row's prices.
        if (goodsFlag == true) {
            tv_money.setText("￥" + BMStrUtil.getFormatStr(standar.getMoneyNew()));
        } else {
            tv_money.setText("￥" + BMStrUtil.getFormatStr(standar.getMoneyOld()));
        }

        // A fresh adapter per setCar shares the listPopup instance that the click handler edits,
        // so flag changes show after notifyDataSetChanged.
        adapter_popup = new PopupShopDetailsAdapter(context, listPopup);
        adapter_popup.setListeren(new PopupShopDetailsAdapter.OnItemClickListeren() {
            @Override
            public void onClick(View view, int position) {
                String selectedId = "";
                // Only one row is selected: the tapped row gets flag "1" and every other row "0".
                // Example: with three rows, a tap at position 1 gives "0","1","0" and row 1's
                // price. A position outside the list leaves every row at "0" and reports an empty
                // id.
                for (int i = 0; i < listPopup.size(); i++) {
                    if (i == position) {
                        listPopup.get(position).setFlag("1");
                        selectedId = listPopup.get(position).getId();
                        if (goodsFlag == true) {
                            tv_money.setText("￥" + BMStrUtil.getFormatStr(listPopup.get(position).getPromotionPrice()));
                        } else {
                            tv_money.setText("￥" + BMStrUtil.getFormatStr(listPopup.get(position).getAttributePrice()));
                        }
                    } else {
                        listPopup.get(i).setFlag("0");
                    }
                }
                standardId = selectedId;
                // Sends the current num, the count shown in the panel.
                format.standardId(selectedId, GoodsCar.this.num);
                adapter_popup.notifyDataSetChanged();
            }
        });
        MyLayoutManager manager = new MyLayoutManager();
        manager.setAutoMeasureEnabled(true);
        rv_standard.setAdapter(adapter_popup);
        rv_standard.setLayoutManager(manager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_goods:
                format.dismiss();
                break;
            case R.id.iv_popup_shop_details_one_buy_finish:
                format.dismiss();
                break;
            case R.id.tv_popup_shop_details_one_buy_minus://减
                // The count is re-read from the shown text each time. Example: "3" becomes 2 and
                // (standardId, 2) is reported. At "1" the count stays 1, minus becomes
                // unclickable, and 1 is still reported.
                num = Integer.parseInt(tv_num.getText().toString());
                if (num > 1) {
                    num--;
                    tv_num.setText("" + num);
                } else {
                    iv_minus.setClickable(false);
                }
                format.standardId(standardId, num);
                break;
            case R.id.tv_popup_shop_details_one_buy_add://加
                num = Integer.parseInt(tv_num.getText().toString());
                // At 99 only a toast shows and nothing is reported. Below 99 the count rises (98
                // becomes 99), minus becomes clickable again, and the new count is reported.
                if (num >= 99) {//购买上限99
                    Toast.makeText(context, "已达购买上限", Toast.LENGTH_SHORT).show();
                } else {
                    num++;
                    tv_num.setText("" + num);
                    iv_minus.setClickable(true);
                    format.standardId(standardId, num);
                }
                break;
        }
    }

    /**
     * Clears the selected flag on every row and redraws, leaving standardId, price and count
     * unchanged; it needs the list and adapter that setCar sets.
     */
    public void initList() {
        for (int i = 0; i < listPopup.size(); i++) {
            listPopup.get(i).setFlag("0");
        }
        adapter_popup.notifyDataSetChanged();
    }

    /**
     * Implemented by the host. standardId receives the chosen spec id, which is empty before any
     * row tap, with the current count; dismiss asks the host to close the panel.
     */
    public interface Format {
        void standardId(String standardId, int num);

        void dismiss();
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public int getNum() {
        return num;
    }

    /**
     * Changes only the field: tv_num keeps the old count, and the next minus or add tap reads that
     * text instead.
     */
    public void setNum(int num) {
        this.num = num;
    }
}
