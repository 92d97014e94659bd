/*
 * Shows the help center list. initialise sets the title and back button, finds the RecyclerView
 * and calls initData. initData posts to the server and turns each entry's problemId and
 * problemName into a Help in list, then attaches an adapter. Tapping a row opens
 * SetHelpDetailsActivity with that entry's id in the "id" extra.
 */
package com.dranorex.jiangzao.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.mine.adapter.HelpAdapter;
import com.dranorex.jiangzao.mine.entity.Help;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:帮助中心
 */
public class SetHelpActivity extends BaseActivity implements View.OnClickListener {
    private final String mPageName = "SetHelpActivity";

    /**
     * Filled by the response parser and read by the item click callback, so the adapter positions
     * index straight into it.
     */
    private List<Help> list;
    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_set_help);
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

        setTitle(R.string.set_help);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rv = findViewById(R.id.rv_help);
        // The list is loaded asynchronously; the RecyclerView stays empty until the response
        // arrives.
        initData();

    }

    private void initData() {
        // Recreated on each initData call, so earlier entries are dropped.
        list=new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/getHelpList", params, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                Log.i("help", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getJSONArray and getString throw on a missing key. The catch then skips the
                    // adapter setup, leaving the list unshown even if some entries were already
                    // parsed.
                    JSONArray helpArray = json.getJSONArray("ecProblemList");
                    for (int i = 0; i < helpArray.length(); i++) {
                        JSONObject help = helpArray.getJSONObject(i);
                        Help h = new Help();
                        h.setId(help.getString("problemId"));
                        h.setName(help.getString("problemName"));
                        list.add(h);
                    }
                    // The callback looks the id up by position in list. For example, tapping the
                    // third row (pos 2) sends the problemId of the third array element.
                    HelpAdapter adapter = new HelpAdapter(SetHelpActivity.this, list, new HelpAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            String id = list.get(pos).getId();
                            Intent intent = new Intent(SetHelpActivity.this, SetHelpDetailsActivity.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                    });
                    // The layout manager and adapter are attached only after parsing succeeds.
                    rv.setLayoutManager(new LinearLayoutManager(SetHelpActivity.this));
                    rv.setAdapter(adapter);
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
    public void onClick(View view) {
        switch (view.getId()) {
        }

    }
}
