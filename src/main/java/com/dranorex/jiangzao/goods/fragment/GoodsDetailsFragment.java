/*
 * Shows one product's detail screen inside GoodsDetailActivity and runs the like, cart, buy and
 * subscribe actions from its bottom bar. The host must call setGoodsFGData before onStart. onStart
 * copies the product data into fields and calls initView, which sets the like icon, the off-sale
 * state and the badges, then requests the cart and liked goods. That request's callback builds the
 * two-page vertical pager. Buy, add and subscribe all go through makeStande, which needs a
 * specification picked in the GoodsCar picker, and goodsCarNo is the shared reset that hides the
 * picker and clears standardId.
 */
package com.dranorex.jiangzao.goods.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.GiftActivity;
import com.dranorex.jiangzao.activity.myindent.IndentWriteActivity;
import com.dranorex.jiangzao.activity.myindent.IndentWriteSubscriptionActivity;
import com.dranorex.jiangzao.common.dialog.OneBtnDialog;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.utils.ToastUitl;
import com.dranorex.jiangzao.common.view.VerticalViewPager;
import com.dranorex.jiangzao.entity.EventBusBean;
import com.dranorex.jiangzao.entity.LoveShop;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.goods.adapter.GoodsAdapter;
import com.dranorex.jiangzao.goods.entity.GDetail;
import com.dranorex.jiangzao.goods.entity.GStandar;
import com.dranorex.jiangzao.goods.entity.GTopDetail;
import com.dranorex.jiangzao.goods.entity.GoodsFGData;
import com.dranorex.jiangzao.goods.view.GoodsCar;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class GoodsDetailsFragment extends Fragment implements View.OnClickListener{

    /**
     * Host activity, cast in onCreateView. Its titleBack recolours the title bar when the picker
     * opens or closes, and its finish is called when leaving for the cart.
     */
    private GoodsDetailActivity context;
    private final String mPageName="ShopDetailsActivity";

    private VerticalViewPager ver_pager;
    private LinearLayout ll_car;
    private LinearLayout ll_kefu;
    private LinearLayout ll_love;
    private ImageView iv_love;
    private LinearLayout ll_below;
    private TextView tv_car_add;
    private TextView tv_buy;
    private TextView tv_sub;
    private TextView tv_off_sale;
    private GoodsCar goods_car;
    private LinearLayout ll_car_below;

    /**
     * True selects the subscription layout: the subscription page and button instead of the normal
     * top page and cart bar (see makePage).
     */
    private Boolean subFlag=false;
    /**
     * Current liked state. It is flipped only after saveGoodLike answers, and written back into
     * goodsFGData so the shared data matches the icon.
     */
    private Boolean loveFlag;

    private List<Fragment> listFragment;
    private GoodsAdapter vpAdapter;
    private GoodsTopFragment topFragment;
    private GoodsSubFragment subFragment;
    private GoodsBelowFragment belowFragment;

    private GoodsFGData goodsFGData;
    private GDetail goodsDetails;
    private GTopDetail goodsTop;
    private GStandar standar;

    /**
     * Compared with the current time in subGoods; subscribing is allowed only while the current
     * value is below it.
     */
    private Integer reserveStartTime;
    private String goodsId;
    /**
     * Passed only to the subscription order page.
     */
    private String depositExpandId ="";

    /**
     * Rebuilt by httpLove as the sum of every buyNumber in shopCartList. addCar raises it locally
     * without asking the server again, e.g. 5 becomes 7 after adding 2.
     */
    private int goodsNum=0;  //购物车总数量



    /**
     * An empty value means no specification is chosen, so makeStande opens the picker instead of
     * acting. goodsCarNo resets it to empty after each action or dismissal.
     */
    private String standardId ="";
    /**
     * Quantity reported by the picker together with standardId; goodsCarNo does not reset it.
     */
    private int buyNum = 0;

    /**
     * Smallest scale a page shrinks to while the pager slides; see transformPage.
     */
    private static final float MIN_SCALE = 0.75f;
    private Badge cartBadgeView;
    private Badge kefuBadgeView;
    /**
     * Kept so the same instance can be registered in initView and removed in onDestroyView.
     */
    private UnreadCountChangeListener kefuListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fg_goods_details,null);

        // The host must be a GoodsDetailActivity. It is stored before initialise because the
        // GoodsCar picker is set up with it.
        context=(GoodsDetailActivity) getActivity();
        initialise(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads goodsFGData without a null check, so setGoodsFGData must have run before the
        // fragment starts. The top and specification data come from the same details object.
        goodsId=goodsFGData.getGoodsId();
        subFlag = goodsFGData.getSubFlag();
        depositExpandId = goodsFGData.getDepositExpandId();
        reserveStartTime = goodsFGData.getReserveStartTime();
        goodsDetails = goodsFGData.getGoodsDetails();
        goodsTop = goodsDetails.getTop();
        standar = goodsDetails.getStandar();
        loveFlag = goodsFGData.getLoveFlag();

        initView();
    }

    /**
     * Runs from onCreateView, before onStart. setOnClickListener makes a view clickable, so
     * running it first means the later setClickable(false) in initView for off-sale goods is not
     * undone.
     */
    public void initialise(View view) {
        ver_pager = view.findViewById(R.id.verticalviewpager);
        ll_kefu = view.findViewById(R.id.ll_shop_details_kefu);
        ll_kefu.setOnClickListener(this);
        ll_love = view.findViewById(R.id.ll_shop_details_love);
        ll_love.setOnClickListener(this);
        iv_love = view.findViewById(R.id.iv_shop_details_love);
        ll_car = view.findViewById(R.id.ll_shop_details_shop);
        ll_car.setOnClickListener(this);
        tv_car_add = view.findViewById(R.id.tv_shop_details_shop_add);
        tv_car_add.setOnClickListener(this);
        tv_buy = view.findViewById(R.id.tv_shop_details_buy);
        tv_buy.setOnClickListener(this);
        tv_sub = view.findViewById(R.id.tv_shop_subscription);
        tv_sub.setOnClickListener(this);
        ll_below = view.findViewById(R.id.ll_shop_details);
        tv_off_sale = view.findViewById(R.id.tv_off_sale);

        goods_car = view.findViewById(R.id.gc_goods);
        ll_car_below = view.findViewById(R.id.ll_goods_below);

        // The picker reports the chosen specification and quantity through standardId. A dismissal
        // runs the same reset as after a finished action.
        goods_car.setGoodsCar(context, new GoodsCar.Format() {
            @Override
            public void standardId(String standardId, int buyNum) {
                GoodsDetailsFragment.this.standardId= standardId;
                GoodsDetailsFragment.this.buyNum=buyNum;
            }

            @Override
            public void dismiss() {
                goodsCarNo();
            }
        });
    }

    private void initView() {
        // Badges sit on the cart and customer-service buttons with an offset of 4. The cart badge
        // is filled by httpLove and addCar, the service badge by the unread listener.
        cartBadgeView = new QBadgeView(context).bindTarget(ll_car).setGravityOffset(4,true);
        kefuBadgeView = new QBadgeView(context).bindTarget(ll_kefu).setGravityOffset(4,true);
        addUnreadCountChangeListener(true);

        // goods_love_02 marks liked and goods_love_01 not liked, the same pairing operateLike uses
        // when it flips the state.
        if (loveFlag){
            iv_love.setImageResource(R.drawable.goods_love_02);
        }else {
            iv_love.setImageResource(R.drawable.goods_love_01);
        }

        // Off-sale goods show the notice, and the add, buy and subscribe buttons are greyed and
        // made unclickable. The like, service and cart buttons keep working.
        if (goodsTop.getGoodsStatus().equals("OFFSALE")){
            tv_off_sale.setVisibility(View.VISIBLE);

            tv_car_add.setClickable(false);
            tv_buy.setClickable(false);
            tv_sub.setClickable(false);

            tv_car_add.setTextColor(getResources().getColor(R.color.grey_b2b2b2));
            tv_buy.setTextColor(getResources().getColor(R.color.grey_b2b2b2));
            tv_sub.setTextColor(getResources().getColor(R.color.grey_b2b2b2));

        }

        // Page fragments are built only after getMyCart answers, because initFragment runs from
        // its callback. If that call errors or its JSON fails to parse, they are built without
        // the liked goods.
        httpLove();

    }


    /**
     * Passing true registers the listener and false removes it. The listener is built on the first
     * call and reused after that.
     */
    private void addUnreadCountChangeListener(boolean add) {
        // 注册与注销须使用同一个监听实例
        if (kefuListener == null) {
            kefuListener = new UnreadCountChangeListener() {
                @Override
                public void onUnreadCountChange(int count) {
                    Log.e("UnreadCountChange",count+"++++");
                    // A count of 0 hides the badge with animation; any other count is shown as the
                    // number, e.g. 3 shows "3".
                    if(count==0) {
                        kefuBadgeView.hide(true);
                    } else {
                        kefuBadgeView.setBadgeNumber(count);
                    }
                }
            };
        }
        Unicorn.addUnreadCountChangeListener(kefuListener,add);
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        // A stored value of "-1" counts as not logged in; isLogin and operateLike then open
        // LoginActivity instead of acting.
        String useId = MyUtil.readPreferences(context,"vip");
        switch (view.getId()){
            case R.id.ll_shop_details_kefu:
                // Opens the customer-service chat with the product's page as its source.
                String shopUrl = "https://www.shop.example/spring/em/em-good/details?goodsId=" + goodsId;
                ConsultSource source = new ConsultSource(shopUrl, "商品详情", "");
                // The product card is attached only when both the top data and the specification
                // data exist; otherwise the chat opens without it. The card's price is the
                // discounted price when getGoodsFlag is true, else the original price, prefixed
                // with the yuan sign.
                if (goodsTop != null && standar != null) {
                    String goodsPrice;
                    if (goodsTop.getGoodsFlag()) {//优惠价
                        goodsPrice = goodsTop.getMoneyNew();
                    } else {
                        goodsPrice = goodsTop.getMoneyOld();
                    }
                    ProductDetail productDetail = new ProductDetail.Builder()
                            .setTitle(goodsTop.getTitle())
                            .setDesc(goodsTop.getTitleVice())
                            .setNote("￥" + goodsPrice)
                            .setPicture(standar.getImage())
                            .setShow(1) // 1表示在消息中显示，0表示不显示
                            .setAlwaysSend(true)// 商品链接点击多次是否发送多次
                            .build();
                    source.productDetail = productDetail;
                }
                Unicorn.openServiceActivity(context,"客服小匠",source);
                break;

            case R.id.ll_shop_details_love:
                operateLike(useId,intent);
                break;

            case R.id.tv_shop_details_buy:
                makeStande("buy",useId);
                break;

            case R.id.tv_shop_details_shop_add:
                makeStande("add",useId);
                break;

            case R.id.tv_shop_subscription:
                makeStande("sub",useId);
                break;

            // Goes to the cart tab of MainActivity and closes this activity.
            case R.id.ll_shop_details_shop:
                operateCar(intent);
                break;

        }

    }

    /**
     * Every buy, add and subscribe tap passes through here. With no specification chosen, the
     * first tap opens the picker, and a tap while the picker is already open only shows a toast
     * asking for one. Once the picker has reported a standardId, the action runs.
     */
    private void makeStande(String flag,String useId) {
        if (BMStrUtil.isEmpty(standardId)) {
            initPopup();
        } else {
            isLogin(flag,useId);
        }
    }

    /**
     * The flag "add", "buy" or "sub" picks the action; any other flag does nothing after the login
     * check.
     */
    private void isLogin(String flag,String useId) {
        if (useId.equals("-1")) {
            Intent intent1 = new Intent(context, LoginActivity.class);
            startActivity(intent1);
        } else if (!useId.equals("-1")) {
            goods_car.setNum(1);
            if (flag.equals("add")){
                addCar(useId);
            }else if (flag.equals("buy")){
                buyGoods(false);
            }else if (flag.equals("sub")){
                subGoods();
            }
        }
    }

    private void subGoods() {
        // The current time is formatted as yyyy-MM-dd HH:mm:ss, converted by MyUtil.getStringTime
        // and parsed to an int. A result that is not a valid int makes parseInt throw.
        Integer timeNow=Integer.parseInt(MyUtil.getStringTime(MyUtil.dateDayNow("yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss"));
        // Before the reservation start, the order flow runs with isSub true; at or after it, a
        // toast says the activity has expired.
        if (timeNow<reserveStartTime){
            buyGoods(true);
        }else {
            Toast.makeText(context, "活动已过期", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 购买
     */
    private void buyGoods(Boolean isSub) {
        // The order is a one-element array with an empty cartId, so it describes a direct buy of
        // the chosen standardId and buyNum rather than cart lines.
        JSONArray jsonArr = new JSONArray();// 外层大数组
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("cartId", "");
            jsonObj.put("attributeId", standardId);
            jsonObj.put("buyNumber", buyNum + "");
            jsonArr.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("ecMemberId", MyUtil.readPreferences(context, "vip"));
        map.put("arrayIds", jsonArr.toString());

        // The server checks the goods status, and only "OPEN" continues. A subscription goes to
        // the subscription order page with the deposit id; a normal buy goes to the gift check.
        // Any other status ends with no message.
        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/verifyGoodsStatus", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                Log.i("shopcar", "请求成功：" + response);
                try {
                    // The picker is reset before parsing. The request array was built earlier, so
                    // clearing standardId here does not change what is passed on.
                    goodsCarNo();
                    JSONObject object = new JSONObject(response);
                    String goodsStatus = object.getString("goodsStatus");
                    String hasAddress = object.getString("hasAddress");
                    if (goodsStatus.equals("OPEN")) {
                        if (isSub){
                            Intent intent = new Intent(context, IndentWriteSubscriptionActivity.class);
                            intent.putExtra("hasAddress",hasAddress);
                            intent.putExtra("arrayIds",jsonArr.toString());
                            intent.putExtra("giftIds","");
                            // ifExpandGoods "true" plus depositExpandId mark a subscription order.
                            // The normal path in verifyShowGift passes "false" and an empty id.
                            intent.putExtra("ifExpandGoods","true");
                            intent.putExtra("depositExpandId",depositExpandId);
                            startActivity(intent);
                        }else {
                            verifyShowGift(hasAddress,jsonArr.toString());
                        }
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


    /**
     * 验证礼品
     */

    private void verifyShowGift(String isHasAdd,String arrayIds) {
        // Asks whether the chosen goods qualify for a promotion with a gift.
        Map<String, String> map = new HashMap<String, String>();
        map.put("arrayIds",arrayIds);
        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/verifyShowGift", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                Log.i("shopcar", "请求成功：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    boolean showMin = object.getBoolean("showMin");
                    // When showMin is true, the dialog shows the promotion type in a coloured font
                    // tag followed by the promotion name. Its button opens GiftActivity with the
                    // promotion id, whatever isOk is. Otherwise the normal order page opens with
                    // no gifts.
                    if (showMin){
                        JSONObject minPro = object.getJSONObject("minPromotion");
                        String pId = minPro.getString("promotionId");
                        JSONObject minType = minPro.getJSONObject("promotionType");
                        String title = "<font color='#b88e54'>" + minType.getString("desc") + "</font>";
                        String content = title + "  " + minPro.getString("promotionName");
                        new OneBtnDialog(context,"您满足以下活动",content,"选择赠品") {
                            @Override
                            public void onResult(boolean isOk) {
                                Intent intent = new Intent(GoodsDetailsFragment.this.context, GiftActivity.class);
                                intent.putExtra("hasAddress",isHasAdd);
                                intent.putExtra("arrayIds",arrayIds);
                                intent.putExtra("from","goods");
                                intent.putExtra("giftId",pId);
                                GoodsDetailsFragment.this.startActivity(intent);
                            }
                        };
                    }else {
                        Intent intent = new Intent(context, IndentWriteActivity.class);
                        intent.putExtra("hasAddress",isHasAdd);
                        intent.putExtra("arrayIds",arrayIds);
                        intent.putExtra("giftIds","");
                        intent.putExtra("ifExpandGoods","false");
                        intent.putExtra("depositExpandId","");
                        startActivity(intent);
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


    /**
     * 加入购物车
     */
    private void addCar(String useId) {

        // Adds buyNum of the chosen specification to the member's cart.
        Map<String, String> map = new HashMap<String, String>();
        map.put("goodsAttributeId", standardId);
        map.put("buyNumber", buyNum+"");
        map.put("ecMemberId", useId);

        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/addShoppingCart", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                // On success the picker resets and the badge rises by buyNum without reloading the
                // cart. A cart-refresh event is then posted on the default EventBus.
                goodsCarNo();
                goodsNum=goodsNum+buyNum;
                cartBadgeView.setBadgeNumber(goodsNum);
                EventBus.getDefault().post(new EventBusBean(Contants.EVENT_CART_REFRESH));
            }

            @Override
            public void onError() {

            }

        });
    }

    /**
     * 初始化弹出事件
     */
    public void initPopup() {
        // Opening fills the picker from the goods' specifications and makes the title bar
        // transparent through goodsCarOk.
        if (goods_car.getVisibility()==View.GONE) {
            goodsCarOk();
            goods_car.setCar(goodsDetails.getStandar());
        }else {
            ToastUitl.showShort("请选择规格");
        }
    }

    /**
     * Hides the picker, restores the title bar colour, refills the picker's list and clears
     * standardId. The next buy, add or subscribe tap therefore has to choose a specification
     * again.
     */
    private void goodsCarNo(){
        goods_car.setVisibility(View.GONE);
        context.titleBack(R.color.titlebar_bg, true);
        goods_car.initList();//清除规格重新填充
        standardId ="";
    }

    private void goodsCarOk(){
        goods_car.setVisibility(View.VISIBLE);
        context.titleBack(R.color.lucency, false);
    }

    /**
     * Builds the page fragments from goodsDetails. The top and subscription pages share one
     * InitPopup callback, so their own specification taps open the same picker as the bottom bar.
     */
    private void initFragment() {
        topFragment = new GoodsTopFragment();
        topFragment.setGoodsDetails(goodsDetails);
        topFragment.setAct_goods(context);
        GoodsTopFragment.InitPopup initPopup = new GoodsTopFragment.InitPopup() {
            @Override
            public void popup() {
                initPopup();
            }
        };
        topFragment.setInitPopup(initPopup);

        subFragment = new GoodsSubFragment();
        subFragment.setGoodsDetails(goodsDetails);
        subFragment.setAct_goods(context);
        subFragment.setInitPopup(initPopup);

        belowFragment = new GoodsBelowFragment();
        belowFragment.setGoodsDetail(goodsDetails);
        belowFragment.setGoodsId(goodsId);

        // makePage also toggles the bottom bar, so it must run after the views are bound.
        listFragment = makePage();
        ver_pager.setOverScrollMode(View.OVER_SCROLL_NEVER);  // 取消滑动到头尽蓝色
        vpAdapter = new GoodsAdapter(getFragmentManager(), listFragment);
        ver_pager.setAdapter(vpAdapter);
        initListener();
    }

    /**
     * The pager always has two pages. Page 0 is the subscription page when subFlag is true, else
     * the top page, and page 1 is the below page. The same check either shows tv_sub and hides the
     * cart bar, or does the reverse.
     */
    private List<Fragment> makePage() {
        List<Fragment> listFragment = new ArrayList<Fragment>();
        if (subFlag) {
            listFragment.add(subFragment);
            tv_sub.setVisibility(View.VISIBLE);
            ll_car_below.setVisibility(View.GONE);
        }else {
            listFragment.add(topFragment);
            tv_sub.setVisibility(View.GONE);
            ll_car_below.setVisibility(View.VISIBLE);
        }
        listFragment.add(belowFragment);
        return listFragment;
    }

    /**
     * Sends the opposite of loveFlag as the status, e.g. liked goods send "false" to unlike. The
     * icon and flag change only in the success callback, so a failed request leaves both
     * unchanged.
     */
    private void operateLike(String useId,Intent intent) {
        if (useId.equals("-1")) {
            Intent intent1 = new Intent(context, LoginActivity.class);
            startActivity(intent1);
        } else {
            Boolean state = false;
            if (loveFlag){
                state = false;
            }else {
                state = true;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("goodsId", goodsId);
            map.put("status", state+"");
            map.put("ecMemberId", useId);

            HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/saveGoodLike", map, new HttpHelper.Callback() {
                @Override
                public void onResponse(String response) {
                    if (loveFlag) {
                        iv_love.setImageResource(R.drawable.goods_love_01);
                        loveFlag = false;
                    } else {
                        iv_love.setImageResource(R.drawable.goods_love_02);
                        loveFlag = true;
                    }
                    goodsFGData.setLoveFlag(loveFlag);
                }

                @Override
                public void onError() {

                }

            });
        }
    }

    private void operateCar(Intent intent) {
        intent = new Intent(context, MainActivity.class);
        intent.putExtra("position", "cart");
        startActivity(intent);
        context.finish();
    }

    /**
     * Loads the member's liked goods and cart in one request. likeGoodsList becomes LoveShop items
     * stored on goodsDetails, and the buyNumber values in shopCartList are summed into goodsNum,
     * e.g. 2 and 3 give a badge of 5.
     */
    private void httpLove() {
        Map<String, String> hash = new HashMap<String, String>();
        hash.put("ecMemberId", MyUtil.readPreferences(context, "vip"));
        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/getMyCart", hash, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.i("shop",response);
                    JSONObject jsonObject = new JSONObject(response);
                    List<LoveShop> list = new ArrayList<LoveShop>();
                    JSONArray array = jsonObject.getJSONArray("likeGoodsList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        LoveShop love = new LoveShop();
                        love.setId(object.getString("goodsId"));
                        love.setImage(object.getString("defaultPath"));
                        love.setTitle(object.getString("goodsName"));
                        love.setMoney(object.getString("attributePrice"));
                        list.add(love);
                    }
                    JSONArray arrayNum = jsonObject.getJSONArray("shopCartList");
                    // Reset before summing so a repeated load does not add onto the previous
                    // total.
                    goodsNum=0;
                    for (int i=0;i<arrayNum.length();i++) {
                        JSONObject object=arrayNum.getJSONObject(i);
                        goodsNum=goodsNum+object.getInt("buyNumber");
                    }
                    // Reached only after both arrays parse. A failure inside the loop leaves
                    // goodsNum partly summed and the badge unchanged.
                    cartBadgeView.setBadgeNumber(goodsNum);
                    goodsDetails.setListLove(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initFragment();
            }

            @Override
            public void onError() {
                initFragment();
            }
        });
    }
    /**
     * Sets the page animation and the hint text that the first page shows.
     */
    private void initListener() {
        // 取消滑动到头的边缘效果
        ver_pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 设置缩放动画
        ver_pager.setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View view, float position) {
                // Pages beyond -1 or 1 are left untouched, and from |position| 0.25 the scale
                // stays at 0.75. Example: position -0.1, height 1000 and width 600 give
                // scaleFactor 0.9, verticalMargin 50, horizontalMargin 30 and translationY 50 - 15
                // = 35.
                int pageWidth = view.getWidth(); // 页面的宽度
                int pageHeight = view.getHeight(); // 页面的高度
                if (position < -1) { // [-Infinity,-1)
                    // 已完全滑出屏幕，不做处理
                } else if (position <= 1) { // [-1,1]
                    // a页滑到b页 a [0,-1] b [1,0]
                    // 缩放因子 a [1,0.75] b [0.75,1]
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // 垂直方向边距
                    float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
                    // 水平方向边距
                    float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
                    // 向上滑动的视图的 position 是负数
                    if (position < 0) {
                        // 设置向上滑动的视图边距
                        view.setTranslationY(verticalMargin - horizontalMargin / 2);
                    } else {
                        // 设置向下滑动的视图边距
                        view.setTranslationY(-verticalMargin + horizontalMargin / 2);
                    }

                    // 设置缩放比例
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                }

            }
        });
        // 页面滑动监听事件
        ver_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // On page 0 the hint says to pull up for the image-text details; on page 1 it says
                // to pull down to close them. The text goes to whichever first-page fragment
                // makePage used.
                switch (position) {
                    case 0:
                        if (subFlag) {
                            subFragment.setHintText("上拉查看图文详情");
                        } else {
                            topFragment.setHintText("上拉查看图文详情");
                        }

                        break;
                    case 1:
                        if (subFlag) {
                            subFragment.setHintText("下拉收起图文详情");
                        } else {
                            topFragment.setHintText("下拉收起图文详情");
                        }

                        break;

                    default:
                        break;

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the unread listener registered in initView, using the kept instance.
        addUnreadCountChangeListener(false);
    }

    public GoodsFGData getGoodsFGData() {
        return goodsFGData;
    }

    /**
     * Must be called before the fragment starts. onStart reads every product field from this
     * object, and operateLike writes the like state back into it.
     */
    public void setGoodsFGData(GoodsFGData goodsFGData) {
        this.goodsFGData = goodsFGData;
    }
}
