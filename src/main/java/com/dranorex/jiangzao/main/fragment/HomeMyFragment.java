/*
 * Builds the shop's personal-center screen: a profile header, a grid of shortcut entries and
 * message and settings icons, each opening another screen. onCreateView registers with EventBus
 * and wires every clickable view to onClick through initView. onStart calls initData on every
 * start, which shows or hides the bill row from the stored "type" preference and then either
 * requests personal-center data for the stored "vip" id or resets the header when that id is "-1".
 * The network callback refills the shared profile fields (name, name_ni, phone, signature, image,
 * birthday), updates the views, then pushes the same values to the Unicorn customer-service SDK.
 * onClick reads the stored id again and passes the cached profile fields on to the detail screens.
 */
package com.dranorex.jiangzao.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.HomeMessageActivity;
import com.dranorex.jiangzao.activity.myindent.MyAccountListAcitivity;
import com.dranorex.jiangzao.activity.myindent.MyEvaluateActivity;
import com.dranorex.jiangzao.common.application.BaseApplication;
import com.dranorex.jiangzao.common.photo.CircleImageView;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.EventBusBean;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.dranorex.jiangzao.mine.activity.BoundActivity;
import com.dranorex.jiangzao.mine.activity.MyAboutActivity;
import com.dranorex.jiangzao.mine.activity.MyCollectActivity;
import com.dranorex.jiangzao.mine.activity.MyCouponActivity;
import com.dranorex.jiangzao.mine.activity.MyDataActivity;
import com.dranorex.jiangzao.mine.activity.MyReferralCodeActivity;
import com.dranorex.jiangzao.mine.activity.MyServiceActivity;
import com.dranorex.jiangzao.mine.activity.MyVipActivity;
import com.dranorex.jiangzao.mine.activity.SetActivity;
import com.dranorex.jiangzao.mine.activity.SiteActivity;
import com.dranorex.jiangzao.order.activity.OrderActivity;
import com.dranorex.jiangzao.order.entity.MyIndent;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMyFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_headimg_bg;
    private TextView tv_name, tv_vip_common, tv_signatrue;
    private CircleImageView iv_people;
    private TextView tv_indent, tv_vip, tv_service, tv_coupon, tv_collect, tv_evaluate, tv_goods;
    private LinearLayout ll_bill;
    private TextView tv_bill, tv_about, tv_bound, tv_fg_my_kefu,tv_fg_my_recode;
    private ImageView iv_fg_my_msg, iv_fg_my_setting;
    private Context context;
    private List<MyIndent> list_one;
    private int num;
    /**
     * Cached copy of the last personal-center response, read later by onClick. Until a response
     * arrives they are empty strings, so an early tap on the avatar passes empty extras to
     * MyDataActivity.
     */
    private String name = "", name_ni = "", phone = "", signature = "", image = "", birthday = "";
    private boolean isRefresh;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_home_my, null);
        context = getActivity();
        //注册事件总线
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running initData here rather than once in onCreateView reloads the header every time the
        // fragment becomes visible again, for example on returning from LoginActivity or
        // MyDataActivity.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The code treats a stored "vip" value of "-1" as signed out; every guarded case below
        // uses that test.
        String id_use = MyUtil.readPreferences(context, "vip");
        switch (v.getId()) {
            case R.id.iv_fg_my_msg://消息界面
                // Guarded entries send a signed-out user to LoginActivity instead of the requested
                // screen; the else-if is the exact complement of this test.
                if (id_use.equals("-1")) {
                    toLogin();
                } else if (!id_use.equals("-1")) {
                    isRefresh = true;
                    Intent intentMsg = new Intent(context, HomeMessageActivity.class);
                    startActivity(intentMsg);
                }
                break;
            case R.id.iv_fg_my_setting://设置界面
                // Settings, about, bill and customer service open without the sign-in check.
                Intent intentSetting = new Intent(context, SetActivity.class);
                startActivity(intentSetting);
                break;
            case R.id.iv_fg_my_people://个人信息
                if (id_use.equals("-1")) {
                    toLogin();
                } else if (!id_use.equals("-1")) {
                    // The extras come from the cached fields, so this screen shows what the last
                    // response held, not a fresh fetch; the signature travels under the key
                    // "lable".
                    Intent intent=new Intent(context,MyDataActivity.class);
                    intent.putExtra("image",image);
                    intent.putExtra("name",name);
                    intent.putExtra("name_ni",name_ni);
                    intent.putExtra("phone",phone);
                    intent.putExtra("lable",signature);
                    intent.putExtra("birthday",birthday);
                    startActivity(intent);
                }

                break;
            case R.id.tv_fg_my_indent://我的订单
                if (id_use.equals("-1")) {
                    toLogin();
                } else if (!id_use.equals("-1")) {
                    Intent intent = new Intent(context, OrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_fg_my_vip://我的会员
                if (id_use.equals("-1")) {
                    toLogin();
                } else if (!id_use.equals("-1")) {
                    Intent intent = new Intent(context, MyVipActivity.class);
                    // Only the cached phone number is forwarded to the membership screen.
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }

                break;
            case R.id.tv_fg_my_service://售后服务
                if (id_use.equals("-1")) {
                    toLogin();
                } else if (!id_use.equals("-1")) {
                    Intent intent = new Intent(context, MyServiceActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_fg_my_coupon://优惠券
                if (id_use.equals("-1")) {
                    toLogin();
                } else if (!id_use.equals("-1")) {
                    Intent intent = new Intent(context, MyCouponActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_fg_my_collect://我的收藏
                if (id_use.equals("-1")) {
                    toLogin();
                } else if (!id_use.equals("-1")) {
                    Intent intent = new Intent(context, MyCollectActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_fg_my_goods://我的地址
                if (id_use.equals("-1")) {
                    toLogin();
                } else if (!id_use.equals("-1")) {
                    Intent intent = new Intent(context, SiteActivity.class);
                    // The address list is opened with an int extra "flag" set to 0.
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                }
                break;
            case R.id.tv_fg_my_evaluate://商品评价
                if (id_use.equals("-1")) {
                    toLogin();
                } else if (!id_use.equals("-1")) {
                    Intent intent = new Intent(context, MyEvaluateActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_fg_my_bound:
                if (id_use.equals("-1")) {
                    toLogin();
                } else if (!id_use.equals("-1")) {
                    Intent intent = new Intent(context, BoundActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_fg_my_about: {//关于
                Intent intent = new Intent(context, MyAboutActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_fg_my_bill: {//我的账单
                Intent intent = new Intent(context, MyAccountListAcitivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_fg_my_recode://推荐码
                if (id_use.equals("-1")) {
                    toLogin();
                } else if (!id_use.equals("-1")) {
                    Intent intent = new Intent(context, MyReferralCodeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_fg_my_kefu://客服小匠
                // Opens the Unicorn service screen titled 客服小匠, with a consult source whose title
                // is "我的", marking this page as the entry point.
                ConsultSource source = new ConsultSource("来源页面的url", "我的", "");
                Unicorn.openServiceActivity(context,"客服小匠", source);
                break;
            default:
                break;
        }
    }
    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int i) {

        }
    };

    /**
     * The boolean is passed straight to Unicorn, which adds the listener when true and removes it
     * when false.
     */
    private void addUnreadCountChangeListener(boolean register) {
        Unicorn.addUnreadCountChangeListener(listener, register);
    }
    private void initData() {
        // Only the exact value "SPEC" shows the bill row; any other stored type hides it, and the
        // visibility is set again on every call.
        if (MyUtil.readPreferences(context, "type").equals("SPEC")) {
            ll_bill.setVisibility(View.VISIBLE);
        } else {
            ll_bill.setVisibility(View.GONE);
        }
        String use_id = MyUtil.readPreferences(context, "vip");
        // When signed out, the header is reset explicitly because the views would otherwise keep
        // the previous user's name, signature and avatar after a logout.
        if (!use_id.equals("-1")) {
            initMyData(use_id);
        } else {
            tv_name.setText("");
            tv_signatrue.setText(getResources().getText(R.string.my_signature));
            iv_people.setImageDrawable(getResources().getDrawable(R.drawable.people_no));
        }
        // A fresh empty list replaces list_one on every call.
        list_one = new ArrayList<>();
    }

    //我的个人中心
    private void initMyData(String id) {
        Map<String, String> map = new HashMap<>();
        // The request body carries one key, ecMemberId, set to the stored id.
        map.put("ecMemberId", id);
        // The callback touches views and calls getResources, so a response that arrives after the
        // fragment is detached is dropped.
        HttpHelper.postHttp(context, "https://api.shop.example/spring/em/api/getPersonalCenter", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String result) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    Log.i("my", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws if "notReadCount" is absent, which jumps to the catch and
                    // leaves every view below unchanged. A count of 3 selects my_msg02_white; 0
                    // selects my_msg_white.
                    int message_num = jsonObject.getInt("notReadCount");
                    if (message_num > 0) {
                        iv_fg_my_msg.setImageResource(R.drawable.my_msg02_white);
                    } else {
                        iv_fg_my_msg.setImageResource(R.drawable.my_msg_white);
                    }
                    int indent_num = jsonObject.getInt("listOrder");
                    if (indent_num > 0) {
                        // setBounds is needed because setCompoundDrawables draws with the
                        // drawable's current bounds; without it the icon would have empty bounds
                        // and not show. Both branches size the icon to its minimum width and
                        // height.
                        Drawable orderIcon = getResources().getDrawable(R.drawable.order1);
                        orderIcon.setBounds(0, 0, orderIcon.getMinimumWidth(), orderIcon.getMinimumHeight());
                        tv_indent.setCompoundDrawables(null, orderIcon, null, null);
                    } else {
                        Drawable orderIcon = getResources().getDrawable(R.drawable.order);
                        orderIcon.setBounds(0, 0, orderIcon.getMinimumWidth(), orderIcon.getMinimumHeight());
                        tv_indent.setCompoundDrawables(null, orderIcon, null, null);
                    }
                    // If "ecMember" is missing the exception fires before the reset below, so the
                    // previous profile fields survive.
                    JSONObject object = jsonObject.getJSONObject("ecMember");
                    // All six fields are cleared before reading so that a value now null in the
                    // response does not keep the previous value.
                    name = "";
                    name_ni = "";
                    phone = "";
                    signature = "";
                    image = "";
                    birthday = "";
                    // isNull is true both for a missing key and for a JSON null, and either case
                    // leaves the field as "".
                    if (!object.isNull("memberName")) {
                        name = object.getString("memberName");
                    }
                    if (!object.isNull("nickName")) {
                        name_ni = object.getString("nickName");
                    }
                    if (!object.isNull("memberPhone")) {
                        phone = object.getString("memberPhone");
                    }
                    if (!object.isNull("signature")) {
                        signature = object.getString("signature");
                    }
                    if (!object.isNull("headUrl")) {
                        image = object.getString("headUrl");
                    }
                    if (!object.isNull("birthday")) {
                        birthday = object.getString("birthday");
                    }
                    // The nickname wins over the phone; if nickName is null and memberPhone is
                    // set, the phone is shown. With both empty, tv_name keeps whatever text it
                    // had.
                    if (!BMStrUtil.isEmpty(name_ni)) {
                        tv_name.setText(name_ni);
                    } else if (!BMStrUtil.isEmpty(phone)) {
                        tv_name.setText(phone);
                    }
                    // An empty or missing signature falls back to the my_signature string
                    // resource.
                    if (BMStrUtil.isEmpty(signature)) {
                        tv_signatrue.setText(R.string.my_signature);
                    } else {
                        tv_signatrue.setText(signature);
                    }
                    // The head URL, the target view and the people_no drawable are handed to
                    // ImageHelper.
                    ImageHelper.ImageLoaderDefault(context, image, iv_people, R.drawable.people_no);

                    // This is called only after the fields above are refreshed, so the
                    // customer-service SDK receives this response's values.
                    setUserInfoForKefu();
                } catch (JSONException e) {
                    // A parse error is only printed; views already updated before the failing key
                    // keep their new state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void toLogin() {
        // The flag is set before LoginActivity starts; on return, onStart reloads the header.
        isRefresh = true;
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Every view given a listener here routes to onClick, which switches on the view id.
     * ll_headimg_bg and tv_vip_common are looked up without a listener, and tv_bill takes the
     * clicks while ll_bill is only shown or hidden by initData.
     */
    private void initView(View view) {
        ll_headimg_bg = (LinearLayout) view.findViewById(R.id.ll_headimg_bg);
        iv_people = (CircleImageView) view.findViewById(R.id.iv_fg_my_people);
        iv_people.setOnClickListener(this);
        tv_name = (TextView) view.findViewById(R.id.tv_fg_my_name);
        tv_signatrue = (TextView) view.findViewById(R.id.tv_fg_my_signature);
        tv_vip_common = (TextView) view.findViewById(R.id.tv_fg_my_common);
        tv_indent = (TextView) view.findViewById(R.id.tv_fg_my_indent);
        tv_indent.setOnClickListener(this);
        tv_vip = (TextView) view.findViewById(R.id.tv_fg_my_vip);
        tv_vip.setOnClickListener(this);
        tv_service = (TextView) view.findViewById(R.id.tv_fg_my_service);
        tv_service.setOnClickListener(this);
        tv_collect = (TextView) view.findViewById(R.id.tv_fg_my_collect);
        tv_collect.setOnClickListener(this);
        tv_coupon = (TextView) view.findViewById(R.id.tv_fg_my_coupon);
        tv_coupon.setOnClickListener(this);
        tv_evaluate = (TextView) view.findViewById(R.id.tv_fg_my_evaluate);
        tv_evaluate.setOnClickListener(this);
        tv_goods = (TextView) view.findViewById(R.id.tv_fg_my_goods);
        tv_goods.setOnClickListener(this);
        ll_bill = (LinearLayout) view.findViewById(R.id.ll_fg_my_bill);
        tv_bill = (TextView) view.findViewById(R.id.tv_fg_my_bill);
        tv_bill.setOnClickListener(this);
        tv_about = (TextView) view.findViewById(R.id.tv_fg_my_about);
        tv_about.setOnClickListener(this);
        tv_bound = (TextView) view.findViewById(R.id.tv_fg_my_bound);
        tv_bound.setOnClickListener(this);
        iv_fg_my_msg = (ImageView) view.findViewById(R.id.iv_fg_my_msg);
        iv_fg_my_msg.setOnClickListener(this);
        iv_fg_my_setting = (ImageView) view.findViewById(R.id.iv_fg_my_setting);
        iv_fg_my_setting.setOnClickListener(this);
        tv_fg_my_kefu = (TextView) view.findViewById(R.id.tv_fg_my_kefu);
        tv_fg_my_kefu.setOnClickListener(this);
        tv_fg_my_recode = (TextView) view.findViewById(R.id.tv_fg_my_recode);
        tv_fg_my_recode.setOnClickListener(this);
    }

    /**
     * When signed in, builds the Unicorn user record; in every case it then sets the right-hand
     * avatar in the shared UI options. uHeadImage stays "" when signed out, so the avatar is
     * cleared.
     */
    private void setUserInfoForKefu() {
        String uHeadImage="";
        String use_id = MyUtil.readPreferences(context, "vip");
        if (!use_id.equals("-1")) {
            uHeadImage = image;
                String uName = "商城会员";
                // The default name 商城会员 is used only when the nickname is empty. A space is
                // prefixed before quoting, so an empty nickname yields the value " 商城会员" and a
                // nickname "abc" yields " abc".
                if (!name_ni.isEmpty()) {
                    uName = name_ni;
                }
                // values are quoted so that user data cannot break the JSON
                String userinfo = "[{\"key\":\"real_name\",\"value\":" + JSONObject.quote(" " + uName) + "},{\"key\":\"mobile_phone\",\"value\":" + JSONObject.quote(phone) + ",\"hidden\":false},{\"key\":\"email\",\"value\":\"\"},{\"key\":\"avatar\",\"value\":" + JSONObject.quote(uHeadImage) + "}]";
                YSFUserInfo ysfUserInfo = new YSFUserInfo();
                // The stored member id is the Unicorn userId, so the service session follows the
                // signed-in account.
                ysfUserInfo.userId = use_id;
                ysfUserInfo.data = userinfo;
                Unicorn.setUserInfo(ysfUserInfo);

        }
        YSFOptions options = new YSFOptions();
        // The application-wide UICustomization object is modified in place, so the new rightAvatar
        // stays on that shared instance after this call.
        UICustomization uiCustomization = BaseApplication.getInstance().uiCustomization;
        uiCustomization.rightAvatar = uHeadImage;
        options.uiCustomization = uiCustomization;
        Unicorn.updateOptions(options);
    }
    //注册消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(final EventBusBean event) {
        //刷新数据
        if (event.getId().equals(Contants.EVENT_LOGIN)) {
            // The login and user-info event ids both re-run initData, so the bill row and header
            // match the new session. Any other id is ignored.
            initData();
        } else if (event.getId().equals(Contants.EVENT_USERINFO)) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from holding this fragment and from calling initData
        // after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
