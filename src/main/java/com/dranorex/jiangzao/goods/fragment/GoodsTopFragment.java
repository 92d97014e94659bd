/*
 * Fills the top of a product detail page from a GDetail supplied by the host. onCreateView binds
 * the views, then initData writes the title, subtitle, selection text and prices from the top part
 * and finishes with the image banner and a two-column summary grid. setGoodsDetails must be called
 * before the view is created because initData reads it at once. setInitPopup must be called before
 * the select row is tapped. The nested InitPopup interface is also used by GoodsSubFragment.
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
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.goods.adapter.GoodsTopTagAdapter;
import com.dranorex.jiangzao.goods.entity.GDetail;
import com.dranorex.jiangzao.goods.entity.GTopDetail;
import com.dranorex.jiangzao.goods.view.PopupParameter;

import java.util.ArrayList;
import java.util.List;

public class GoodsTopFragment extends Fragment implements View.OnClickListener {

    private Activity context;
    private BGABanner bga_ban;
    private RecyclerView rv_goods;
    private RelativeLayout rl_select,rl_parameter;
    private TextView tv_title,tv_subtitle,tv_price,tv_price_old,tv_select,tv_hint_text;
    private GoodsDetailActivity act_goods;
    private GDetail goodsDetails;
    private GTopDetail goodsTop;
    /**
     * Host callback; onClick calls popup() on it when the select row is tapped.
     */
    private InitPopup initPopup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_goods_top, null);
        context = getActivity();

        initView(view);
        initData();

        return view;
    }



    /**
     * Single-method callback the host implements to open its own selection popup; both detail
     * fragments call it the same way.
     */
    interface InitPopup{
        void popup();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_shop_details_select: //选择事件
                initPopup.popup();
                break;
            case R.id.rl_shop_details_parameter: //参数事件
                initPoup();
                break;

        }
    }

    private void initData() {
        // goodsTop is assigned here and read later by initPage, initPoup and initTag, so initData
        // must run before them.
        goodsTop = goodsDetails.getTop();
        tv_title.setText(goodsTop.getTitle()); //设置商品标题
        tv_subtitle.setText(goodsTop.getTitleVice()); //商品副标题
        tv_select.setText("选择"+goodsTop.getSelect());

        //商品价格显示
        if (goodsTop.getGoodsFlag() && !BMStrUtil.isEmpty(goodsTop.getMoneyNew())){ //是否有新旧价格
            tv_price_old.setVisibility(View.VISIBLE);
            tv_price_old.setText("¥"+BMStrUtil.getFormatStr(goodsTop.getMoneyOld())); //有旧价格，设置旧价格
            // setFlags replaces all paint flags with strike-through only, which is why
            // antialiasing is re-enabled right after.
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
     * The banner is sized square to the screen width, for example 720 pixels tall on a
     * 720-pixel-wide screen. A null or empty image list leaves it without data or adapter, and
     * autoplay is enabled only for two or more images.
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
            bga_ban.setData(listPage, tips); //设置imageUrl
            bga_ban.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                    // Each model is an image URL string from listPage, loaded into the item view
                    // with R.drawable.seat passed as the fallback.
                    ImageHelper.ImageLoader(getContext(), (String) model, (ImageView) itemView, R.drawable.seat);
                }
            });
        }


    }

    private void initPoup() {

        // Each tap builds a fresh popup from the top data's parameter list.
        PopupParameter parameter = new PopupParameter(context, goodsTop.getListParameter());
        parameter.setParameter();


    }

    private void initTag() {
            // Summary tags are laid out two per row.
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

        tv_select = view.findViewById(R.id.tv_shop_details_select);
    }


    public GDetail getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(GDetail goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    /**
     * Does nothing until initView has bound tv_hint_text; the text is not stored for later.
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

    public InitPopup getInitPopup() {
        return initPopup;
    }

    public void setInitPopup(InitPopup initPopup) {
        this.initPopup = initPopup;
    }
}
