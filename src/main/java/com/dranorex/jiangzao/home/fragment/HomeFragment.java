/*
 * Shows one navigation tab of the home page as a pull-to-refresh list. On creation, refresh or a
 * tap on the no-network view, initData posts the tab's id and hands the response to initJson.
 * initJson first splits "ecColumnList" into the notice column and the body rows, then fills each
 * body row from a top-level array keyed by that row's columnId. It also builds a banner header and
 * finally installs a new HomeAdapter over the shared list and list_vp fields. Both fields must
 * exist before the first response arrives, because every response clears and refills them.
 */
package com.dranorex.jiangzao.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.entity.HomePageAct;
import com.dranorex.jiangzao.entity.HomePageHerald;
import com.dranorex.jiangzao.entity.HomePageImage;
import com.dranorex.jiangzao.entity.HomePageItemTwo;
import com.dranorex.jiangzao.entity.HomePageNoTitleItem;
import com.dranorex.jiangzao.entity.HomePageNoTitleItemchild;
import com.dranorex.jiangzao.entity.HomePageOne;
import com.dranorex.jiangzao.entity.HomePageOneItem;
import com.dranorex.jiangzao.entity.HomePageTwoItem;
import com.dranorex.jiangzao.entity.HomePageVideo;
import com.dranorex.jiangzao.entity.HomePageVp;
import com.dranorex.jiangzao.home.adapter.HomeAdapter;
import com.dranorex.jiangzao.home.entity.HomeColun;
import com.dranorex.jiangzao.home.entity.HomeViewPage;
import com.dranorex.jiangzao.home.entity.Twelve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener{
    /**
     * Rows handed to HomeAdapter: after a successful parse, index 0 is the "BUNDLE" header and the
     * body rows follow in response order.
     */
    private List<HomePageOne> list;
    /**
     * Holds the single header page built by each parse.
     */
    private List<HomeViewPage> list_vp;
    private HomeAdapter adapter;
    private Context context;

    /**
     * Navigation id taken from the "resId" argument and sent as navigationId.
     */
    public String fg_id;
    private XRecyclerView rv_home;
    /**
     * Made visible when a request fails; tapping it sends the request again.
     */
    private LinearLayout ll_no_internet;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fg_home,null);
        context=getActivity();
        rv_home= (XRecyclerView) v.findViewById(R.id.rc_fg_home_one);
        // Both views must be found before initRvListener, which attaches listeners to each of
        // them.
        ll_no_internet= (LinearLayout) v.findViewById(R.id.ll_no_internet);
        initRvListener();

        // Created before initData because the response callback clears and refills these lists.
        list=new ArrayList<>();
        list_vp=new ArrayList<>();

        // The fragment must be created with an arguments Bundle; otherwise getArguments() returns
        // null and this line throws a NullPointerException.
        fg_id=getArguments().getString("resId");
        initData();

        return v;
    }

    private void initRvListener() {
        // Load-more is turned off, so a pull-to-refresh, which reloads the whole page, is the only
        // way to fetch data again.
        rv_home.setLoadingMoreEnabled(false);
        rv_home.setRefreshProgressStyle(22);
        rv_home.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Retries with the same request as a pull-to-refresh.
        ll_no_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               initData();
            }
        });
    }

    private void initData() {
        // The request is sent only when BMStrUtil.isEmpty reports the id as non-empty.
        if (!BMStrUtil.isEmpty(fg_id)){
            Map<String,String> map=new HashMap<>();
            Log.i("HomePageOne",fg_id);
            map.put("navigationId",fg_id);
            // The coordinates are sent as empty strings.
            map.put("pointX","");
            map.put("pointY","");
            HttpHelper.postIntentHttp(context, "https://www.shop.example/spring/em/api/getIndexPageData", map, new HttpHelper.Callback() {
                @Override
                public void onResponse(String json) {
                        ll_no_internet.setVisibility(View.GONE);
                    // Clearing first makes a refresh replace the page instead of appending a
                    // second copy of every row.
                    list.clear();
                    list_vp.clear();
                    initJson(json);


                }

                @Override
                public void onError() {
                    // On failure the lists and adapter stay as they were; only the retry view is
                    // shown and the spinner is stopped.
                    ll_no_internet.setVisibility(View.VISIBLE);
                    rv_home.refreshComplete();
                }
            });
        }
    }

    /**
     * Two passes: first sort columns into the single COL header and the body rows, then read each
     * body row's elements from the top-level array keyed by its columnId. Any JSONException aborts
     * the rest; the adapter is then told of the partly filled lists and the refresh ends.
     */
    private void initJson(String json) {
        try {
            JSONObject jsonObject=new JSONObject(json);
            // The response must contain "ecColumnList"; if it does not, the catch runs and no rows
            // are added.
            JSONArray array_list=jsonObject.getJSONArray("ecColumnList");
            HomeViewPage titlePage=new HomeViewPage();
            HomeColun colun=new HomeColun();
            // A single list is shared by every COL entry: each later COL entry overwrites the
            // name, picture and type but appends its element names to this same list.
            ArrayList<String>  noticeList=new ArrayList<>();
            List<HomePageOne> list_one=new ArrayList<>();
            for(int i=0;i<array_list.length();i++){
                JSONObject object=array_list.getJSONObject(i);
                String state=object.getString("columModal");
                if(state.equals("COL")){
                    String state_id = object.getString("columnId");
                    colun.setColun_name(object.getString("columnName"));
                    colun.setColun_notice(object.getString("picturePath"));
                    colun.setColun_type(object.getString("elementType"));
                    // A column's elements sit at the top level of the response under the column's
                    // id, not inside the column object.
                    JSONArray array=jsonObject.getJSONArray(state_id);
                    for(int j=0;j<array.length();j++){
                        JSONObject jobject=array.getJSONObject(j);
                        noticeList.add(jobject.getString("columnElementName"));
                    }

                    colun.setNoticeList(noticeList);
                }else{
                    HomePageOne one=new HomePageOne();
                    one.setId(object.getString("columnId"));
                    one.setTitle(object.getString("columnName"));
                    one.setIv_title(object.getString("picturePath"));
                    one.setType_title(object.getString("ifShowTitle"));
                    one.setType(object.getString("columModal"));
                    one.setType_state(object.getString("elementType"));
                    Log.i("shuju","fragment的状态"+one.getType_state());
                    one.setFlag(object.getString("buyStart"));
                    one.setImage_twelve(object.getString("coverPicture"));
                    // The time text joins the two fields with a space, e.g. "10:00" and "Mon" give
                    // "10:00 Mon".
                    one.setTv_title_time(object.getString("startTimeStr")+" "+object.getString("dayOfWeek"));
                    one.setTv_title_time(object.getString("startTimeStr")+" "+object.getString("dayOfWeek"));
                    // A row is dropped only when buyStart is "true" and the modal is "ROWR"; e.g.
                    // ROWR with buyStart "false" is kept, and ROW with buyStart "true" is kept.
                    if(!object.getString("buyStart").equals("true") || !object.getString("columModal").equals("ROWR")){
                        list_one.add(one);
                    }
                }
            }
            for (int i = 0; i < list_one.size(); i++) {
                // Fresh lists for each row, so no row shares element lists with another.
                List<HomePageImage> list_image = new ArrayList<>();
                List<HomePageOneItem> list_goods = new ArrayList<>();
                List<HomePageVideo> list_video = new ArrayList<>();
                List<HomePageImage> list_act = new ArrayList<>();
                List<HomePageTwoItem> list_shop = new ArrayList<>();
                List<HomePageImage> list_comm = new ArrayList<>();
                List<HomePageNoTitleItemchild> list_notitle = new ArrayList<>();
                HomePageNoTitleItem noTitleItem = new HomePageNoTitleItem();
                List<HomePageItemTwo> list_two = new ArrayList<>();
                List<HomePageHerald> list_herald = new ArrayList<>();
                List<HomePageAct> list_activity_goods = new ArrayList<>();
                List<Twelve> list_twelve = new ArrayList<>();
                HomePageOne one = list_one.get(i);
                // If a row has no array under its id, getJSONArray throws, which skips this row,
                // every later row and the banners.
                JSONArray array = jsonObject.getJSONArray(one.getId());
                for (int j = 0; j < array.length(); j++) {
                    // The type is the row's columModal, so every element of a row takes the same
                    // branch.
                    String type = one.getType();
                    JSONObject object = array.getJSONObject(j);
                    // The "L1R2", "L2R1" and "FOUR" branches parse elements the same way into
                    // list_image.
                    if (type.equals("L1R2")) {
                        HomePageImage image = new HomePageImage();
                        image.setImage(object.getString("picturePath"));
                        image.setId(object.getString("elementUrl"));
                        image.setId_need(object.getString("foreignId"));
                        // Each image carries the row's elementType as its state.
                        image.setState(one.getType_state());
                        // A JSON null or an empty string means a goods detail; otherwise linkType
                        // must be an object with a "name".
                        if (object.isNull("linkType") || BMStrUtil.isEmpty(object.getString("linkType"))) {
                            image.setIsGoods("DETAIL");
                        } else {
                            image.setIsGoods(object.getJSONObject("linkType").getString("name"));
                        }
                        list_image.add(image);
                    } else if (type.equals("L2R1")) {
                        HomePageImage image = new HomePageImage();
                        image.setImage(object.getString("picturePath"));
                        image.setId(object.getString("elementUrl"));
                        image.setId_need(object.getString("foreignId"));
                        image.setState(one.getType_state());
                        if (object.isNull("linkType") || BMStrUtil.isEmpty(object.getString("linkType"))) {
                            image.setIsGoods("DETAIL");
                        } else {
                            image.setIsGoods(object.getJSONObject("linkType").getString("name"));
                        }
                        list_image.add(image);
                    } else if (type.equals("FOUR")) {
                        HomePageImage image = new HomePageImage();
                        image.setImage(object.getString("picturePath"));
                        image.setId(object.getString("elementUrl"));
                        image.setId_need(object.getString("foreignId"));
                        image.setState(one.getType_state());
                        if (object.isNull("linkType") || BMStrUtil.isEmpty(object.getString("linkType"))) {
                            image.setIsGoods("DETAIL");
                        } else {
                            image.setIsGoods(object.getJSONObject("linkType").getString("name"));
                        }
                        list_image.add(image);

                    } else if (type.equals("ROW")) {
                        // A "ROW" row is further split by its elementType, and each kind fills its
                        // own list.
                        String type_state = one.getType_state();
                        if (type_state.equals("ACT")) {
                            HomePageImage image = new HomePageImage();
                            image.setImage(object.getString("picturePath"));
                            image.setId_need(object.getString("foreignId"));
                            image.setId(object.getString("elementUrl"));
                            list_act.add(image);
                        } else if (type_state.equals("COMM")) {
                            HomePageImage image = new HomePageImage();
                            image.setImage(object.getString("picturePath"));
                            image.setId(object.getString("elementUrl"));
                            image.setId_need(object.getString("foreignId"));
                            list_comm.add(image);
                        } else if (type_state.equals("GOOD")) {
                            HomePageOneItem goods = new HomePageOneItem();
                            goods.setImage(object.getString("picturePath"));
                            goods.setId(object.getString("elementUrl"));
                            // A JSON null promotionPrice becomes an empty money string instead of
                            // being read as text.
                            if (object.isNull("promotionPrice")) {
                                goods.setMoney("");
                            } else {
                                goods.setMoney(object.getString("promotionPrice"));
                            }
                            goods.setMoney_old(object.getString("attributePrice"));
                            goods.setTitle(object.getString("goodsName"));
                            // Joins the secondary name and the attribute value with a space, e.g.
                            // "Cream" and "50ml" give "Cream 50ml".
                            goods.setContext(object.getString("goodsSecondaryName") + " " + object.getString("goodsAttributeValue"));
                            goods.setId_need(object.getString("foreignId"));
                            // getBoolean throws if ifPromotion is missing or is not a boolean,
                            // which aborts the parse.
                            goods.setMoney_flag(object.getBoolean("ifPromotion"));
                            List<String> listLabel = new ArrayList<>();
                            JSONArray array_label = object.getJSONArray("labelList");
                            for (int a = 0; a < array_label.length(); a++) {
                                JSONObject obj = array_label.getJSONObject(a);
                                listLabel.add(obj.getString("labelName"));
                            }
                            goods.setListLabel(listLabel);
                            list_goods.add(goods);
                        } else if (type_state.equals("SHOP")) {
                            HomePageTwoItem shop = new HomePageTwoItem();
                            // The salon id also keys a top-level array of the salon's tags.
                            String id_two = object.getString("beautysalonId");
                            shop.setId(id_two);
                            // The full address is province, city, county and street joined with no
                            // separator, with HTML entities decoded to plain text.
                            shop.setTitle(Html.fromHtml(object.getString("provincial") + object.getString("city") + object.getString("county") + object.getString("address")).toString());
                            JSONArray jsonArray = jsonObject.getJSONArray(id_two);
                            StringBuilder sb = new StringBuilder();
                            for (int a = 0; a < jsonArray.length(); a++) {
                                JSONObject tag = jsonArray.getJSONObject(a);
                                // Every tag but the last gets a trailing "/"; e.g. 3 tags give
                                // "a/b/c".
                                if (a == jsonArray.length() - 1) {
                                    sb.append(Html.fromHtml(tag.getString("labelName")).toString());
                                } else {
                                    sb.append(Html.fromHtml(tag.getString("labelName")).toString() + "/");
                                }
                            }
                            shop.setContext(sb.toString());
                            shop.setImage(object.getString("defaultImage"));
                            // Unlike the other kinds, a shop's id_need is the column id, not the
                            // element's foreignId.
                            shop.setId_need(one.getId());
                            list_shop.add(shop);
                        } else if (type_state.equals("VIDEO")) {
                            HomePageVideo video = new HomePageVideo();
                            video.setTitle(Html.fromHtml(object.getString("columnElementName")).toString());
                            video.setContext(Html.fromHtml(object.getString("remark")).toString());
                            video.setImage(object.getString("picturePath"));
                            video.setId(object.getString("videoPath"));
                            video.setId_need(object.getString("foreignId"));
                            list_video.add(video);
                        } else if (type_state.equals("EXPAND")) {
                            // Every Twelve in a row gets the same id and image from the row
                            // itself.
                            Twelve twe = new Twelve();
                            twe.setId(one.getId());
                            twe.setImage(one.getImage_twelve());
                            twe.setNeed_id(object.getString("foreignId"));
                            // Trace for a row with 3 elements: the first goes in because the list
                            // is empty. For the second and third, the only entry has the same row
                            // id, so the inner loop adds nothing. A row therefore holds at most
                            // one Twelve, and it carries the first element's foreignId.
                            if (list_twelve.size() == 0) {
                                list_twelve.add(twe);
                            } else {
                                for (int a = 0; a < list_twelve.size(); a++) {
                                    if (!list_twelve.get(a).getId().equals(twe.getId())) {
                                        list_twelve.add(twe);
                                    }
                                }
                            }
                        }
                    } else if (type.equals("LRS")) {
                        HomePageNoTitleItemchild noTitle = new HomePageNoTitleItemchild();
                        // There is one container per row, and its image is the row's title
                        // picture; each element becomes a child.
                        noTitleItem.setImage(one.getIv_title());
                        noTitle.setImage(object.getString("picturePath"));
                        noTitle.setTitle(object.getString("goodsName"));
                        noTitle.setId_need(object.getString("foreignId"));
                        if (object.isNull("promotionPrice")) {
                            noTitle.setMoney("");
                        } else {
                            noTitle.setMoney(object.getString("promotionPrice"));
                        }
                        noTitle.setMoney_flag(object.getBoolean("ifPromotion"));
                        noTitle.setMoney_old(object.getString("attributePrice"));
                        noTitle.setGoods_id(object.getString("elementUrl"));
                        list_notitle.add(noTitle);
                    } else if (type.equals("ORTC")) {
                        HomePageItemTwo itemTwo = new HomePageItemTwo();
                        itemTwo.setImage(object.getString("picturePath"));
                        // The attributePrice stored as money here is replaced just below by
                        // promotionPrice or by an empty string; attributePrice is kept as
                        // money_old.
                        itemTwo.setMoney(object.getString("attributePrice"));
                        itemTwo.setId_need(object.getString("foreignId"));
                        if (object.isNull("promotionPrice")) {
                            itemTwo.setMoney("");
                        } else {
                            itemTwo.setMoney(object.getString("promotionPrice"));
                        }
                        itemTwo.setMoney_flag(object.getBoolean("ifPromotion"));
                        itemTwo.setMoney_old(object.getString("attributePrice"));
                        itemTwo.setTitle(object.getString("goodsName"));
                        itemTwo.setContext(object.getString("goodsSecondaryName"));
                        itemTwo.setGoods_id(object.getString("elementUrl"));
                        List<String> list_itemTwo = new ArrayList<>();
                        JSONArray array_two = object.getJSONArray("labelList");
                        for (int a = 0; a < array_two.length(); a++) {
                            JSONObject obj = array_two.getJSONObject(a);
                            list_itemTwo.add(obj.getString("labelName"));
                        }
                        itemTwo.setList(list_itemTwo);
                        list_two.add(itemTwo);

                    } else if (type.equals("ROWR")) {
                        // Rows reach this branch only when their buyStart is not "true", because
                        // the first pass dropped the others.
                        HomePageHerald herald = new HomePageHerald();
                        if (object.isNull("promotionPrice")) {
                            herald.setMoney("");
                        } else {
                            herald.setMoney(object.getString("promotionPrice"));
                        }
                        herald.setId_need(object.getString("foreignId"));
                        herald.setMoney_flag(object.getBoolean("ifPromotion"));
                        herald.setMoney_old(object.getString("attributePrice"));
                        herald.setTitle(object.getString("goodsName"));
                        herald.setImage(object.getString("picturePath"));
                        herald.setContext(object.getString("goodsSecondaryName"));
                        herald.setGoods_id(object.getString("elementUrl"));
                        list_herald.add(herald);

                    } else if (type.equals("ROWPT")) {
                        HomePageAct act = new HomePageAct();
                        act.setImage(object.getString("picturePath"));
                        act.setTitle(object.getString("columnElementName"));
                        act.setContext(object.getString("remark"));
                        act.setId_need(object.getString("foreignId"));
                        act.setActivity_id(object.getString("elementUrl"));
                        list_activity_goods.add(act);
                    }
                }
                // Every list is attached even when it is empty, so a row whose type matches no
                // branch is still added, with all its lists empty.
                noTitleItem.setList(list_notitle);
                one.setNoTitleItem(noTitleItem);
                one.setList_act(list_act);
                one.setList_goods(list_goods);
                one.setList_image(list_image);
                one.setList_shop(list_shop);
                one.setList_video(list_video);
                one.setList_comm(list_comm);
                one.setList_herald(list_herald);
                one.setList_activity_goods(list_activity_goods);
                one.setList_two(list_two);
                one.setList_twelve(list_twelve);
                list.add(one);
            }
            // Banner entries are required too; if "ecBannerList" is missing, the body rows stay in
            // list but no header or adapter is installed.
            JSONArray array_vp=jsonObject.getJSONArray("ecBannerList");
            List<HomePageVp> list_page=new ArrayList<>();
            for(int i=0;i<array_vp.length();i++){
                JSONObject object=array_vp.getJSONObject(i);
                HomePageVp vp=new HomePageVp();
                vp.setId(object.getString("bannerUrl"));
                vp.setImage(object.getString("picturePath"));
                vp.setType(object.getString("elementType"));
                vp.setActivityUrl(object.getString("activityUrl"));
                vp.setTitle(object.getString("title"));
                list_page.add(vp);
            }
            // The header is put together after both passes, so the notice column holds every COL
            // entry.
            titlePage.setColun(colun);
            titlePage.setList_vp(list_page);
            list_vp.add(titlePage);
            // banner and notice header always comes first
                 HomePageOne one=new HomePageOne();
            one.setType("BUNDLE");
            one.setPage(titlePage);
            list.add(0,one);
                // Each successful parse creates a new adapter and layout manager rather than
                // updating the old ones.
                adapter=new HomeAdapter(list,list_vp,context);
                LinearLayoutManager manager=new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                rv_home.setAdapter(adapter);
                rv_home.setLayoutManager(manager);
                // Ends the pull-to-refresh spinner; on a parse error the catch below ends it.
                rv_home.refreshComplete();
        } catch (JSONException e) {
            // After a parse error, list may hold the rows added before the failure, without the
            // header row.
            e.printStackTrace();
            // The adapter is null until a parse has succeeded, so on a failed first load there is
            // nothing to notify.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            rv_home.refreshComplete();
        }

    }

    /**
     * Does nothing; the clicks this fragment handles go to the anonymous listeners set in
     * initRvListener.
     */
    @Override
    public void onClick(View v) {

    }
}
