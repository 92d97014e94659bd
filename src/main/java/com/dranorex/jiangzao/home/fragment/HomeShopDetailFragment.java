/*
 * Shows one salon's detail page, filled from a single server request keyed by shop_id. setShop_id
 * has to be called before onCreateView, because initialise calls initData at once and initData
 * sends nothing when shop_id is empty. The response fills the picture pager, up to three label
 * texts, the comment lists, the address, phone and coordinates, the slogan, an HTML brand story in
 * the WebView, the wifi icon and the business hours. It then starts a Handler carousel that turns
 * the pager every three seconds until onDestroyView clears it. Taps open the map with the stored
 * coordinates or the dialer with the phone, toggle the extra text or the full comment list, or
 * open booking with shop_id.
 */
package com.dranorex.jiangzao.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.AppointActivity;
import com.dranorex.jiangzao.activity.details.BaiDuMapActivity;
import com.dranorex.jiangzao.adapter.ShopCommentAdapter;
import com.dranorex.jiangzao.adapter.ShopDetailsTwoAdapter;
import com.dranorex.jiangzao.adapter.ShopHeadAdapter;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.view.MyListview;
import com.dranorex.jiangzao.entity.Comment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeShopDetailFragment extends Fragment implements View.OnClickListener {

    private final String mPageName = "HomePageTwoDetailsFragment";
    private List<String> list_vp;
    private ShopHeadAdapter adapter_vp;
    private ScrollView sv;
    private RelativeLayout rl;
    private TextView tv_title_one;
    private TextView tv_title_two;
    private TextView tv_title_three;
    private TextView tv_title; //店铺名称
    private TextView tv_site; //店铺地址
    private ImageView iv_site;  //跳转地址
    private ImageView iv_phone;  //跳转电话
    private TextView tv_context_one;  //服务标语
    private TextView tv_context_two;  //展开后显示的内容
    /**
     * phone, longitude and latitude stay null until the detail response arrives; a tap before then
     * passes null to the map screen and builds the number "tel:null".
     */
    private String phone;
    private String longitude;
    private String latitude;  //经纬度
    private TextView tv_read;   //展开阅读全文
    /**
     * True while tv_context_two is shown; the read-all tap flips it together with the view's
     * visibility.
     */
    private boolean flag_read = false;
    private ListView lv_image; //图片集
    private List<String> list_image;  //图片集数据
    private ShopDetailsTwoAdapter adapter_image; //图片适配
    private TextView tv_wifi;
    private TextView tv_time;
    private ImageView iv_comment; //评论头像
    private TextView tv_commment_name;  //评论名字
    private TextView tv_commment_time;  //评论时间
    private TextView tv_comment_context; //评论内容
    private TextView tv_look;  //查看全部评论
    private MyListview lv_comment;  //评论列表
    private List<Comment> list_comment;
    private ShopCommentAdapter adapter_comment;  //评论适配器
    /**
     * The first three comments (indices 0 to 2), used as the collapsed form of list_comment.
     */
    private List<Comment> list_comment_one;
    /**
     * True while the comment list shows all of list_comment rather than the first three.
     */
    private boolean flag_comment  = false;
    private TextView tv_appoint;  //在线预约
    private RelativeLayout rl_wv;   //品牌故事
    private WebView wv_details;
    private Context context;
    private String shop_id;
    /**
     * Created in initPage only after a parsed response, so it stays null when the request fails or
     * never runs; onDestroyView checks for that.
     */
    private Handler handler;  //轮播

    //在界面前台展示的时候调用onPageStart
    @Override
    public void onResume() {
        super.onResume();

        /**
         * 页面时长统计
         */
        MobclickAgent.onPageStart(mPageName);
        /**
         * 友盟统计（参数为Context）
         */
        MobclickAgent.onResume(context);
    }


    //在界面离开前台的时候调用onPageEnd
    @Override
    public void onPause() {
        super.onPause();

        /**
         * 友盟统计
         * mPageName是想要统计页面名称
         */
        MobclickAgent.onPageEnd(mPageName);
        /**
         * 友盟统计（参数为Context）
         */
        MobclickAgent.onPause(context);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the picture carousel, which would otherwise keep turning the detached pager.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ac_shop, null);
        context = getActivity();
        initialise(view);
        return view;
    }

    /**
     * The pager and its counter stay local and are handed down to initData and initPage, so only
     * the callbacks that need them keep references.
     */
    public void initialise(View view) {
        ViewPager vp = view.findViewById(R.id.vp_shop);
        sv = view.findViewById(R.id.sv_shop);
        rl = view.findViewById(R.id.rl_shop);
        rl.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tv_vp_num = view.findViewById(R.id.tv_vp_num);
        tv_title = view.findViewById(R.id.tv_shop_title);
        tv_title_one = view.findViewById(R.id.tv_shop_title_one);
        tv_title_two =view.findViewById(R.id.tv_shop_title_two);
        tv_title_three = view.findViewById(R.id.tv_shop_title_three);
        tv_site = view.findViewById(R.id.tv_shop_site);
        iv_site = view.findViewById(R.id.iv_shop_site);
        iv_site.setOnClickListener(this);
        iv_phone = view.findViewById(R.id.iv_shop_phone);
        iv_phone.setOnClickListener(this);
        tv_context_one = view.findViewById(R.id.tv_shop_context_one);
        tv_context_two = view.findViewById(R.id.tv_shop_context_two);
        tv_read = view.findViewById(R.id.tv_shop_read_all);
        tv_read.setOnClickListener(this);
        lv_image = view.findViewById(R.id.lv_shop);
        tv_wifi = view.findViewById(R.id.tv_shop_wifi);
        tv_time = view.findViewById(R.id.tv_shop_time);
        iv_comment = view.findViewById(R.id.iv_shop_comment);
        tv_commment_name = view.findViewById(R.id.tv_shop_comment_name);
        tv_commment_time = view.findViewById(R.id.tv_shop_comment_time);
        tv_comment_context = view.findViewById(R.id.tv_shop_comment_context);
        tv_look  = view.findViewById(R.id.tv_shop_look_all);
        tv_look.setOnClickListener(this);
        lv_comment = view.findViewById(R.id.lv_shop_comment);
        tv_appoint = view.findViewById(R.id.tv_shop_appoint);
        tv_appoint.setOnClickListener(this);
        rl_wv = view.findViewById(R.id.rl_wv_shop);
        wv_details = view.findViewById(R.id.wv_shop);
        //请求网络数据
        initData(vp,tv_vp_num);
    }
    /**
     * The lists are recreated on each call, so a view created again starts empty instead of adding
     * to earlier pictures or comments.
     */
    private void initData(final ViewPager vp,final TextView tv_vp_num) {
        list_vp = new ArrayList<>();
        list_comment =new ArrayList<>();
        list_comment_one = new ArrayList<>();
        if(!BMStrUtil.isEmpty(shop_id)){
            // context is normally set in onCreateView before this runs; this fallback fills it if
            // it is still unset.
            if(context == null){
                context = getActivity();
            }
            Map<String, String> map = new HashMap<>();
            map.put("beautysalonId", shop_id);
            HttpHelper.postIntentHttp(context, "https://api.salon-shop.example/spring/em/api/getBeautySalonDetails", map, new HttpHelper.Callback() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray pictureArray = jsonObject.getJSONArray("ecBeautysalonPicture");
                        for(int i=0;i<pictureArray.length();i++){
                            JSONObject object = pictureArray.getJSONObject(i);
                            list_vp.add(object.getString("picturePath"));
                        }

                        // Only the first three labels are shown, one per title view. The third is
                        // rendered as HTML, the first two as plain text, and later labels are
                        // ignored.
                        JSONArray labelArray= jsonObject.getJSONArray("ecLabel");
                        for(int i=0;i<labelArray.length();i++){
                            JSONObject object = labelArray.getJSONObject(i);
                            if(i==0){
                                tv_title_one.setText(object.getString("labelName"));
                            }else if(i==1){
                                tv_title_two.setText(object.getString("labelName"));
                            }else if(i==2){
                                tv_title_three.setText(Html.fromHtml(object.getString("labelName")));
                            }
                        }

                        //初始化评论数据
                        JSONArray commentArray = jsonObject.getJSONArray("beautysalonComment");
                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject object = commentArray.getJSONObject(i);
                            Comment comment = new Comment();
                            comment.setTitle(object.getString("nickName"));
                            comment.setContent(object.getString("beautysalonComment"));
                            comment.setTime(object.getString("commentTime"));
                            comment.setImage(object.getString("headUrl"));
                            // i <= 2 puts comments 0, 1 and 2 into the short list; five comments
                            // give a short list of three and a full list of five.
                            if(i<=2){
                                list_comment_one.add(comment);
                            }
                            list_comment.add(comment);
                        }
                        //设置评论
                        adapter_comment = new ShopCommentAdapter(context, list_comment_one);
                        lv_comment.setAdapter(adapter_comment);
                        // With three or fewer comments the short and full lists hold the same
                        // items, so the see-all link has nothing more to show.
                        if(list_comment.size()<=3){
                            tv_look.setVisibility(View.GONE);
                        }
                        lv_comment.setVisibility(View.GONE);
                        tv_look.setVisibility(View.GONE);

                        JSONObject salonObject = jsonObject.getJSONObject("ecBeautysalon");
                        tv_title.setText(salonObject.getString("beautysalonName"));
                        // The address is province, city and street joined with no separators.
                        tv_site.setText(salonObject.getString("provincial")+salonObject.getString("city")+salonObject.getString("address"));
                        phone = salonObject.getString("beautysalonMoblie");   //电话
                        // pointX is taken as longitude and pointY as latitude; onClick hands them
                        // to the map screen as the strings "lon" and "lat".
                        longitude = salonObject.getString("pointX");
                        latitude = salonObject.getString("pointY");   //经纬度
                        tv_context_one.setText(Html.fromHtml(salonObject.getString("serviceSlogan")));

                        //品牌故事

                        // 设置WebView布局为单列
                        WebSettings webSettings = wv_details.getSettings();
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        // The stylesheet stretches story images to the page width with
                        // proportional height and sets grey text at 85% size with 1.5 line
                        // spacing.
                        String css = "<style type=\"text/css\"> img {" +
                                "width:100%; margin-bottom:10; height:auto;" +
                                "} div {margin:0px; color:#666666; line-height:1.5; font-size:85%}" +
                                "</style>";

                        String mHtmlStr = "<html><header>" + css + "</header><body> <div>" + salonObject.getString("brandStory") + "</div></body></html>";
                        // With a null base URL the story loads as a standalone page, so relative
                        // paths inside brandStory have nothing to resolve against.
                        wv_details.loadDataWithBaseURL(null, mHtmlStr, "text/html", "utf-8", null);

                        String wifi = salonObject.getString("ifWifi");
                        // Only the string "1" counts as having wifi; any other value shows the
                        // no-wifi icon above the text. setBounds is required because
                        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws
                        // nothing without bounds.
                        if(wifi.equals("1")){   //1：开通
                            Drawable waifDraw = context.getResources().getDrawable(R.drawable.wifi_have);
                            waifDraw.setBounds(0, 0, waifDraw.getMinimumWidth(), waifDraw.getMinimumHeight());
                            tv_wifi.setCompoundDrawables(null,waifDraw,null,null);
                            tv_wifi.setCompoundDrawablePadding(10);
                        } else{
                            Drawable waifDraw = context.getResources().getDrawable(R.drawable.wifi_nohave);
                            waifDraw.setBounds(0, 0, waifDraw.getMinimumWidth(), waifDraw.getMinimumHeight());
                            tv_wifi.setCompoundDrawables(null,waifDraw,null,null);
                            tv_wifi.setCompoundDrawablePadding(10);
                        }

                        tv_time.setText(salonObject.getString("businessHours"));

                        // The pager and carousel start only after list_vp holds every picture, so
                        // the counter and the wrap-around see the final size.
                        initPage(vp,tv_vp_num);  //轮播图
                        initListImage();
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
    private void initPage(final ViewPager vp,final TextView tv_vp_num) {
        // The counter reads position over total, starting at 1; with no pictures it shows "1/0".
        tv_vp_num.setText("1/"+list_vp.size());
        // 填充Adapter
        adapter_vp = new ShopHeadAdapter(list_vp, context);
        vp.setAdapter(adapter_vp);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based, so index 1 of five pictures shows "2/5".
                int position = i+1;
                tv_vp_num.setText(position+"/"+list_vp.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //轮播
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (vp != null) {
                    int index = vp.getCurrentItem();
                    // Wraps at the end: with four pictures the items go 0, 1, 2, 3, 0 and so on.
                    // The next message is sent only while handling one, so a single step is
                    // pending at any time.
                    if (index < list_vp.size() - 1) {
                        index++;
                    } else {
                        index = 0;
                    }
                    vp.setCurrentItem(index);
                    sendEmptyMessageDelayed(0, 3000);
                }
            }
        };
        // The first step comes three seconds after the data loads. handleMessage then reschedules
        // itself, and only removeCallbacksAndMessages in onDestroyView stops it.
        handler.sendEmptyMessageDelayed(0,3000);

    }

    private void initListImage() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_shop_site:
                //进入百度地图
                Intent intent = new Intent(context, BaiDuMapActivity.class);
                intent.putExtra("lat",latitude);
                intent.putExtra("lon",longitude);
                startActivity(intent);
                break;
            case R.id.iv_shop_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone)); //打开拨号界面
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.tv_shop_read_all:
                //展开全文
                if(flag_read){
                    tv_context_two.setVisibility(View.GONE);
                    flag_read = false;
                }else{
                    tv_context_two.setVisibility(View.VISIBLE);
                    flag_read = true;
                }

                break;
            case R.id.tv_shop_look_all:
                // Each tap builds a new adapter over the chosen list instead of changing the data
                // of the current one.
                if(flag_comment){
                    adapter_comment = new ShopCommentAdapter(context, list_comment_one);
                    lv_comment.setAdapter(adapter_comment);
                    adapter_comment.notifyDataSetChanged();
                    flag_comment = false;
                }else{
                    adapter_comment = new ShopCommentAdapter(context, list_comment);
                    lv_comment.setAdapter(adapter_comment);
                    adapter_comment.notifyDataSetChanged();
                    flag_comment = true;
                    tv_look.setVisibility(View.GONE);
                }

                break;
            case R.id.tv_shop_appoint:
                //在线预约
                Intent intent2 = new Intent(context, AppointActivity.class);
                // The booking screen receives the salon id under "id"; it is the same shop_id that
                // setShop_id set.
                intent2.putExtra("id",shop_id);
                startActivity(intent2);
                break;
        }
    }

    public String getShop_id() {
        return shop_id;
    }

    /**
     * Setting a new id after the view exists changes what the booking button sends but does not
     * reload the page.
     */
    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
