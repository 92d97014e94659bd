/*
 * Lists the signed-in member's product reviews: initialise sets up the title bar, a retry handler
 * and the views, then initData posts the member id stored under the vip preference and turns the
 * JSON reply into review entries for a RecyclerView. A failed request shows the base activity's
 * network-error state, whose retry control reruns initData, and a received reply hides it again.
 * When the reply holds no reviews, the empty-state layout is shown in place of the list. Analytics
 * page tracking runs between onResume and onPause.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.EvaluateAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.MyEvaluate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:我的评价
 */

public class MyEvaluateActivity extends BaseActivity {

    private EvaluateAdapter adapter;
    /**
     * Created once in initialise; each response's entries are appended to it, and the same list is
     * given to a new adapter.
     */
    private List<MyEvaluate> list;
    private RecyclerView rv;
    private RelativeLayout rl;

    private final String mPageName = "MyEvaluateActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_my_evaluate);
        initialise();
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

    @Override
    public void initialise() {
        setTitle(R.string.my_evaluate);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registers the retry action shown with the network-error state; it calls initData again
        // with the same member id.
        setInternetRefreshNoBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        rv = (RecyclerView) findViewById(R.id.rv_my_evaluate);
        rl = (RelativeLayout) findViewById(R.id.rl_my_evaluate);
        list = new ArrayList<>();
        // Runs last because the response callback writes to rv, rl and list.
        initData();
    }



    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/getMyRating", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Hidden before parsing, so the error state clears even if the JSON below
                    // fails to parse.
                    setInternetState(View.GONE);
                    Log.i("evaluate", response);
                    JSONObject object = new JSONObject(response);
                    // A missing list key or a missing required string field throws JSONException,
                    // which is caught below; entries already added stay in the list, but no
                    // adapter is set for this response.
                    JSONArray array = object.getJSONArray("list");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        MyEvaluate my = new MyEvaluate();
                        my.setGoodsId(data.getString("goodsId"));
                        my.setTitle(data.getString("goodsName"));
                        my.setContext(data.getString("goodsAttributeValue"));
                        my.setImage(data.getString("defaultPath"));
                        my.setText(data.getString("orderCommentContent"));
                        // Collects up to five comment images in the order one to five, skipping
                        // any that are JSON null or empty; for example, if only commentImage1 and
                        // commentImage3 hold paths, the list is those two in that order.
                        ArrayList<String> imageL = new ArrayList<>();
                        // isNull is tested first because a JSON null would otherwise pass the
                        // emptiness check.
                        if (!data.isNull("commentImage1") && !data.getString("commentImage1").isEmpty()) {
                            Log.i("evaluate","每个图片的数据1:"+data.getString("commentImage1"));
                            imageL.add(data.getString("commentImage1"));
                        }
                        if (!data.isNull("commentImage2") && !data.getString("commentImage2").isEmpty()) {
                            Log.i("evaluate","每个图片的数据2:"+data.getString("commentImage2"));
                            imageL.add(data.getString("commentImage2"));
                        }
                        if (!data.isNull("commentImage3") && !data.getString("commentImage3").isEmpty()) {
                            Log.i("evaluate","每个图片的数据3:"+data.getString("commentImage3"));

                            imageL.add(data.getString("commentImage3"));
                        }
                        if (!data.isNull("commentImage4") && !data.getString("commentImage4").isEmpty()) {
                            Log.i("evaluate","每个图片的数据4:"+data.getString("commentImage4"));

                            imageL.add(data.getString("commentImage4"));
                        }
                        if (!data.isNull("commentImage5") &&!data.getString("commentImage5").isEmpty()) {
                            Log.i("evaluate","每个图片的数据5:"+data.getString("commentImage5"));

                            imageL.add(data.getString("commentImage5"));
                        }
                        my.setList(imageL);
                        list.add(my);
                    }
                    adapter = new EvaluateAdapter(MyEvaluateActivity.this, list);
                    rv.setLayoutManager(new LinearLayoutManager(MyEvaluateActivity.this));
                    rv.setAdapter(adapter);
                    // The adapter is set even when the list is empty; visibility then swaps
                    // between the list and the empty-state layout rl.
                    if (list.size() == 0) {
                        rv.setVisibility(View.GONE);
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                        rl.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // Shows the network-error state, whose retry handler was registered in initialise.
                setInternetState(View.VISIBLE);
            }
        });
    }
}
