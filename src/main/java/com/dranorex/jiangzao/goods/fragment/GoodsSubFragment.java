/*
 * Fills the top of a product detail page for a deposit-paid product from a GDetail supplied by the
 * host. onCreateView binds the views, then initData writes the title, prices and deposit texts
 * from the top and sub-top parts and finishes with the image banner and a two-column summary grid.
 * setGoodsDetails must be called before the view is created because initData reads it at once.
 * setInitPopup must be called before the select row is tapped. The parameter row builds a
 * PopupParameter from the same top data, and the InitPopup type comes from GoodsTopFragment.
 */
package com.dranorex.jiangzao.goods.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.goods.adapter.GoodsTopTagAdapter;
import com.dranorex.jiangzao.goods.entity.GDetail;
import com.dranorex.jiangzao.goods.entity.GTopDetail;
import com.dranorex.jiangzao.goods.entity.GTopSubDetails;
import com.dranorex.jiangzao.goods.view.PopupParameter;

import java.util.ArrayList;
import java.util.List;

public class GoodsSubFragment extends Fragment implements View.OnClickListener {


    private Activity context;
    private BGABanner bga_ban;
    private RecyclerView rv_goods;
    private RelativeLayout rl_select,rl_parameter,rl_rules;
    private TextView tv_title,tv_subtitle,tv_price,tv_price_old,tv_select,tv_hint_text,tv_sub_money,tv_sub_have, tv_sub_over,tv_sub_price,tv_surplus,tv_rules;
    /**
     * Stored and returned only through its accessors; no other code in this class reads it.
     */
    private GoodsDetailActivity act_goods;
    private GDetail goodsDetails;
    private GTopDetail goodsTop;
    private GTopSubDetails goodsSub;
    /**
     * Host callback; onClick calls popup() on it when the select row is tapped.
     */
    private GoodsTopFragment.InitPopup initPopup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_goods_sub, null);

        context = getActivity();
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_shop_details_select:
                initPopup.popup();
                break;
            case R.id.rl_shop_details_parameter:
                initPoup();
                break;


        }
    }

    private void initData() {


        // goodsTop is assigned here and read later by initPage, initPoup and initTag, so those
        // must not run before initData.
        goodsTop = goodsDetails.getTop();

        tv_select.setText("选择"+goodsTop.getSelect());
        tv_title.setText(goodsTop.getTitle()); //设置商品标题
        tv_subtitle.setText(goodsTop.getTitleVice()); //商品副标题
        //获取价格数据
        tv_price.setText(BMStrUtil.getFormatStr(goodsTop.getMoneyNew())); //设置现在的价格

        goodsSub = goodsDetails.getSubTop();
        // Values are joined exactly as returned; for example reserve "50" and mortgage "100"
        // produce "定金¥50，可低¥100".
        tv_sub_money.setText("定金"+"¥"+goodsSub.getReserve()+"，可低"+"¥"+goodsSub.getMortgage());
        tv_sub_have.setText("已定"+goodsSub.getNum()+"件");

        //设置尾款结束时间
        String timeEnd = goodsSub.getEndTime() + ":00";
        String timeEndOne = MyUtil.dateFormat(timeEnd, "yyyy-MM-dd");
        String timeEndTwe = MyUtil.dateFormat(timeEnd, "HH:mm")+"结束";
        tv_sub_over.setText(timeEndOne+"\n"+timeEndTwe);
        tv_sub_price.setText(goodsSub.getReserve());
        // For example surplus "200" and money "30" produce "¥200定金膨胀再减30".
        tv_surplus.setText("¥"+goodsSub.getSurplus()+"定金膨胀再减"+goodsSub.getMoney());
        tv_rules.setText("先付定金，"+goodsSub.getStartTime()+"开始付尾款");

        //商品价格显示
        if (goodsTop.getGoodsFlag() && !BMStrUtil.isEmpty(goodsTop.getMoneyNew())){ //是否有新旧价格
            tv_price_old.setVisibility(View.VISIBLE);
            tv_price_old.setText("¥"+BMStrUtil.getFormatStr(goodsTop.getMoneyOld())); //有旧价格，设置旧价格
            // setFlags replaces the paint's whole flag set with strike-through only, so
            // antialiasing is switched back on in the next line.
            tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //添加中划线
            tv_price_old.getPaint().setAntiAlias(true);
            tv_price.setText(BMStrUtil.getFormatStr(goodsTop.getMoneyNew())); //设置价格
        }else {
            tv_price_old.setVisibility(View.GONE);
            tv_price.setText(BMStrUtil.getFormatStr(goodsTop.getMoneyOld()));
        }


        //执行其他数据加载
        initPage();
        initTag();
    }


    /**
     * The banner's height is set to the screen width in pixels, so it is as tall as the screen is
     * wide; for example, a 1080-pixel-wide screen gets a 1080-pixel-tall banner. Images and
     * autoplay are set only for a non-empty list, and autoplay is enabled only when there are two
     * or more images.
     */
    public void initPage(){
        List<String> listPage = goodsTop.getListPage();


        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        bga_ban.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));

        if (listPage!=null && listPage.size()!=0){

            if (listPage.size() > 1){
                bga_ban.setAutoPlayAble(true);
            }else {
                bga_ban.setAutoPlayAble(false);
            }

            List<String> tips = new ArrayList<>();
            // An empty tips list is passed alongside the image URLs.
            bga_ban.setData(listPage, tips); //设置imageUrl
            bga_ban.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                    // Each banner model is one image URL string from listPage, loaded with
                    // R.drawable.seat passed as the fallback drawable.
                    ImageHelper.ImageLoader(getContext(), (String) model, (ImageView) itemView, R.drawable.seat);
                }
            });
        }


    }

    private void initPoup() {

        // A new popup is built on every tap from the top data's parameter list.
        PopupParameter parameter = new PopupParameter(context, goodsTop.getListParameter());
        parameter.setParameter();


    }

    private void initTag() {
            // Summary entries from the top data are laid out two per row.
            GoodsTopTagAdapter adapterTag = new GoodsTopTagAdapter(goodsTop.getListSummary(), context);
            rv_goods.setLayoutManager(new GridLayoutManager(context, 2));  //加载开两列格子布局
            rv_goods.setAdapter(adapterTag);
    }

    private void initView(View view) {

        bga_ban = view.findViewById(R.id.banner_goods);
        tv_title = view.findViewById(R.id.tv_shop_details_one_title);
        tv_subtitle = view.findViewById(R.id.tv_shop_details_one_context);
        tv_price = view.findViewById(R.id.tv_shop_details_one_money);
        tv_price_old = view.findViewById(R.id.tv_shop_details_one_money_old);

        rv_goods = view.findViewById(R.id.rv_goods_top);

        rl_select =  view.findViewById(R.id.rl_shop_details_select);
        rl_select.setOnClickListener(this);

        rl_parameter = view.findViewById(R.id.rl_shop_details_parameter);
        rl_parameter.setOnClickListener(this);
        tv_hint_text = view.findViewById(R.id.tv_hint_text);
        tv_sub_money = view.findViewById(R.id.tv_subscription_two);
        tv_sub_have = view.findViewById(R.id.tv_subscription_three);
        tv_sub_over = view.findViewById(R.id.tv_subscription_four);
        tv_sub_price = view.findViewById(R.id.tv_shop_details_one_subscription);
        tv_surplus = view.findViewById(R.id.tv_shop_details_one_subscription_text);
        tv_rules = view.findViewById(R.id.tv_rules);

        rl_rules = view.findViewById(R.id.rl_shop_details_subscription);
        rl_rules.setOnClickListener(this);
        tv_select = view.findViewById(R.id.tv_shop_details_select);
    }


    public GDetail getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(GDetail goodsDetails) {
        this.goodsDetails = goodsDetails;
    }


    /**
     * Calls made before initView has bound tv_hint_text are ignored, not stored for later.
     */
    public void setHintText(String hintText) {
        if (tv_hint_text != null){
            tv_hint_text.setText(hintText);
        }
    }


    public GoodsDetailActivity getAct_goods() {
        return act_goods;
    }

    public void setAct_goods(GoodsDetailActivity act_goods) {
        this.act_goods = act_goods;
    }

    public GoodsTopFragment.InitPopup getInitPopup() {
        return initPopup;
    }

    public void setInitPopup(GoodsTopFragment.InitPopup initPopup) {
        this.initPopup = initPopup;
    }
}
