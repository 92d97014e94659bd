/*
 * Fetches an optional promotional layer from the server as soon as the object is built. Only if
 * the server asks for it does it open a full-width, centered dialog with the layer image and a
 * close button. The constructor runs initData, whose response callback calls showdialog and then
 * sets the image click to open a goods, community or activity detail screen, or to claim a coupon
 * through getCoupon. The image click and the coupon callback share the dialog field. The context
 * must be an Activity, because the response handler casts it.
 */
package com.dranorex.jiangzao.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.ActivityDetailsActivity;
import com.dranorex.jiangzao.activity.details.CommunityDetailsActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.login.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HomeAdDialog {

    /**
     * Null until showdialog runs. It is dismissed by the close button, by a handled image click,
     * or by a successful coupon claim.
     */
    private AlertDialog dialog;
    private Context context;
    private ImageView iv_image,iv_close;

    public HomeAdDialog(Context context) {
        this.context = context;
        initData();
    }
    /**
     * Back and outside touches are both turned off, so the dialog closes only through the close
     * button or a handled image click.
     */
    public void showdialog(){
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_homead);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);

        iv_image = window.findViewById(R.id.iv_image);
        iv_close = window.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initData() {
        String mId = MyUtil.readPreferences(context, "vip");
        // A stored "vip" value of "-1" is sent as an empty memberId rather than as the literal
        // "-1".
        if(mId.equals("-1")){
            mId = "";
        }
        Map<String,String> map = new HashMap<>();
        map.put("memberId",mId);
        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/getLayerPage", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                Log.i("homeLayer","返回的数据："+json);
                // The user has already left the screen that asked for the layer.
                if (((Activity) context).isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getBoolean throws when showLayer is missing, which lands in the catch and
                    // shows nothing.
                    boolean isShow = jsonObject.getBoolean("showLayer");
                    if(isShow){
                        JSONObject layer = jsonObject.getJSONObject("layer");
                        String picPath = layer.getString("picturePath");
                        String layerType = layer.getString("layerType");
                        String layerUrl = layer.getString("layerUrl");
                        // showdialog must run before the image load and the click listener,
                        // because iv_image is only looked up from the dialog window there.
                        showdialog();
                        ImageHelper.ImageLoader(context,picPath,iv_image);
                        iv_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // For example, layerType "GOOD" with layerUrl "123" opens
                                // GoodsDetailActivity with extra id "123". A type other than the
                                // four handled ones does nothing and leaves the dialog open.
                                if (layerType.equals("GOOD")) {
                                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                                    intent.putExtra("id", layerUrl);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                } else if (layerType.equals("COMM")) {
                                    Intent intent = new Intent(context, CommunityDetailsActivity.class);
                                    intent.putExtra("id", layerUrl);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                } else if (layerType.equals("ACT")) {
                                    Intent intent = new Intent(context, ActivityDetailsActivity.class);
                                    // A layerUrl containing ".html", such as "promo.html", goes in
                                    // as acUrl, while a plain value such as "57" goes in as id.
                                    if (layerUrl.contains(".html")) {
                                        intent.putExtra("acUrl", layerUrl);
                                    }else{
                                        intent.putExtra("id", layerUrl);
                                    }
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }else if (layerType.equals("COUPON")) {
                                    // The stored value is read again at click time. "-1" opens
                                    // LoginActivity and leaves the dialog open.
                                    if (MyUtil.readPreferences( context,"vip").equals("-1")) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    } else {
                                        // The layer URL is passed as the coupon id list, and the
                                        // dialog stays open until the claim succeeds.
                                        getCoupon(layerUrl);
                                    }
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError() {

            }
        });
    }


    /**
     * 领取优惠券
     * @param couponIds
     */
    private void getCoupon(String couponIds){
        // Here "-1" is not replaced as it is in initData, but the click handler only reaches this
        // call when the value is not "-1".
        String mId = MyUtil.readPreferences(context, "vip");
        Map<String, String> map = new HashMap<>();
        map.put("ecMemberId", mId);
        map.put("couponIds", couponIds);
        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/saveCouponInfo", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                Log.i("get_coupon","get_coupon "+json);
                try {
                    JSONObject object = new JSONObject(json);
                    // Only status "success" dismisses the dialog. Any other status shows the
                    // server's msg and keeps the dialog open, and a missing field ends in the
                    // catch with no toast.
                    if (object.getString("status").equals("success")) {
                        Toast.makeText(context,"领取成功",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context,object.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    public abstract void onResult(boolean flag);

}
