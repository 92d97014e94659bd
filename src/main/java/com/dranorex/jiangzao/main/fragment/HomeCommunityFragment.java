/*
 * Builds the community screen: a TabLayout over a ViewPager with a featured page and an
 * all-articles page. onCreateView finds the views and starts initData, which posts the member id
 * to the articles endpoint. The response is parsed into category entries and article entries, and
 * only after a successful parse does initlist create both page fragments, hand them their lists
 * and attach the pager adapter. Until then the pager has no adapter.
 */
package com.dranorex.jiangzao.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.CommunityPageFragmentAdapter;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.utils.StatusBarCompat;
import com.dranorex.jiangzao.entity.CommunityHot;
import com.dranorex.jiangzao.entity.CommunityTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCommunityFragment extends Fragment {
    private TabLayout tab_community;//按钮
    private ViewPager vp_community; //页面
    private List<Fragment> list;  //fragment的list集合
    /**
     * Holds the first ten articles of the response, as the same objects that list_two holds.
     */
    private List<CommunityHot> list_one;  //部分的list
    private List<CommunityHot> list_two;  //全部的list
    private Context context;  //上下文
    private List<CommunityTitle> list_title;  //CommunityTitle

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_community, null);
        context = getActivity();

        View view_statebar = view.findViewById(R.id.view_statebar);
        StatusBarCompat.setUserStatusBarHeight(getActivity(), view_statebar);

        tab_community = (TabLayout) view.findViewById(R.id.tab_home_community);
        vp_community = (ViewPager) view.findViewById(R.id.vp_home_community);

        initData();
        return view;
    }

    /**
     * 请求服务器获取数据
     */
    private void initData() {
        // Fresh lists on each call, so a later response does not append to the lists of an earlier
        // one.
        list_title = new ArrayList<>();
        list_one = new ArrayList<>();
        list_two = new ArrayList<>();
        //请求服务器获取数据
        Map<String, String> map = new HashMap<String, String>();
        map.put("ecMemberId", MyUtil.readPreferences(context, "vip"));
        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/getArticles", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String result) {
                try {
                    // A missing key or a non-number ifClick throws JSONException, which is caught
                    // below, so one bad article drops the whole response and no pages are built.
                    JSONObject jsonObject = new JSONObject(result);

                    //顶部的数据
                    JSONArray array_tltle = jsonObject.getJSONArray("ecArticleClassList");
                    // Each element of ecArticleClassList becomes one CommunityTitle; the featured
                    // page's header shows at most the first three.
                    for (int i = 0; i < array_tltle.length(); i++) {
                        JSONObject json_tltle = array_tltle.getJSONObject(i);
                        CommunityTitle title = new CommunityTitle();
                        title.setTitle(json_tltle.getString("articleClassName"));
                        title.setImage(json_tltle.getString("articleClassPath"));
                        title.setId(json_tltle.getString("articleClassId"));
                        list_title.add(title);
                    }

                    //文章列表
                    JSONArray array = jsonObject.getJSONArray("ecArticleList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject article = array.getJSONObject(i);

                        //遍历出来 增加到 CommunityHot
                        CommunityHot community = new CommunityHot();
                        community.setId(article.getString("articleId"));
                        community.setImage_title(article.getString("iconPath"));
                        community.setTitle_all(article.getString("articleClassName"));
                        community.setTitle(article.getString("articleTitle"));
                        community.setImage(article.getString("imgPath"));
                        community.setContext(article.getString("summary"));
                        community.setIfClick(article.getInt("ifClick"));

                        String count = article.getString("articleCount");
                        // An empty count is stored as "0" so the like toggle on the featured page
                        // can parse it as an integer.
                        if (BMStrUtil.isEmpty(count)) {
                            count = "0";
                        }
                        community.setLove(count);
                        // Keeps only the first ten characters of releaseTime to match the
                        // yyyy-MM-dd pattern; a value shorter than ten characters makes substring
                        // throw.
                        String date = article.getString("releaseTime").substring(0, 10);
                        String time = "" + MyUtil.getTime(date, "yyyy-MM-dd");
                        community.setTime(time);
                        community.setFlag("0");

                        //精品
                        if (i < 10) {
                            // Articles at index 0 to 9 also go to the featured list; the same
                            // object is added to both lists, not a copy.
                            list_one.add(community);
                        }
                        //全部
                        list_two.add(community);
                    }
                    // Runs only after both loops finish, so the child fragments receive complete
                    // lists before their views are created.
                    initlist();
                } catch (JSONException e) {
                    // On a parse failure the stack trace is printed and initlist is skipped,
                    // leaving the pager empty.
                    e.printStackTrace();
                }
            }

            // onError does nothing, so a failed request also leaves the pager without pages.
            @Override
            public void onError() {
            }
        });
    }

    /**
     * 创建页面
     */
    private void initlist() {
        list = new ArrayList<>();

        //创建页面fragment 精品页面
        CommunityHotFragment fragment_one = new CommunityHotFragment();
        // These setters must run before the fragments create their views, since both read these
        // lists in onCreateView.
        fragment_one.setList(list_one);
        fragment_one.setList_title(list_title);

        //创建页面fragment 全部页面
        CommunityAllFragment fragment = new CommunityAllFragment();
        fragment.setList(list_two);

        //添加页面
        list.add(fragment_one);
        list.add(fragment);

        //tab的名称
        List<String> lTitle = new ArrayList<>();
        // Tab titles in the same order as the fragments in list: featured first, all second.
        lTitle.add("精选");
        lTitle.add("全部");

        CommunityPageFragmentAdapter adapter = new CommunityPageFragmentAdapter(getFragmentManager(), list, lTitle);
        // setupWithViewPager below builds the tabs from this adapter's page titles, so the adapter
        // is set first.
        vp_community.setAdapter(adapter);
        //将TabLayout和ViewPage结合
        tab_community.setupWithViewPager(vp_community);
    }
}
