/*
 * Shows an activity page in a WebView, using the activity id that onCreate reads from the JPush
 * notification's extra JSON. initStart first fetches a random id, saves an MD5 key under "key" in
 * preferences, and only then calls initialise. initialise wires the back button and a
 * WebViewClient that opens links with "goodsId" in GoodsDetailActivity. It then asks the server
 * for the activity and loads its "activityUrl", or its "details" field as a URL when that is null.
 * If no member id is stored, "-1" is sent and also saved as the member id.
 */
package com.dranorex.jiangzao.activity.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.api.JPushInterface;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends BaseActivity {

    private WebView wv;
    private String id,loadUrl,title;
    private final String mPageName = "DetailsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so the id is set before any base setup. A push without
        // extras, or without the extra JSON, leaves the id null.
        Intent intent= getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // A missing extra falls back to "{}", which has no ecGoodsActivityId. getString then
            // throws, the exception is caught, and id stays null.
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                id = jsonObject.getString("ecGoodsActivityId");
                Log.i("DetailsActivity",id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_details);
        // initialise is not called directly: the screen is set up only after the random-id request
        // replies. If that request fails, the title bar and WebView are never wired.
        initStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( mPageName );
        MobclickAgent.onResume( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( mPageName );
        MobclickAgent.onPause( this );
    }

    private void initStart() {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("","");
        HttpHelper.StartOneHttp(DetailsActivity.this, "https://www.mall.example/spring/em/api/getRandomId", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    String randomId=jsonObject.getString("randomId");
                    // The key is "NAME", the current date from MyUtil and the server's randomId
                    // joined together, then hashed with MyUtil.md5. It is saved under "key" before
                    // initialise sends any request.
                    String k = "NAME"+ MyUtil.getCurrentDate()+randomId;
                    String fkey = MyUtil.md5(k);
                    Log.i("startActivity","时间："+MyUtil.getCurrentDate());
                    MyUtil.writePreferences(DetailsActivity.this,"key",fkey);
                    initialise();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError() {
            }
        });
    }
    @Override
    public void initialise() {
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wv = (WebView) findViewById(R.id.wv_details);
        //如果不设置WebViewClient，请求会跳转系统浏览器
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag;
                // Only URLs containing "goodsId" open the native goods screen. The id is the
                // value of the goodsId parameter, so for "...?from=a&goodsId=42" it is "42".
                if (url.contains("goodsId")){
                    // contains matches "goodsId" anywhere in the URL. getQueryParameter returns
                    // null when goodsId is not a query parameter, so the extra can be null.
                    String goodsId=Uri.parse(url).getQueryParameter("goodsId");
                    Intent intent=new Intent(DetailsActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("id",goodsId);
                    startActivity(intent);
                    flag=true;
                }else {
                    flag=false;
                }
                return flag;
            }
        });

        String vip=MyUtil.readPreferences(this,"vip");
        final Map<String, String> map;
        // With no stored member id, "-1" is sent and written to "vip". Later screens then read
        // "-1", and CommunityDetailsActivity skips share statistics for it.
        if (BMStrUtil.isEmpty(vip)){
            map = new HashMap<String, String>();
            map.put("ecGoodsActivityId",id);
            map.put("ecMemberId","-1");
            MyUtil.writePreferences(this,"vip","-1");
        }else {
            map = new HashMap<String, String>();
            map.put("ecGoodsActivityId",id);
            map.put("ecMemberId",vip);
        }
        Log.i("details","活动id："+id);
        Log.i("details","会员id："+vip);
        HttpHelper.postHttp(this, "https://www.mall.example/spring/em/api/getActivityDetail", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                Log.i("details","数据："+json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject byId=jsonObject.getJSONObject("byId");
                    // The title comes from the reply, so the bar has no title until the reply
                    // arrives.
                    setTitle(byId.getString("activityName"));
                    // isNull is true both for a missing key and for a JSON null. In that case the
                    // "details" string is loaded as a URL.
                    if (byId.isNull("activityUrl")) {
                        loadUrl = byId.getString("details");
                        wv.loadUrl(loadUrl);
                    } else {
                        loadUrl = byId.getString("activityUrl");
                        wv.loadUrl(loadUrl);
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
}
