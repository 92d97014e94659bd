/*
 * Shows the featured article list under a header that displays up to three category images and
 * titles, and keeps each article's like state in step with bus events. The parent sets the article
 * list and the category list before the view is created. onCreateView registers with the default
 * EventBus, attaches the adapter, fills the header and wires row taps to the details screen. A
 * sticky main-thread subscriber flips the liked flag and count of the matching article and
 * refreshes the adapter, and onDestroy unregisters.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.CommunityDetailsActivity;
import com.dranorex.jiangzao.adapter.CommunityHotAdapter;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.CommunityHot;
import com.dranorex.jiangzao.entity.CommunityTitle;
import com.dranorex.jiangzao.entity.EventBusBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 顶部按需在下面再加即可
 */

public class CommunityHotFragment extends Fragment {

    /**
     * The one, two and three image and text slots take list_title entries 0, 1 and 2.
     */
    private ImageView iv_hot, iv_one, iv_two, iv_three;  //顶部图片
    private TextView tv_one, tv_two, tv_three;  //顶部文字
    private ListView lv;  //ListView
    private CommunityHotAdapter adapter;  //适配器
    private List<CommunityHot> list;  //数据源
    private List<CommunityTitle> list_title;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_community_hot, null);
        context = getActivity();

        //注册 订阅者
        EventBus.getDefault().register(this);

        //找到Listview控件
        lv = (ListView) view.findViewById(R.id.lv_fg_community_hot);
        // Must run after lv is found, because it builds the adapter over list, which setList must
        // already have filled.
        init();

        //找到按需添加的顶部控件
        View head = View.inflate(context, R.layout.fg_community_hot_head, null);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_hot = (ImageView) head.findViewById(R.id.iv_fg_communtity_hot);
        iv_one = (ImageView) head.findViewById(R.id.iv_fg_communtity_hot_sister);
        tv_one = (TextView) head.findViewById(R.id.tv_fg_communtity_hot_sister);
        iv_two = (ImageView) head.findViewById(R.id.iv_fg_communtity_hot_language);
        tv_two = (TextView) head.findViewById(R.id.tv_fg_communtity_hot_language);
        iv_three = (ImageView) head.findViewById(R.id.iv_fg_communtity_hot_eat);
        tv_three = (TextView) head.findViewById(R.id.tv_fg_communtity_hot_eat);
        // Entries past index 2 are ignored, and with fewer than three entries the remaining slots
        // keep their layout defaults.
        for (int i = 0; i < list_title.size(); i++) {
            CommunityTitle community = list_title.get(i);
            String id = community.getId();
            if (i == 0) {
                ImageHelper.ImageLoader(context, community.getImage(), iv_one, R.drawable.community_one);
                // FIT_XY stretches the loaded image to fill the slot without keeping its aspect
                // ratio.
                iv_one.setScaleType(ImageView.ScaleType.FIT_XY);
                tv_one.setText(community.getTitle());
            } else if (i == 1) {
                ImageHelper.ImageLoader(context, community.getImage(), iv_two, R.drawable.community_one);
                iv_two.setScaleType(ImageView.ScaleType.FIT_XY);
                tv_two.setText(community.getTitle());
            } else if (i == 2) {
                ImageHelper.ImageLoader(context, community.getImage(), iv_three, R.drawable.community_one);
                iv_three.setScaleType(ImageView.ScaleType.FIT_XY);
                tv_three.setText(community.getTitle());
            }
        }

        //给ListView添加头部
        lv.addHeaderView(head);

        //给ListView设置监听
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //头部占用了位置, 需减去头部数量
                int index = position - lv.getHeaderViewsCount();
                // With one header, a tap on the header gives position 0 and index -1, which
                // returns here; the first article at position 1 maps to index 0.
                if (index < 0 || index >= list.size()) {
                    return;
                }
                //跳转到详情
                CommunityHot community = list.get(index);
                Intent intent = new Intent(context, CommunityDetailsActivity.class);
                intent.putExtra("id", community.getId());
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 初始化适配器ListView
     */
    private void init() {
        adapter = new CommunityHotAdapter(context, list);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    public List<CommunityHot> getList() {
        return list;
    }

    public void setList(List<CommunityHot> list) {
        this.list = list;
    }

    public List<CommunityTitle> getList_title() {
        return list_title;
    }

    public void setList_title(List<CommunityTitle> list_title) {
        this.list_title = list_title;
    }

    /**
     * Being sticky, an event posted before registration is still delivered once this fragment
     * registers; MAIN runs the handler on the UI thread, so the adapter can be refreshed directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(EventBusBean event) {
        // Only events whose id equals Contants.EVENT_COMMUNITY are handled, and their data is the
        // article id to toggle.
        if (event.getId().equals(Contants.EVENT_COMMUNITY)) {
            for (int i = 0; i < list.size(); i++) {
                // Every article with a matching id is toggled, so duplicated ids all change.
                if (list.get(i).getId().equals(event.getmData())) {
                    // Toggles the like: love "5" with ifClick 0 becomes ifClick 1 and love "6",
                    // and a second event turns it back to 0 and "5". The love string must parse as
                    // an integer.
                    if (list.get(i).getIfClick() == 0) {
                        list.get(i).setIfClick(1);
                        list.get(i).setLove("" + (Integer.valueOf(list.get(i).getLove()) + 1));
                    } else {
                        list.get(i).setIfClick(0);
                        list.get(i).setLove("" + (Integer.valueOf(list.get(i).getLove()) - 1));
                    }
                }
            }
            // The parent puts the same CommunityHot objects into both tab lists, so these changes
            // also show on the other tab once its adapter redraws.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView so the bus stops holding this fragment.
        EventBus.getDefault().unregister(this);
    }
}
