/*
 * Shows the full article list handed in through setList in a ListView, and opens the details
 * screen for a tapped row, passing the article id as the "id" extra. setList has to be called
 * before the view is created, because onCreateView builds the adapter from the list field at once.
 */
package com.dranorex.jiangzao.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.CommunityDetailsActivity;
import com.dranorex.jiangzao.adapter.CommunityHotAdapter;
import com.dranorex.jiangzao.entity.CommunityHot;

import java.util.List;

public class CommunityAllFragment extends Fragment {

    private ListView lv;  //ListView
    private CommunityHotAdapter adapter;  //适配器
    private List<CommunityHot> list;  //数据源
    private Context context;  //上下文

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fg_community_all,null);
        context=getActivity();

        lv = (ListView) view.findViewById(R.id.lv_fg_community_all);
        // init reads both list and context, so the ListView lookup and the context assignment must
        // come first.
        init();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //跳转到详情
                CommunityHot community = list.get(position);
                // No header is added to this ListView, so the row position maps straight onto the
                // list index.
                Intent intent=new Intent(context,CommunityDetailsActivity.class);
                intent.putExtra("id",community.getId());
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 初始化ListView
     */
    private void init() {
        adapter = new CommunityHotAdapter(context,list);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public List<CommunityHot> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference without copying it; onCreateView later hands this same
     * list to the adapter.
     */
    public void setList(List<CommunityHot> list) {
        this.list = list;
    }

}
