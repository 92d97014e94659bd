/*
 * Refund or return request form for one order, whose id comes from the "id" extra. initData loads
 * the order's lines into a tickable list and keeps each line's order-detail id in list_item_id at
 * the same index; ticking a line adds that id to list_check. Voucher photos are collected into
 * list_image from the camera or the gallery. Submitting requires at least one ticked line and a
 * reason, then sends the ticked ids and the Base64-encoded photos as comma-joined strings,
 * together with the return type chosen by a radio button.
 */
package com.dranorex.jiangzao.refund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.CheckPicDialog;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.refund.adapter.RefundApplyAdapter;
import com.dranorex.jiangzao.refund.adapter.RefundImageAdapter;
import com.dranorex.jiangzao.refund.entity.RefundApply;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款/退货
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rv_goods, rv_image;
    private RadioButton rb_goods;
    private EditText et_reason, et_remark;
    private TextView tv_policy, tv_submit;
    private RefundImageAdapter imageAdapter;
    /**
     * Rows shown in the goods list; initData's response fills it, and a row tap reads it to open
     * that goods page.
     */
    private List<RefundApply> list;
    /**
     * Order line ids, in the same order as list.
     */
    private List<String> list_item_id;
    /**
     * Detail ids of the ticked lines in the order they were ticked, which is also the order in
     * which they are sent.
     */
    private List<String> list_check;
    /**
     * Local paths of the chosen photos; every change to this list is followed by
     * imageAdapter.notifyDataSetChanged.
     */
    private List<String> list_image;
    /**
     * 订单id
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_refund);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("申请退款");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id = getIntent().getStringExtra("id");
        rv_goods = (RecyclerView) findViewById(R.id.rv_refund_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(this));
        rb_goods = (RadioButton) findViewById(R.id.rb_refund_goods);
        et_reason = (EditText) findViewById(R.id.et_refund_reason);
        et_remark = (EditText) findViewById(R.id.et_refund_remark);
        tv_policy = (TextView) findViewById(R.id.tv_refund_policy);
        tv_policy.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_refund_submit);
        tv_submit.setOnClickListener(this);

        // Both lists exist before the image adapter is built, because the adapter is given
        // list_image at construction.
        list_check = new ArrayList<>();
        list_image = new ArrayList<>();
        rv_image = (RecyclerView) findViewById(R.id.rv_refund_image);
        // Lays out four photo thumbnails per row.
        rv_image.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new RefundImageAdapter(this, list_image);
        imageAdapter.setOnItemClickListeren(new RefundImageAdapter.OnItemClickListeren() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onClickClose(View view, int position) {
                // Removing a photo shifts the later ones down one index, and redrawing the whole
                // grid keeps every position in step with the list.
                list_image.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClickAdd(View view, int position) {
                // Opens the picker; the new paths are appended in choosePic's callback.
                choosePic();
            }
        });
        rv_image.setAdapter(imageAdapter);
        initData();
    }

    private void initData() {
        // Both lists are recreated before the request and filled only in the response, so index i
        // of list_item_id names the line shown at row i.
        list = new ArrayList<>();
        list_item_id = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("goodsOrderId", id);
        HttpHelper.postHttp(this, "https://api.example/spring/em/api/getOrderDetails", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONArray array = new JSONObject(json).getJSONArray("ecGoodsOrderDetails");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        RefundApply item = new RefundApply();
                        // The row id is the goods id, used to open the detail page; the order-line
                        // id goes to list_item_id instead.
                        item.setId(obj.getString("goodsId"));
                        item.setImage(obj.getString("goodsPath"));
                        item.setTitle(obj.getString("goodsName"));
                        item.setContext(obj.getString("goodsAttributeValue"));
                        item.setNum(obj.getString("buyNumber"));
                        item.setMoney(BMStrUtil.getFormatStr(obj.getString("buyPrice")));
                        // flag is the inverse of ifReturn, so a line with ifReturn true gets flag
                        // false.
                        item.setFlag(!obj.getBoolean("ifReturn"));
                        list.add(item);
                        list_item_id.add(obj.getString("goodOrderDetailId"));
                    }
                    // The adapter is built only after every line has parsed, so a JSONException on
                    // any line leaves the goods list with no rows.
                    RefundApplyAdapter adapter = new RefundApplyAdapter(RefundActivity.this, list);
                    adapter.setOnItemClickListener(new RefundApplyAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(RefundActivity.this, GoodsDetailActivity.class);
                            intent.putExtra("id", list.get(position).getId());
                            startActivity(intent);
                        }

                        @Override
                        public void onCheckClick(View view, int position, boolean check) {
                            // The position maps to the order-line id through list_item_id;
                            // unticking removes the first equal id from list_check.
                            String itemId = list_item_id.get(position);
                            if (check) {
                                list_check.add(itemId);
                            } else {
                                list_check.remove(itemId);
                            }
                        }
                    });
                    rv_goods.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void choosePic() {
        // One callback serves both the camera and the gallery; it appends each returned photo
        // path, then refreshes the grid once.
        final GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                for (int i = 0; i < resultList.size(); i++) {
                    list_image.add(resultList.get(i).getPhotoPath());
                }
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                Toast.makeText(RefundActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        };
        new CheckPicDialog().showdialog(this, new CheckPicDialog.ChoosePicCallBack() {
            @Override
            public void onClick(int index) {
                // Dialog index 1 opens the camera with request code 1; any other index opens the
                // multi-select gallery with request code 2.
                if (index == 1) {
                    GalleryFinal.openCamera(1, callback);
                } else {
                    // The second argument caps the selection at what is left of 8; for example,
                    // with 3 photos already chosen it allows 5 more.
                    GalleryFinal.openGalleryMuti(2, 8 - list_image.size(), callback);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refund_policy:
                startActivity(new Intent(this, RefundPolicyActivity.class));
                break;
            case R.id.tv_refund_submit:
                String reason = getEditTextValues(et_reason);
                // The checks stop at the first failure, no ticked line first and then an empty
                // reason; the remark and the photos are optional.
                if (list_check.size() == 0) {
                    Toast.makeText(this, "请选择要退款的商品", Toast.LENGTH_SHORT).show();
                } else if (BMStrUtil.isEmpty(reason)) {
                    Toast.makeText(this, "请填写退款原因", Toast.LENGTH_SHORT).show();
                } else {
                    submit(reason);
                }
                break;
        }
    }

    /**
     * Reached only after onClick's checks, so list_check holds at least one id here.
     */
    private void submit(String reason) {
        String itemIds = "";
        for (int i = 0; i < list_check.size(); i++) {
            // Joins the ids with commas and no trailing comma; for example, ids 11 then 12 give
            // "11,12", in tick order.
            itemIds += (i == 0 ? "" : ",") + list_check.get(i);
        }
        // Each voucher image is sent as Base64, separated by commas.
        String images = "";
        for (int i = 0; i < list_image.size(); i++) {
            // The images are encoded in list_image order, so the server receives them in the order
            // they were picked.
            images += (i == 0 ? "" : ",") + readBase64(list_image.get(i));
        }
        Map<String, String> map = new HashMap<>();
        map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
        map.put("orderId", id);
        map.put("orderItemIds", itemIds);
        // Only a checked rb_goods sends "RETURNGOODS"; any other state sends "REFUND".
        map.put("returnType", rb_goods.isChecked() ? "RETURNGOODS" : "REFUND");
        map.put("reason", reason);
        map.put("remark", getEditTextValues(et_remark));
        map.put("images", images);
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/saveReturnInfo", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    // Only a body that parses as JSON shows the toast and closes the form;
                    // otherwise the form stays open with its input.
                    JSONObject object = new JSONObject(json);
                    Toast.makeText(RefundActivity.this, "申请已提交", Toast.LENGTH_SHORT).show();
                    finish();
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
     * Reads the whole file into memory in 4 KB chunks and returns it as a single Base64 line.
     * NO_WRAP leaves out the line breaks that Base64.DEFAULT inserts every 76 characters, so the
     * commas in images remain the only separators.
     */
    private String readBase64(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            FileInputStream in = new FileInputStream(path);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
        } catch (IOException e) {
            // On an IOException, whatever bytes were read before it are still encoded, so a file
            // that cannot be opened yields an empty result.
            e.printStackTrace();
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
