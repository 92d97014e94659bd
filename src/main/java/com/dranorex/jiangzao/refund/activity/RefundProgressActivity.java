/*
 * Shows the progress of one return as a horizontal step bar built from processList, plus a
 * RecyclerView of status entries. onCreate reads goodsReturnId from the intent and, if it is
 * present, posts it to the status-detail endpoint. Gson maps the reply into refundProBean, and
 * initData builds both views from it. When the adapter reports a courier type and number through
 * ReCallBack, httpSubmitExpress posts them and reloads the detail, so initData runs again with
 * fresh data. Umeng page tracking starts in onResume and ends in onPause.
 */
package com.dranorex.jiangzao.refund.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.refund.adapter.RefundProgressAdapter;
import com.dranorex.jiangzao.refund.entity.RefundProBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 退货进度
 */
public class RefundProgressActivity extends BaseActivity {

    private LinearLayout ll_state;
    private RecyclerView rv_re_progress;
    /**
     * Replaced by every detail response. initData reads it, so initData may only run after a
     * response has set it.
     */
    private RefundProBean refundProBean;
    private String returnId;  // 退货Id
    /**
     * Passed to both onPageStart and onPageEnd so the two tracking calls pair up.
     */
    private final String mPageName = "RefundProgressActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_refund_progress);
        // Views are bound before the request starts, because the response handler writes into
        // them.
        initialise();

        returnId = getIntent().getStringExtra("goodsReturnId");
        // Without the extra, no request is made and the screen keeps its empty views.
        if (returnId != null) {
            httpGetRefundDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    public void initialise() {
        setTitle("退款进度");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ll_state = (LinearLayout) findViewById(R.id.ll_state);
        rv_re_progress = (RecyclerView) findViewById(R.id.rv_re_progress);

    }

    private void initData() {
        // Clearing first matters because initData runs again after each courier submission.
        // Without it, each reload would add another full set of steps to the bar.
        ll_state.removeAllViews();
        // state
        int selectIndex = 0;
        List<RefundProBean.ProcessListBean> processList = refundProBean.getProcessList();
        for (int i = 0; i < processList.size(); i++) {
            if (processList.get(i).isIsChecked()) {
                selectIndex = i;
                break;
            }
        }
        for (int i = 0; i < processList.size(); i++) {
            RefundProBean.ProcessListBean processBean = processList.get(i);
            TextView tv_state = new TextView(this);
            tv_state.setText(processBean.getStatusName());
            tv_state.setTextAppearance(this, R.style.re_end);
            tv_state.setGravity(Gravity.CENTER);
            tv_state.setBackgroundColor(getResources().getColor(R.color.white));
            // A wrap_content width with weight 1 gives each step an equal share of the row's spare
            // width.
            tv_state.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // The padding is 20 px: on the left of the first step and on the right of the last.
            // Because of the else-if, a single-step list gets only the left padding.
            if (i == 0) {
                tv_state.setPadding(20, 0, 0, 0);
            } else if (i == processList.size() - 1) {
                tv_state.setPadding(0, 0, 20, 0);
            }
            // Every step except the last gets the re_s02 arrow by default; the branches below may
            // swap it for another.
            if (i != processList.size() - 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.re_s02);
                tv_state.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            // Example with 4 steps and step 2 checked: step 0 keeps re_end with re_s02, step 1
            // switches to re_s03, step 2 gets re_do, the gray background and re_s01, and step 3
            // gets re_wait with no arrow.
            if (i < selectIndex) {
                if (selectIndex == i + 1) {
                    Drawable drawableRight = getResources().getDrawable(R.drawable.re_s03);
                    tv_state.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                }
            } else if (i == selectIndex) {
                tv_state.setTextAppearance(this, R.style.re_do);
                tv_state.setBackgroundColor(getResources().getColor(R.color.re_gray_bg));
                if (i != processList.size() - 1) {
                    Drawable drawableRight = getResources().getDrawable(R.drawable.re_s01);
                    tv_state.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                }
            } else {
                // Steps after the selected one use re_wait, and only those before the last keep an
                // arrow.
                if (i > selectIndex && i < processList.size() - 1) {
                    tv_state.setTextAppearance(this, R.style.re_wait);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.re_s02);
                    tv_state.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                } else {
                    tv_state.setTextAppearance(this, R.style.re_wait);
                }
            }
            ll_state.addView(tv_state);

        }
        // recyclerView
        RefundProgressAdapter.ReCallBack reCallBack = new RefundProgressAdapter.ReCallBack() {
            @Override
            public void onSubClick(String exType, String exSn) {
                httpSubmitExpress(exType, exSn);
            }
        };
        // The status list and return type go to the adapter with the callback, which sends entered
        // courier data back to httpSubmitExpress.
        RefundProgressAdapter progressAdapter = new RefundProgressAdapter(this, refundProBean.getStatusList(),
                refundProBean.getReturnType(), reCallBack);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_re_progress.setLayoutManager(layoutManager);
        rv_re_progress.setAdapter(progressAdapter);
    }

    // 获取退货详情
    private void httpGetRefundDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsReturnId", returnId);
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/queryReturnStatusDetail", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                Gson gson = new Gson();
                // The reply is mapped straight into RefundProBean, and both views are rebuilt from
                // it.
                refundProBean = gson.fromJson(json, RefundProBean.class);
                initData();
            }

            @Override
            public void onError() {

            }
        });
    }

    // 提交物流
    private void httpSubmitExpress(String exType, String exSn) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsReturnId", returnId);
        map.put("courierType", exType);
        map.put("courierNumber", exSn);
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/saveReturnCourier", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                // The reply body is not read. Any response triggers a fresh detail request, so the
                // views are rebuilt from the server's current state.
                httpGetRefundDetail();
            }

            @Override
            public void onError() {
            }
        });
    }

}
