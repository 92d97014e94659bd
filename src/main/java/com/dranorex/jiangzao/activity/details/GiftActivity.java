/*
 * Shows the gifts of one promotion as a checkable list and passes the chosen ones on along a path
 * set by the "from" extra. onCreate reads "from" and "giftId", adjusts the confirm button and
 * posts the promotion id. The reply fills giftList, sets maxCount and only then builds the
 * GiftAdapter, so giftAdapter stays null until that reply is parsed. Checkbox taps flip each
 * Gift's state flag in giftList, and the confirm button later filters on those flags. For
 * "cartMin" the selected gifts go back as a result; for "goods" their ids go on as a JSON string
 * to IndentWriteActivity.
 */
package com.dranorex.jiangzao.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.myindent.IndentWriteActivity;
import com.dranorex.jiangzao.adapter.GiftAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.GiftAttrDialog;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.Gift;
import com.dranorex.jiangzao.entity.PopupShopDetails;
import com.dranorex.jiangzao.main.activity.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠品列表
 */
public class GiftActivity extends BaseActivity implements View.OnClickListener {
  /**
   * tv_num shows the cap and the current selected count, and is rewritten on load and on each
   * checkbox tap.
   */
  private TextView              tv_num, tv_context, tv_ok;

  private RecyclerView          rv_gift;
  private GiftAdapter        giftAdapter;
  private List<Gift>            giftList;
  /**
   * Set from "generateNumber" in the reply and handed to the adapter; it stays 0 until the reply
   * is parsed.
   */
  private int                   maxCount;
  /**
   * Compared against "cartMax", "cartMin" and "goods"; it must be non-null because equals is
   * called on it.
   */
  private String                from;    //标记入口。购物车，商品详情页

  @Override protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addChildView(R.layout.ac_gift);
    initialise();
    giftList = new ArrayList<>();

    from = getIntent().getStringExtra("from");
    // "cartMax" hides the confirm button so the list is view-only, and "goods" relabels it; any
    // other value keeps the layout's text.
    if (from.equals("cartMax")) {
      tv_ok.setVisibility(View.GONE);
    } else if (from.equals("goods")) {
      tv_ok.setText("继续");
    }

