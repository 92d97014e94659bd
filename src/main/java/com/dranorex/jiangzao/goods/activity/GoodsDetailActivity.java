/*
 * Shows one product's detail page: the product id and an optional reservation mode come from the
 * launching Intent, httpGoods posts them to the goods-detail API, and the JSON response is split
 * by initTop, initSub, initBelow and initStandar into the parts of a GDetail. initSource builds
 * the tabs, then initFragment hands everything to a details fragment and a material fragment that
 * share one container, and SwitchTo toggles between them. The share button builds a Umeng web
 * share from the loaded data. After a reported share succeeds, a statistics call is sent for
 * logged-in users. Fields written while parsing (goodsDetails, standar, goodsTop,
 * reserveStartTime, loveFlag) are read later by initFragment and initShare, so they hold only
 * after a response has been handled.
 */
package com.dranorex.jiangzao.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.ShareDialog;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.utils.ToastUitl;
import com.dranorex.jiangzao.entity.PopupShopDetails;
import com.dranorex.jiangzao.entity.ShopParameter;
import com.dranorex.jiangzao.goods.entity.Comment;
import com.dranorex.jiangzao.goods.entity.GBelowDetail;
import com.dranorex.jiangzao.goods.entity.GDetail;
import com.dranorex.jiangzao.goods.entity.GStandar;
import com.dranorex.jiangzao.goods.entity.GTopDetail;
import com.dranorex.jiangzao.goods.entity.GTopSubDetails;
import com.dranorex.jiangzao.goods.entity.GoodsFGData;
import com.dranorex.jiangzao.goods.fragment.GoodsDetailsFragment;
import com.dranorex.jiangzao.goods.fragment.GoodsSourceFragment;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情activity
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private final String mPageName = "ShopDetailsActivity";

    private RelativeLayout rl_title;
    private TextView tv_left;
    private TextView tv_right;
    private TabLayout tab_goods;

    private GoodsDetailsFragment detailsFg;
    private GoodsSourceFragment sourceFg;

    private String goodsId;                 //商品id
    /**
     * Null until the first successful httpGoods response; initShare checks it before reading the
     * image and titles.
     */
    private GDetail goodsDetails;           //商品数据
    /**
     * Set to false before parsing and read from ecGoodsMemberLike only for a logged-in user (the
     * "vip" preference is not "-1"), so guests always pass false to the fragment.
     */
    private Boolean loveFlag;               //收藏状态
    private GStandar standar;              //标准抽屉

    private Boolean subFlag = false;           //预约标记
    /**
     * Stays null unless initSub finds ifExpandGoods equal to "true"; it is handed to the details
     * fragment unchanged, null included.
     */
    private Integer reserveStartTime;          //预约倒计时
    /**
     * Empty unless the Intent's "state" extra is "true", in which case it takes the Intent's
     * depositExpandId, which may itself be absent.
     */
    private String depositExpandId = "";  //预约id
    /**
     * Written by initTop; httpGoods keeps its own local of the same name, so both refer to the
     * same object after parsing.
     */
    private GTopDetail goodsTop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_goods_detail);
        // The layout must be attached before initialise looks up its views.
        initialise();
    }

    @Override
    public void initialise() {
        rl_title = findViewById(R.id.rl_goods_base);
        tv_left = findViewById(R.id.tv_goods_left);
        tv_left.setOnClickListener(this);
        tv_right = findViewById(R.id.tv_goods_right);
        tv_right.setOnClickListener(this);
        tab_goods = findViewById(R.id.tab_goods);
        initView();

        // The retry view repeats the whole goods request; httpGoods hides it again on the next
        // response and shows it on error.
        setInternetRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpGoods();
            }
        },this);
    }

    private void initView() {
        setBackHide();
        // Reservation mode needs the exact string "true" in the "state" extra; any other value, or
        // no extra, keeps the normal-product request.
        goodsId = getIntent().getStringExtra("id");
        String state = getIntent().getStringExtra("state");
        if (!BMStrUtil.isEmpty(state)){
            if (state.equals("true")){
                subFlag = true;
                depositExpandId = getIntent().getStringExtra("depositExpandId");
            }
        }
        // The request is sent only after goodsId and the reservation fields are read, because
        // httpGoods copies them into its parameters.
        httpGoods();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goods_left:    //返回
                finish();
                break;
            case R.id.tv_goods_right:   //分享
                initShare();
                break;
        }
    }

    /**
     * 界面滚动 按钮状态
     *
     * @param DrawableId
     * @param flag
     */
    public void titleBack(int DrawableId, Boolean flag) {
        // Called with a drawable and a flag so a scrolling view can swap the title background and
        // turn the back, share and tab controls on or off together.
        rl_title.setBackgroundDrawable(getResources().getDrawable(DrawableId));
        tv_left.setClickable(flag);
        tv_right.setClickable(flag);

        tab_goods.setClickable(flag);
    }

    /**
     * 请求商品信息
     */
    private void httpGoods() {
        // The "vip" preference holds the member id, and "-1" marks a guest; guests send no
        // ecMemberId and skip the favourite lookup.
        final String useId = MyUtil.readPreferences(this, "vip");     //用户id

        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);                                    //商品id
        if (!useId.equals("-1")) {
            map.put("ecMemberId", useId);                               //用户id
        }
        // In reservation mode the server gets ifExpandGoods plus the deposit id, and initSub reads
        // the matching reservation fields from the reply.
        if (subFlag) {   //预约产品
            map.put("ifExpandGoods", "true");
            map.put("depositExpandId", depositExpandId);
        }

        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/getGoodDetails", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    // The retry view is hidden as soon as any response arrives, before parsing, so
                    // a malformed reply leaves the page empty without a retry view.
                    setInternetState(View.GONE);
                    JSONObject jsonObject = new JSONObject(json);

                    goodsDetails = new GDetail();

                    // Each init method catches its own JSON errors and returns a partly filled
                    // object, so one missing key does not stop the other sections; only exceptions
                    // that escape them land in the catch below and skip initFragment.
                    GTopDetail goodsTop = initTop(jsonObject);               //顶部信息
                    GTopSubDetails goodsSubTop = initSub(jsonObject);      //预约参数
                    GBelowDetail goodsBelow = initBelow(jsonObject);       //底部参数
                    GStandar standar = initStandar(jsonObject);              //标准信息
                    initSource(jsonObject);    //素材信息

                    goodsDetails.setTop(goodsTop);
                    goodsDetails.setSubTop(goodsSubTop);
                    goodsDetails.setBelow(goodsBelow);
                    goodsDetails.setStandar(standar);

                    loveFlag = false;
                    if (!useId.equals("-1")) {
                        // getBoolean throws if the key is missing, which skips initFragment and
                        // leaves the page unbuilt.
                        loveFlag = jsonObject.getBoolean("ecGoodsMemberLike");
                    }
                    initFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                setInternetState(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Both fragments go into the same container fl_goods in one transaction; only visibility
        // decides which one is seen.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int currentTabPosition = 0;
        detailsFg = new GoodsDetailsFragment();

        // GoodsFGData bundles everything parsed so far, so this must run after all init methods
        // have filled goodsDetails, loveFlag and reserveStartTime.
        GoodsFGData data = new GoodsFGData();
        data.setDepositExpandId(depositExpandId);
        data.setGoodsDetails(goodsDetails);
        data.setGoodsId(goodsId);
        data.setLoveFlag(loveFlag);
        data.setReserveStartTime(reserveStartTime);
        data.setSubFlag(subFlag);

        detailsFg.setGoodsFGData(data);

        sourceFg = new GoodsSourceFragment();
        // The material fragment only needs the id and does not see the parsed details.
        sourceFg.setGoodsId(goodsId);
        transaction.add(R.id.fl_goods, detailsFg);
        transaction.add(R.id.fl_goods, sourceFg);
        // Allowing state loss lets a response that arrives after the state is saved still build
        // the page.
        transaction.commitAllowingStateLoss();
        // Starts on position 0, which hides the material fragment and shows details, matching the
        // first tab added in initSource.
        SwitchTo(currentTabPosition);
    }

    /**
     * Positions match the tab order in initSource: 0 is details and 1 is material. Any other value
     * changes nothing, and position 1 can only come from a tab when ifMaterial was true.
     */
    public void SwitchTo(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                transaction.hide(sourceFg);
                transaction.show(detailsFg);
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                transaction.hide(detailsFg);
                transaction.show(sourceFg);
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * 素材tab
     */
    private void initSource(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject("ecGoods");
            // ifMaterial decides the tab count: false gives just the details tab, true adds the
            // material tab at position 1.
            Boolean tabFlag = object.getBoolean("ifMaterial");

            tab_goods.addTab(tab_goods.newTab().setText("详情"));
            if (tabFlag) {
                tab_goods.addTab(tab_goods.newTab().setText("素材"));
            }
            // Tab selection drives SwitchTo with the tab's position; reselecting or unselecting
            // does nothing.
            tab_goods.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    SwitchTo(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } catch (JSONException e) {
            // If ecGoods or ifMaterial is missing, no tabs are added at all, though initFragment
            // still shows the details fragment.
            e.printStackTrace();
        }
    }

    /**
     * 顶部商品信息
     *
     * @param jsonObject
     * @return
     */
    private GTopDetail initTop(JSONObject jsonObject) {
        // Assigned to the field before parsing, so the caller gets this object even when a key
        // below throws, filled only up to that key.
        goodsTop = new GTopDetail();
        try {
            // Picture paths keep the server's order; an empty array gives an empty list.
            JSONArray pictureArr = jsonObject.getJSONArray("ecGoodPictures");
            List<String> listPage = new ArrayList<>();
            for (int i = 0; i < pictureArr.length(); i++) {
                JSONObject object = pictureArr.getJSONObject(i);
                listPage.add(object.getString("picturePath"));
            }
            goodsTop.setListPage(listPage);
            goodsTop.setSelect(jsonObject.getString("ecGoodsAttributeName"));

            JSONObject object = jsonObject.getJSONObject("ecGoods");
            goodsTop.setTitle(object.getString("goodsName"));                   //商品主标题
            goodsTop.setTitleVice(object.getString("goodsSecondaryName"));      //商品副标题
            goodsTop.setGoodsStatus(object.getString("goodsStatus"));           //商品状态

            List<String> listSummary = new ArrayList<>();
            JSONArray labelArr = jsonObject.getJSONArray("ecLabels");
            for (int i = 0; i < labelArr.length(); i++) {
                JSONObject object1 = labelArr.getJSONObject(i);
                listSummary.add(object1.getString("labelName"));
            }
            goodsTop.setListSummary(listSummary);                           //标签
            goodsTop.setMoneyOld(jsonObject.getString("attributePrice"));   //原价

            // A JSON null promotion price becomes an empty string rather than the text "null" that
            // getString would return, letting views test for emptiness.
            if (jsonObject.isNull("promotionPrice")){
                goodsTop.setMoneyNew("");                                       //现价
            }else {
                goodsTop.setMoneyNew(jsonObject.getString("promotionPrice"));   //现价
            }

            goodsTop.setMoneyOld(jsonObject.getString("attributePrice"));   //原价

            // ifPromotion comes from the nested ecGoods object, not the top level, as do the
            // titles and status above.
            goodsTop.setGoodsFlag(object.getBoolean("ifPromotion"));

            // Each parameter pairs a name with its value; an entry missing either key ends the
            // loop and leaves listParameter unset.
            JSONArray ecGoodsParameters = jsonObject.getJSONArray("ecGoodsParameters");
            List<ShopParameter> listParameter = new ArrayList<>();  //产品参数
            for (int i = 0; i < ecGoodsParameters.length(); i++) {
                JSONObject object1 = ecGoodsParameters.getJSONObject(i);
                ShopParameter parameter = new ShopParameter();
                parameter.setType(object1.getString("parameterName"));
                parameter.setContext(object1.getString("parameterValue"));
                listParameter.add(parameter);
            }
            goodsTop.setListParameter(listParameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsTop;
    }

    /**
     * 预约数据
     *
     * @param jsonObject
     * @return
     */
    private GTopSubDetails initSub(JSONObject jsonObject) {
        GTopSubDetails goodsSubTop = new GTopSubDetails();

        try {
            // getString throws if ifExpandGoods is absent, so normal products without the key
            // return an empty GTopSubDetails and reserveStartTime stays null.
            String flag = jsonObject.getString("ifExpandGoods");
            if (!BMStrUtil.isEmpty(flag)) {
                if (flag.equals("true")) {
                    goodsSubTop.setReserve(jsonObject.getString("depositAmount"));//预约金
                    goodsSubTop.setSubFlag(jsonObject.getBoolean("ifExpandGoods"));//判断预约产品
                    goodsSubTop.setSurplus(jsonObject.getString("retainageAmount"));//尾款
                    goodsSubTop.setMortgage(jsonObject.getString("worthAmount"));//原价
                    goodsSubTop.setMoney(jsonObject.getString("discountAmount"));//现价
                    goodsSubTop.setNum(jsonObject.getString("buyNumber"));//购买数
                    goodsSubTop.setEndTime(jsonObject.getString("depositEndTime"));//预约结束时间
                    goodsSubTop.setStartTime(jsonObject.getString("retainageStartTime"));//尾款支付时间

                    // The deposit end time gets ":00" appended so a value of the form "yyyy-MM-dd
                    // HH:mm" matches the seconds pattern before MyUtil converts it. A parse
                    // failure here is a NumberFormatException, not a JSONException, so it escapes
                    // to httpGoods and the page is not built.
                    reserveStartTime = Integer.parseInt(
                            MyUtil.getStringTime(jsonObject.getString("depositEndTime") + ":00", "yyyy-MM-dd HH:mm:ss")); //预约倒计时
                    // Set after the countdown parse, so it stays unset when that parse fails.
                    goodsSubTop.setSubId(jsonObject.getString("depositExpandId"));//预约id
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsSubTop;
    }

    /**
     * 底部商品信息
     *
     * @param jsonObject
     * @return
     */
    private GBelowDetail initBelow(JSONObject jsonObject) {
        // Unlike initTop, this catches every Exception, so a bad comment entry drops the whole
        // comment list but keeps the count, details and ecProblem already set.
        GBelowDetail goodsBelow = new GBelowDetail();
        try {
            JSONObject object = jsonObject.getJSONObject("ecGoods");

            goodsBelow.setCommentNum(jsonObject.getInt("ecAllGoodsCommentsSize"));   //商品评论数
            goodsBelow.setDetails(object.getString("goodsDetails"));                 //商品详情
            goodsBelow.setKnow(jsonObject.getString("ecProblem"));              //了解

            List<Comment> listComment = new ArrayList<>();//评论集合
            JSONArray ecGoodsCommentsArr = jsonObject.getJSONArray("ecGoodsComments");
            for (int i = 0; i < ecGoodsCommentsArr.length(); i++) {
                JSONObject object2 = ecGoodsCommentsArr.getJSONObject(i);
                Comment comment = new Comment();

                comment.setTitle(object2.getString("nickName"));            //昵称
                comment.setContent(object2.getString("orderCommentContent"));//评论内容
                comment.setTime(object2.getString("orderCommentTime"));      //时间
                comment.setImage(object2.getString("headUrl"));              //头像
                comment.setType(object2.getString("goodsAttributeValue"));   //标准
                ArrayList<String> commentimgList = new ArrayList<>();

                // Only non-empty image fields are kept, in order 1 to 4. For example, if only
                // commentImage1 and commentImage3 have values, the list holds two entries in that
                // order. A missing key throws and ends parsing of all comments.
                if (!BMStrUtil.isEmpty(object2.getString("commentImage1"))){
                    commentimgList.add(object2.getString("commentImage1"));
                }
                if (!BMStrUtil.isEmpty(object2.getString("commentImage2"))){
                    commentimgList.add(object2.getString("commentImage2"));
                }
                if (!BMStrUtil.isEmpty(object2.getString("commentImage3"))){
                    commentimgList.add(object2.getString("commentImage3"));
                }
                if (!BMStrUtil.isEmpty(object2.getString("commentImage4"))){
                    commentimgList.add(object2.getString("commentImage4"));
                }
                comment.setEvalImageList(commentimgList);       //评论图片
                listComment.add(comment);
            }
            goodsBelow.setListComment(listComment);
        }catch (Exception e){
            e.printStackTrace();
        }
        return goodsBelow;
    }

    /**
     * 标准抽屉
     *
     * @param jsonObject
     */
    private GStandar initStandar(JSONObject jsonObject) {
        // Stored in the field as well as returned, and caught broadly like initBelow, so a failure
        // leaves a partly filled GStandar.
        standar = new GStandar();
        try {
            JSONObject object = jsonObject.getJSONObject("ecGoods");
            standar.setTitle(object.getString("goodsName"));   //名称
            standar.setImage(object.getString("defaultPath"));//图片
            standar.setGoodsFlag(object.getBoolean("ifPromotion"));
            standar.setSelect(jsonObject.getString("ecGoodsAttributeName"));
            // Same null-to-empty rule as initTop for the promotion price.
            if (jsonObject.isNull("promotionPrice")){
                standar.setMoneyNew("");  //现价
            }else {
                standar.setMoneyNew(jsonObject.getString("promotionPrice"));  //现价
            }
            standar.setMoneyOld(jsonObject.getString("attributePrice"));  //原价

            JSONArray shopArr = jsonObject.getJSONArray("ecGoodsAttributes");
            List<PopupShopDetails> listShop = new ArrayList<>();              //标准属性
            for (int i = 0; i < shopArr.length(); i++) {
                JSONObject object1 = shopArr.getJSONObject(i);
                PopupShopDetails shop = new PopupShopDetails();

                shop.setText(object1.getString("goodsAttributeValue"));//标准
                shop.setId(object1.getString("goodsAttributeId"));     //标准id
                shop.setImage(object1.getString("picturePath"));       //图片
                shop.setAttributePrice(object1.getString("attributePrice"));

                // Here promotionPrice is read with getString without a null check, so a JSON null
                // arrives as the text "null".
                shop.setPromotionPrice(object1.getString("promotionPrice"));
                // Every attribute starts with flag "0".
                shop.setFlag("0");
                listShop.add(shop);
            }
            standar.setListPopup(listShop);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return standar;
    }

    private void initShare() {
        // The image and titles come from goodsDetails, which is set only once a httpGoods
        // response has arrived; until then the tap does nothing.
        if (goodsDetails == null) {
            return;
        }
        // The share thumbnail is the standard drawer's default image, and the description wraps
        // the secondary title in full-width brackets after the share_goods text.
        UMImage image = new UMImage(GoodsDetailActivity.this, goodsDetails.getStandar().getImage());
        String desc = getResources().getString(R.string.share_goods) +"（"+ goodsDetails.getTop().getTitleVice() + "）";
        // goodsId is sent both as goodsId and as foreignId. ecMemberId is the raw "vip"
        // preference, so a guest link carries "-1".
        String url = "https://www.shop.example/spring/em/em-good/details?goodsId=" + goodsId + "&foreignId=" + goodsId + "&shareInfoType=good" + "&ecMemberId=" + MyUtil.readPreferences(GoodsDetailActivity.this, "vip");
        String referralCode = MyUtil.readPreferences(this, "selfReferralCode");
        // The referral code is appended only when the preference is non-null and non-empty.
        if (referralCode != null && !referralCode.isEmpty()) {
            url = url + "&referralCode=" + referralCode;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(goodsDetails.getTop().getTitle());
        web.setThumb(image);
        web.setDescription(desc);

        // The dialog receives the built web share and umShareListener, which reports the outcome.
        new ShareDialog(this, web, umShareListener);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            String useId = MyUtil.readPreferences(GoodsDetailActivity.this, "vip"); //用户id
            // Only logged-in members, with "vip" not "-1", record a share; guests get no
            // statistics call.
            if (!useId.equals("-1")){
                httpShareStatics();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast shows regardless of platform, and the cause is logged only when a
            // throwable is supplied.
            ToastUitl.showShort("分享失败啦");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 分享成功接口
     */
    private void httpShareStatics() {
        //商家ID
        String shop_id = MyUtil.readPreferences(this, "shop_id");
        // A missing or empty shop id is sent as an empty string so the beautysalonId key is always
        // present.
        if (BMStrUtil.isEmpty(shop_id)){
            shop_id = "";
        }
        String useId = MyUtil.readPreferences(this, "vip"); //用户id

        Map<String, String> map = new HashMap<>();
        map.put("foreignId", goodsId);
        map.put("shareInfoType", "good");
        map.put("ecMemberId", useId);
        map.put("beautysalonId", shop_id);
        // Both callbacks are empty: the result does not change the page, and a failure is silent.
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/shareStatics", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the share screen's result to the Umeng SDK, which needs it to finish a share
        // and invoke umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
