/*
 * Lets the user write a review and attach photos for each goods item of one order. The order id
 * and goods list come from the intent. MyEvaluateEditAdapter shows each item's text and images and
 * calls choosePic when a row's add-picture control is tapped. On submit every item must have text;
 * the items are then packed into a JSON array and posted with the member id, and the screen closes
 * once the server replies.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.MyEvaluateEditAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.CheckPicDialog;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.order.entity.MyIndentItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评价：订单里每件商品写评价、晒图
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private TextView tv_submit;
    private MyEvaluateEditAdapter adapter;
    private List<MyIndentItem> list;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_evaluate);
        initialise();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initialise() {
        setTitle("发表评价");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderId = getIntent().getStringExtra("orderId");
        // The goods list arrives as a Serializable extra, so the cast is unchecked. choosePic
        // reads image counts from this list, while submit reads adapter.getEvalList().
        list = (List<MyIndentItem>) getIntent().getSerializableExtra("goodsList");

        lv = (ListView) findViewById(R.id.lv_evaluate);
        // The callback passes the tapped row's position, so the chosen photos are added to that
        // item.
        adapter = new MyEvaluateEditAdapter(this, list, new MyEvaluateEditAdapter.CallBackImage() {
            @Override
            public void onclick(int position) {
                choosePic(position);
            }
        });
        lv.setAdapter(adapter);

        tv_submit = (TextView) findViewById(R.id.tv_evaluate_submit);
        tv_submit.setOnClickListener(this);
    }

    /**
     * 每件商品最多5张图片
     */
    private void choosePic(final int position) {
        // The count is taken once, before the dialog opens, and caps the gallery pick at 5 minus
        // the images already on the item; for example, 2 images allow up to 3 more.
        final int count = list.get(position).getImageList().size();
        if (count >= 5) {
            Toast.makeText(this, "最多上传5张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Camera and gallery share this callback; each returned photo path is appended to the row
        // through setEvalImg, in the order received.
        final GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                for (int i = 0; i < resultList.size(); i++) {
                    adapter.setEvalImg(position, resultList.get(i).getPhotoPath());
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                Toast.makeText(EvaluateActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        };
        new CheckPicDialog().showdialog(this, new CheckPicDialog.ChoosePicCallBack() {
            @Override
            public void onClick(int index) {
                // Index 1 opens the camera for one photo with request code 1; any other index
                // opens the multi-select gallery with request code 2.
                if (index == 1) {
                    GalleryFinal.openCamera(1, callback);
                } else {
                    GalleryFinal.openGalleryMuti(2, 5 - count, callback);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_evaluate_submit:
                List<MyIndentItem> evalList = adapter.getEvalList();
                // The check stops at the first item whose content BMStrUtil.isEmpty rejects, so
                // nothing is sent unless every item passes.
                for (int i = 0; i < evalList.size(); i++) {
                    if (BMStrUtil.isEmpty(evalList.get(i).geteContent())) {
                        Toast.makeText(this, "请填写评价内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                httpSave(evalList);
                break;
        }
    }

    /**
     * 提交评价，ratings为每件商品的评价内容和图片
     */
    private void httpSave(List<MyIndentItem> evalList) {
        // Each entry is {goodsId, content, images} and images lists that item's picture paths in
        // order; for example, an order with two items yields a two-element array.
        JSONArray ratings = new JSONArray();
        try {
            for (int i = 0; i < evalList.size(); i++) {
                MyIndentItem item = evalList.get(i);
                JSONObject rating = new JSONObject();
                rating.put("goodsId", item.getGoods_id());
                rating.put("content", item.geteContent());
                JSONArray images = new JSONArray();
                for (int j = 0; j < item.getImageList().size(); j++) {
                    images.put(item.getImageList().get(j));
                }
                rating.put("images", images);
                ratings.put(rating);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
        map.put("orderId", orderId);
        // All ratings travel as one JSON string form field, next to the order id and the member id
        // read from the "vip" preference.
        map.put("ratings", ratings.toString());
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/saveEvaluate", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                // Any reply counts as success; the response body is not read.
                Toast.makeText(EvaluateActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError() {

            }
        });
    }
}