    String pId = getIntent().getStringExtra("giftId");
    getGiftGoodsList(pId);
  }

  @Override public void initialise () {
    setTitle(R.string.gift);
    setBt_leftImg(R.drawable.back_black);
    setBt_leftOnClickListener(new View.OnClickListener() {

      @Override public void onClick (View v) {
        finish();
      }
    });

    tv_num = (TextView) findViewById(R.id.tv_gift_num);
    tv_num.setOnClickListener(this);

    tv_context = (TextView) findViewById(R.id.tv_gift_title);
    tv_context.setOnClickListener(this);

    tv_ok = (TextView) findViewById(R.id.tv_gift_ok);
    tv_ok.setOnClickListener(this);

    rv_gift = (RecyclerView) findViewById(R.id.rv_gift);
  }

  @Override public void onClick (View v) {
    switch (v.getId()) {

        case R.id.tv_gift_ok:
          // Collects every gift whose state flag is set, in list order; with nothing checked the
          // list is empty and is still passed on.
          List<Gift> selectGiftList = new ArrayList<>();
          for (int i = 0; i < giftList.size(); i++) {
            if (giftList.get(i).isState()) {
              selectGiftList.add(giftList.get(i));
            }
          }
          if (from.equals("cartMin")) {
            Intent intent = new Intent(this, MainActivity.class);
            // The list goes back under the "giftList" key with RESULT_OK, and finish() delivers it
            // to the caller.
            intent.putExtra("giftList", (Serializable) selectGiftList);
            setResult(RESULT_OK, intent);
            finish();
          } else if (from.equals("goods")) {
            // Each selected gift becomes an object with "goodsId" and "attributeId"; if either put
            // fails, only that gift is left out.
            JSONArray giftArr = new JSONArray();
            for (int i = 0; i < selectGiftList.size(); i++) {
              JSONObject jsonObj = new JSONObject();
              try {
                jsonObj.put("goodsId", selectGiftList.get(i).getGoodsId());
                jsonObj.put("attributeId", selectGiftList.get(i).getGoodsAttributeId());
                giftArr.put(jsonObj);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }

            // hasAddress and arrayIds are forwarded unchanged from the intent that opened this
            // screen, so IndentWriteActivity gets the same order context plus the gifts.
            String isHasAdd = getIntent().getStringExtra("hasAddress");
            String arrayIds = getIntent().getStringExtra("arrayIds");
            Intent intent = new Intent(this, IndentWriteActivity.class);
            intent.putExtra("hasAddress", isHasAdd);
            intent.putExtra("arrayIds", arrayIds);
            // giftIds is an empty string when no gift is checked; otherwise it is the array text,
            // e.g. [{"goodsId":"7","attributeId":"3"}].
            if (giftArr != null && giftArr.length() != 0) {
              intent.putExtra("giftIds", giftArr.toString());
            } else {
              intent.putExtra("giftIds", "");
            }
            startActivity(intent);
            finish();
          }
          break;
    }
  }

  /**
   * Handed to the adapter; only the checkbox callback does any work.
   */
  GiftAdapter.OnItemClickListener onItemClickListener = new GiftAdapter.OnItemClickListener() {

    @Override public void onItemClick (View v, int position) {

    }

    @Override public void onCBClick (View v, int position) {
      // The flag is toggled first and then every gift is recounted, so the text always matches the
      // flags; e.g. with maxCount 3 and two gifts checked it shows 3 and 2.
      if (giftList.get(position).isState()) {
        giftList.get(position).setState(false);
      } else {
        giftList.get(position).setState(true);
      }
      int sCount = 0;
      for (int i = 0; i < giftList.size(); i++) {
        if (giftList.get(i).isState()) {
          sCount++;
        }
      }
      tv_num.setText("最多可以领取" + maxCount + "件，已领取" + sCount + "件");

      final Gift gift = giftList.get(position);
      // Only a gift with more than one attribute that has just been checked opens GiftAttrDialog.
      // Unchecking, or a gift with one attribute, keeps its current attribute values.
      if (gift.getAttributeList() != null && gift.getAttributeList().size() > 1) {
        if (gift.isState()) {
          new GiftAttrDialog(GiftActivity.this, gift) {
            @Override public void ChooseCallBack (PopupShopDetails attr) {
              // Promotion gifts store the chosen attribute's promotion price and other gifts its
              // normal price. The id is stored too, so the confirm step sends the chosen
              // attributeId, and the adapter refresh shows the new values.
              if (gift.isIfPromotion()) {
                giftList.get(position).setAttributePrice(attr.getPromotionPrice());

              } else {
                giftList.get(position).setAttributePrice(attr.getAttributePrice());
              }
              giftList.get(position).setGoodsAttributeValue(attr.getText());
              giftList.get(position).setGoodsAttributeId(attr.getId());
              giftAdapter.notifyDataSetChanged();
            }
          };
        }
      }
    }
  };

  /**
   * Posts the member id read from preferences under "vip" together with the promotion id;
   * goodsList and attributeList are sent empty.
   */
  private void getGiftGoodsList (String pId) {
    Map<String, String> map = new HashMap<>();
    map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
    map.put("promotionId", pId);
    map.put("goodsList", "");
    map.put("attributeList", "");
    String url = "https://www.shop.example/spring/em/api/getGiftGoodsList";
    HttpHelper.postHttp(this, url, map, new HttpHelper.Callback() {
      @Override public void onResponse (String json) {
        try {
          JSONObject object = new JSONObject(json);
          maxCount = object.getInt("generateNumber");
          tv_num.setText("最多可以领取" + maxCount + "件，已领取0件");
          tv_context.setText(object.getString("promotionName"));
          JSONArray jsonArray = object.getJSONArray("goodsList");
          // Each element is parsed into a Gift with Gson and appended to giftList, the same list
          // object the adapter is then given.
          for (int i = 0; i < jsonArray.length(); i++) {
            Gift gift = new Gson().fromJson(jsonArray.get(i).toString(), Gift.class);
            giftList.add(gift);
          }
          // The adapter is created only here, after maxCount and the list are known, so a
          // malformed reply leaves the RecyclerView empty.
          giftAdapter = new GiftAdapter(GiftActivity.this, giftList, from, maxCount,
              onItemClickListener);
          LinearLayoutManager manager = new LinearLayoutManager(GiftActivity.this);
          rv_gift.setLayoutManager(manager);
          rv_gift.setAdapter(giftAdapter);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override public void onError () {

      }
    });
  }
}
