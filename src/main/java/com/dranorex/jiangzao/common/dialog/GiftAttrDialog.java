/*
 * Bottom dialog for choosing one attribute of a Gift. Construction shows it at once, fills in the
 * picture, name and price, and turns each entry of the gift's attribute list into a
 * PopupShopDetails row in a RecyclerView. Tapping a row marks it as the only selected one and
 * updates the shown price. Confirming passes the selected row to the abstract ChooseCallBack,
 * which subclasses implement. The selection lives both in selectAttr and in the flag strings of
 * the row objects given to the adapter.
 */
package com.dranorex.jiangzao.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.PopupShopDetailsAdapter;
import com.dranorex.jiangzao.common.manager.MyLayoutManager;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.Gift;
import com.dranorex.jiangzao.entity.PopupShopDetails;

import java.util.ArrayList;
import java.util.List;

public abstract class GiftAttrDialog {
    private AlertDialog dialog;
    private LinearLayout ll_all;
    private ImageView iv_finish, iv_photo;
    private TextView tv_title, tv_money, tv_type, tv_ok;
    private RecyclerView rv_popup;

    /**
     * Called only from the confirm button, and only after a row has been chosen.
     */
    public abstract void ChooseCallBack(PopupShopDetails attr);

    /**
     * Null until the first row tap, and stays null if the user confirms without choosing.
     */
    private PopupShopDetails selectAttr;

    public GiftAttrDialog(Context context, Gift gift) {
        showdialog(context, gift);
    }

    public void showdialog(Context context, final Gift gift) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_gift_attr);
        window.setBackgroundDrawableResource(android.R.color.transparent);// 设置背景透明
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        ll_all = (LinearLayout) window.findViewById(R.id.ll_all);
        iv_finish = (ImageView) window.findViewById(R.id.iv_finish);
        iv_photo = (ImageView) window.findViewById(R.id.iv_photo);
        tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_money = (TextView) window.findViewById(R.id.tv_money);
        tv_type = (TextView) window.findViewById(R.id.tv_type);
        rv_popup = (RecyclerView) window.findViewById(R.id.rv_popup);
        tv_ok = (TextView) window.findViewById(R.id.tv_ok);

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageHelper.getInstance().image(context, gift.getDefaultPath(), iv_photo);
        tv_title.setText(gift.getGoodsName());
        // Before any choice, the price line shows the gift's attribute price, struck through.
        tv_money.setText("¥" + gift.getAttributePrice());
        // setFlags replaces all paint flags, so antialiasing is turned on again on the next line.
        // The strike-through stays for later price updates, because those only change the text.
        tv_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_money.getPaint().setAntiAlias(true);

        final List<PopupShopDetails> attrList = new ArrayList<>();
        for (int i = 0; i < gift.getAttributeList().size(); i++) {
            Gift.AttributeListBean attrBean = gift.getAttributeList().get(i);
            PopupShopDetails attr = new PopupShopDetails();
            attr.setAttributePrice(attrBean.getAttributePrice());
            attr.setPromotionPrice(attrBean.getPromotionPrice());
            attr.setId(attrBean.getGoodsAttributeId());
            attr.setText(attrBean.getGoodsAttributeValue());
            // Flag "0" means unselected and "1" means selected; every row starts unselected.
            attr.setFlag("0");
            attrList.add(attr);

        }

        final PopupShopDetailsAdapter attrAdapter = new PopupShopDetailsAdapter(context, attrList);
        PopupShopDetailsAdapter.OnItemClickListeren listeren = new PopupShopDetailsAdapter.OnItemClickListeren() {
            @Override
            public void onClick(View view, int position) {

                // Exactly one flag ends up as "1": tapping position 1 of three rows leaves the
                // flags as "0", "1", "0".
                for (int i = 0; i < attrList.size(); i++) {
                    if (i == position) {
                        attrList.get(i).setFlag("1");
                    } else {
                        attrList.get(i).setFlag("0");
                    }
                }
                // The price shown follows the gift's promotion setting: a promoted gift shows the
                // tapped row's promotion price, any other gift its attribute price.
                if (gift.isIfPromotion()) {
                    tv_money.setText("¥" + attrList.get(position).getPromotionPrice());
                } else {
                    tv_money.setText("¥" + attrList.get(position).getAttributePrice());
                }
                selectAttr = attrList.get(position);
                // The whole list is refreshed because the previously selected row changed too.
                attrAdapter.notifyDataSetChanged();
            }
        };
        attrAdapter.setListeren(listeren);
        MyLayoutManager layoutManager = new MyLayoutManager();
        // Auto-measure lets the RecyclerView size itself to its rows inside the wrap-content
        // dialog.
        layoutManager.setAutoMeasureEnabled(true);
        rv_popup.setLayoutManager(layoutManager);
        rv_popup.setAdapter(attrAdapter);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAttr != null) {
                    ChooseCallBack(selectAttr);
                }
                // The dialog closes on confirm whether or not a row was chosen.
                dialog.dismiss();
            }
        });
    }
}
