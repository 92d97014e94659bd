/*
 * Builds a home feed in a RecyclerView from a list of HomePageOne rows. Each row's type string
 * picks one of five holder layouts, and the row is filled with a banner and scrolling notice, a
 * fixed grid of clickable images, or a nested list driven by a child adapter. For most row kinds
 * the children are found by keeping only entries whose "need" id equals the row's own id. Clicks
 * from every view go through initOnClick, imageOnClick, initActivity or the banner handler, which
 * turn a kind string and an id into an Intent started on the stored context.
 */
package com.dranorex.jiangzao.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.ActivityDetailsActivity;
import com.dranorex.jiangzao.activity.details.CommunityDetailsActivity;
import com.dranorex.jiangzao.activity.details.GoodsNewListActivity;
import com.dranorex.jiangzao.activity.details.ShopActivity;
import com.dranorex.jiangzao.activity.details.TwelveActivity;
import com.dranorex.jiangzao.activity.details.VideoActivity;
import com.dranorex.jiangzao.adapter.HomePageActivityAdapter;
import com.dranorex.jiangzao.adapter.HomePageHeraldAdapter;
import com.dranorex.jiangzao.adapter.HomePageItemTwoAdapter;
import com.dranorex.jiangzao.adapter.HomePageNoTitleItemAdapter;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.view.VerticalTextview;
import com.dranorex.jiangzao.entity.HomePageAct;
import com.dranorex.jiangzao.entity.HomePageHerald;
import com.dranorex.jiangzao.entity.HomePageImage;
import com.dranorex.jiangzao.entity.HomePageItemTwo;
import com.dranorex.jiangzao.entity.HomePageNoTitleItem;
import com.dranorex.jiangzao.entity.HomePageNoTitleItemchild;
import com.dranorex.jiangzao.entity.HomePageOne;
import com.dranorex.jiangzao.entity.HomePageOneItem;
import com.dranorex.jiangzao.entity.HomePageVideo;
import com.dranorex.jiangzao.entity.HomePageVp;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.home.ViewHolder.HomeFourImageHolder;
import com.dranorex.jiangzao.home.ViewHolder.HomeHolder;
import com.dranorex.jiangzao.home.ViewHolder.HomeLeftOneRightTwoHolder;
import com.dranorex.jiangzao.home.ViewHolder.HomeLeftTwoRightOneHolder;
import com.dranorex.jiangzao.home.ViewHolder.HomeViewPageHolder;
import com.dranorex.jiangzao.home.entity.HomeColun;
import com.dranorex.jiangzao.home.entity.HomeViewPage;
import com.dranorex.jiangzao.home.entity.Twelve;
import com.dranorex.jiangzao.home.listener.HomeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于对数据内容的处理以及展示
 */
public class HomeAdapter extends RecyclerView.Adapter {
    /**
     * Every bind and click path uses this context to inflate, load images and start activities, so
     * it must be one that can launch activities; initTitle and initBannerClickListener read this
     * field directly, while the other init methods get it passed in.
     */
    private Context context;
    /**
     * Created once in the constructor and reused by onCreateViewHolder for all five layouts.
     */
    private LayoutInflater inflater;
    /**
     * One entry per adapter row: getItemCount returns its size, and getItemViewType and
     * onBindViewHolder index it by position, so any change to it must be followed by a
     * RecyclerView notify call.
     */
    private List<HomePageOne> list;
    private List<HomeViewPage> list_vp;//轮播和栏位
    private Handler handler;
    /**
     * Keeps the caller's list objects themselves rather than copies, so the caller edits them in
     * place and then notifies the adapter.
     */
    public HomeAdapter(List<HomePageOne> list,List<HomeViewPage> list_vp,Context context) {
        this.list = list;
        this.context = context;//上下文
        this.list_vp = list_vp;
        inflater = LayoutInflater.from(context);//加载布局
    }
    /**
     * The five view type values only need to be distinct: getItemViewType returns them and
     * onCreateViewHolder maps each one back to a layout and holder class.
     */
    private static final int HOME_LEFT_ONE = 0;  //左边一个，右边两个
    private static final int HOME_LEFT_TWO = 1;  //左边两个，右边一个
    private static final int HOME_FOUR = 2;//上面两个，下面两个
    private static final int HOME_VIEW_PAGE = 3;//轮播图和协议
    private static final int HOME_RECY = 4;//数据遍历
    @Override
    public int getItemViewType(int position) {
        // Only getType decides the layout, and it must be non-null because equals is called on it.
        // For example, a row typed "FOUR" gets view type 2 and the four-image layout, while "ROW",
        // "LRS", "ORTC", "ROWR", "ROWPT" or any unknown string all fall through to HOME_RECY.
        HomePageOne one = list.get(position);
        String state = one.getType();//上半部分
        String type = one.getType_state();//底部状态
        if(state.equals("BUNDLE")){//轮播和除了动态的数据
            return HOME_VIEW_PAGE;
        }else if(state.equals("L1R2")){//一大图，右边两张
            return HOME_LEFT_ONE;
        }else if(state.equals("L2R1")){//左边两张右边一张
            return HOME_LEFT_TWO;
        }else if(state.equals("FOUR")){
            return HOME_FOUR;
        }else{//动态及其他
            return HOME_RECY;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false, since RecyclerView attaches the
        // returned holder's view to the parent itself.
        if (viewType == HOME_LEFT_ONE) {
            return new HomeLeftOneRightTwoHolder(inflater.inflate(R.layout.item_home_left_one_right_two,parent,false));
        }
        if (viewType == HOME_LEFT_TWO) {
            return new HomeLeftTwoRightOneHolder(inflater.inflate(R.layout.item_home_left_two_right_one,parent,false));
        }
        if (viewType == HOME_FOUR) {
            return new HomeFourImageHolder(inflater.inflate(R.layout.item_home_four_image,parent,false));
        }
        if (viewType == HOME_VIEW_PAGE) {
            return new HomeViewPageHolder(inflater.inflate(R.layout.item_home_page_head,parent,false));
        }
        if (viewType == HOME_RECY) {
            return new HomeHolder(inflater.inflate(R.layout.item_home,parent,false));
        }
        // Reached only for a view type outside 0 to 4, which getItemViewType never returns.
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // `one` is final so the anonymous click listeners created below can capture the row.
        // Dispatching on the holder class matches dispatching on view type, because
        // onCreateViewHolder pairs each type with exactly one holder class.
        final HomePageOne one = list.get(position);
        if(holder instanceof HomeViewPageHolder){
            HomeViewPageHolder hold = (HomeViewPageHolder) holder;
            // A BUNDLE row must carry a non-null page and a non-null column object, because both
            // are dereferenced without a check.
            HomeViewPage page = one.getPage();
            //设置轮播图
            initPage(context,page.getList_vp(),hold);
            //设置滚动文字
            if(page.getColun().getNoticeList()!=null){
                // Visibility is set in both branches because a recycled holder can still show the
                // notice strip from the row it displayed before.
                hold.ll_notice.setVisibility(View.VISIBLE);
                initColun(page.getColun(),hold,context);
            }else{
                hold.ll_notice.setVisibility(View.GONE);
            }
        }else if(holder instanceof HomeLeftOneRightTwoHolder){//左一右二
            // The three image-grid holders share the same title handling and differ only in the
            // init method that maps filtered images onto their fixed ImageView slots.
            HomeLeftOneRightTwoHolder hold = (HomeLeftOneRightTwoHolder) holder;
            //设置标题
            initTitle(one,hold.tv_title_left,hold.tv_title_right,hold.iv_title,hold.ll_title);
            //加载图片
            initLeftOne(one,hold,context);
        }else if(holder instanceof HomeLeftTwoRightOneHolder){//左二右一
            HomeLeftTwoRightOneHolder hold = (HomeLeftTwoRightOneHolder) holder;
            //设置标题
            initTitle(one,hold.tv_title_left,hold.tv_title_right,hold.iv_title,hold.ll_title);
            //加载图片
            initLeftTwo(one,hold,context);
        }else if(holder instanceof HomeFourImageHolder){//四张
            HomeFourImageHolder hold = (HomeFourImageHolder) holder;
            //设置标题
            initTitle(one,hold.tv_title_left,hold.tv_title_right,hold.iv_title,hold.ll_title);
            //加载图片
            initFour(one,hold,context);
        }else if(holder instanceof HomeHolder){//视频或者活动
            // One holder class serves many row kinds: the outer branches test getType, and inside
            // "ROW" the inner branches test getType_state.
            HomeHolder hold = (HomeHolder) holder;
            //设置标题
            initTitle(one,hold.tv_title_left,hold.tv_title_right,hold.iv_title,hold.ll_title);
            // Only a "ROWR" row shows the time title, so a holder recycled from one hides it here.
            hold.rl_title.setVisibility(View.GONE);
            String state = one.getType();//上半部分的标识 ROW
            String type = one.getType_state();//底部状态
            // This row id is the key every child list below is filtered on, and it must be
            // non-null because each filter calls equals on it.
            String id_all = one.getId();
            // For a ROW row, the child entries are filtered by row id, wrapped in an adapter
            // chosen by type_state and laid out vertically. Each bind creates a fresh child
            // adapter and layout manager, which replace whatever the recycled holder showed
            // before.
            if(state.equals("ROW")){//列表信息
                if(type.equals("VIDEO")){//视频
                    List<HomePageVideo> list_video = one.getList_video();
                    final List<HomePageVideo> data_video = new ArrayList<>();
                    // Filtering example: with row id "7" and videos whose need ids are "7", "3"
                    // and "7", data_video keeps the first and third. A child with a null need id
                    // simply does not match.
                    for(int i = 0; i < list_video.size(); i++){//竖向
                        HomePageVideo video = list_video.get(i);
                        String id_need = video.getId_need();
                        if(id_all.equals(id_need)){
                            data_video.add(video);
                        }
                    }
                    HomeVideoAdapter adapterVideo = new HomeVideoAdapter(data_video, context);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    hold.rv_home.setAdapter(adapterVideo);
                    hold.rv_home.setLayoutManager(manager);//布局竖向
                    // The listener reads type_state again, which is "VIDEO" on this path, so
                    // initOnClick treats the clicked item's id as a video link or video id.
                    adapterVideo.setListener(new HomeListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            initOnClick(one.getType_state(),data_video.get(position).getId(),context);
                        }
                    });
                    // iv_home is hidden on every ROW path; only LRS rows show it, and a recycled
                    // holder would otherwise keep that header image.
                    hold.iv_home.setVisibility(View.GONE);
                }else if (type.equals("GOOD")) {
                    List<HomePageOneItem> list_goods = one.getList_goods();
                    final List<HomePageOneItem> data_goods = new ArrayList<>();
                    for(int i = 0; i < list_goods.size(); i++){//竖向
                        HomePageOneItem good = list_goods.get(i);
                        String id_need = good.getId_need();
                        if(id_all.equals(id_need)){
                            data_goods.add(good);
                        }
                    }
                    final HomeGoodsAdapter adapterGoods = new HomeGoodsAdapter(data_goods, context);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    hold.rv_home.setAdapter(adapterGoods);
                    hold.rv_home.setLayoutManager(manager);//布局竖向
                    // The click position indexes data_goods, the filtered list given to the child
                    // adapter, so positions line up with what that adapter shows.
                    adapterGoods.setListener(new HomeListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            initOnClick(one.getType_state(),data_goods.get(position).getId(),context);
                        }
                    });
                    hold.iv_home.setVisibility(View.GONE);
                }else if (type.equals("COMM")) {//社区
                    List<HomePageImage> list_comm = one.getList_comm();
                    final List<HomePageImage> data_comm = new ArrayList<>();
                    for(int i = 0; i < list_comm.size(); i++){//竖向
                        HomePageImage image_comm = list_comm.get(i);
                        String id_need = image_comm.getId_need();
                        if(id_all.equals(id_need)){
                            data_comm.add(image_comm);
                        }
                    }
                    // The community and activity adapters take the context first and the list
                    // second, the reverse of the video and goods adapters above.
                    HomeCommunityAdapter adapterComm = new HomeCommunityAdapter(context, data_comm);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    hold.rv_home.setAdapter(adapterComm);
                    hold.rv_home.setLayoutManager(manager);//布局竖向
                    adapterComm.setListener(new HomeListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            initOnClick(one.getType_state(),data_comm.get(position).getId(),context);
                        }
                    });
                    hold.iv_home.setVisibility(View.GONE);
                }else if (type.equals("ACT")) {//活动
                    List<HomePageImage> list_act = one.getList_act();
                    final List<HomePageImage> data_act = new ArrayList<>();
                    for(int i = 0; i < list_act.size(); i++){//竖向
                        HomePageImage image_act = list_act.get(i);
                        String id_need = image_act.getId_need();
                        if(id_all.equals(id_need)){
                            data_act.add(image_act);
                        }
                    }
                    // Unlike the other ROW kinds, clicks here call initActivity directly. This
                    // matches what initOnClick does for "ACT".
                    HomeActivityAdapter adapterAct = new HomeActivityAdapter(context, data_act);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    hold.rv_home.setAdapter(adapterAct);
                    hold.rv_home.setLayoutManager(manager);//布局竖向
                    adapterAct.setListener(new HomeListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            initActivity(data_act.get(position).getId(),context);
                        }
                    });
                    hold.iv_home.setVisibility(View.GONE);

                }
                // "EXPAND" is checked with its own if rather than else-if, but it still cannot
                // match together with the kinds above.
                if(type.equals("EXPAND")){//文章
                    // Article children are matched through getNeed_id rather than getId_need, and
                    // the list is final so the click listener can index it.
                    final List<Twelve> list_twelve = new ArrayList<>();
                    List<Twelve> list = one.getList_twelve();
                    for(int i = 0; i < list.size(); i++){//竖向
                        Twelve twe = list.get(i);
                        String id_need = twe.getNeed_id();//获取对应栏位下的所有文章
                        if(id_all.equals(id_need)){
                            list_twelve.add(twe);
                        }
                    }
                    HomePageTwelveAdapter adapterTwelv = new HomePageTwelveAdapter(context, list_twelve);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    hold.rv_home.setAdapter(adapterTwelv);
                    hold.rv_home.setLayoutManager(manager);//布局竖向
                    adapterTwelv.setListener(new HomeListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            initOnClick(one.getType_state(),list_twelve.get(position).getId(),context);
                        }
                    });
                    hold.iv_home.setVisibility(View.GONE);
                }

            }else if(state.equals("LRS")){//横向滑动列表（无标题）
                // An LRS row shows its own header image. Both a tap on that image and the
                // adapter's onClick open the goods list for this column, passing the row id as
                // "columnId".
                hold.iv_home.setVisibility(View.VISIBLE);
                HomePageNoTitleItem item = one.getNoTitleItem();
                ImageHelper.ImageLoader(context,item.getImage(),hold.iv_home,R.drawable.home_title);
                //点击能进入到对应
                hold.iv_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GoodsNewListActivity.class);
                        intent.putExtra("columnId",one.getId());
                        context.startActivity(intent);
                    }
                });
                // The children come from the row's no-title item, not from the row itself, but
                // they are still filtered by the row id.
                List<HomePageNoTitleItemchild> list_notitle = item.getList();
                final List<HomePageNoTitleItemchild> list_item = new ArrayList<>();
                for(int i = 0; i < list_notitle.size(); i++){//竖向
                    HomePageNoTitleItemchild notile = list_notitle.get(i);
                    String id_need = notile.getId_need();
                    if(id_all.equals(id_need)){
                        list_item.add(notile);
                    }
                }
                HomePageNoTitleItemAdapter adapter = new HomePageNoTitleItemAdapter(list_item,context);
                //设置布局管理器
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
                // A horizontal manager makes this row scroll sideways. Setting the layout manager
                // before or after the adapter gives the same result in RecyclerView.
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                hold.rv_home.setLayoutManager(linearLayoutManager);
                hold.rv_home.setAdapter(adapter);
                adapter.setListener(new HomePageNoTitleItemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        HomePageNoTitleItemchild item = list_item.get(position);
                        // Item clicks pass the child's goods id, with the row's type_state as the
                        // kind that initOnClick dispatches on.
                        initOnClick(one.getType_state(),item.getGoods_id(),context);
                    }
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent(context, GoodsNewListActivity.class);
                        intent.putExtra("columnId",one.getId());
                        context.startActivity(intent);
                    }
                });
            }else if(state.equals("ORTC")){//两张方块
                List<HomePageItemTwo> list_two = one.getList_two();
                final List<HomePageItemTwo> list_item = new ArrayList<>();
                for (int i = 0; i < list_two.size(); i++) {//竖向
                    HomePageItemTwo two = list_two.get(i);
                    String id_need = two.getId_need();
                    if (id_all.equals(id_need)) {
                        list_item.add(two);
                    }
                }
                hold.view_home.setVisibility(View.VISIBLE);
                HomePageItemTwoAdapter adapter = new HomePageItemTwoAdapter(context, list_item);
                // Two columns: for example, five matching items fill three grid rows, and the last
                // row holds a single cell.
                hold.rv_home.setLayoutManager(new GridLayoutManager(context, 2));
                hold.rv_home.setAdapter(adapter);
                adapter.setOnItemClickListener(new HomePageItemTwoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Position indexes list_item, the same filtered list the grid adapter was
                        // built with.
                        HomePageItemTwo item = list_item.get(position);
                        initOnClick(one.getType_state(),item.getGoods_id(),context);
                    }
                });
                hold.iv_home.setVisibility(View.GONE);
            }else if(state.equals("ROWR")){//封面 滑动列表（头部没有图片）标题时间。
                // ROWR rows show a vertical list with an optional time title. The title area stays
                // hidden unless type_title is "是", relying on the reset done before these
                // branches.
                List<HomePageHerald> list_herald = one.getList_herald();
                final List<HomePageHerald> list_item = new ArrayList<>();
                for(int i = 0; i < list_herald.size(); i++){//竖向
                    HomePageHerald two = list_herald.get(i);
                    String id_need = two.getId_need();
                    if(id_all.equals(id_need)){
                        list_item.add(two);
                    }
                }
                //判断是否显示标题
                if(one.getType_title().equals("是")){
                    hold.rl_title.setVisibility(View.VISIBLE);
                    hold.tv_title.setVisibility(View.VISIBLE);
                    hold.tv_title.setText(one.getTv_title_time());
                    Drawable nav_up=context.getResources().getDrawable(R.drawable.home_page_time);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set to the drawable's minimum size first.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
                    hold.tv_title.setCompoundDrawables(nav_up,null,null,null);
                }else if(one.getType_title().equals("否")){
                    hold.tv_title.setVisibility(View.GONE);
                    hold.rl_title.setVisibility(View.GONE);
                }
                HomePageHeraldAdapter adapter = new HomePageHeraldAdapter(context, list_item);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                hold.rv_home.setLayoutManager(manager);
                hold.rv_home.setAdapter(adapter);
                adapter.setOnItemClickListener(new HomePageHeraldAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                });
                hold.iv_home.setVisibility(View.GONE);
            }else if(state.equals("ROWPT")){//封面 滑动列表（顶部有图）
                // ROWPT rows list activity goods vertically. A click sends the item's activity id
                // with the row's type_state to initOnClick.
                List<HomePageAct> list_activity_goods = one.getList_activity_goods();
                final List<HomePageAct> list_item = new ArrayList<>();
                for(int i = 0; i < list_activity_goods.size(); i++){//竖向
                    HomePageAct two = list_activity_goods.get(i);
                    String id_need = two.getId_need();
                    if(id_all.equals(id_need)){
                        list_item.add(two);
                    }
                }
                HomePageActivityAdapter adapter = new HomePageActivityAdapter(context, list_item);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                hold.rv_home.setLayoutManager(manager);
                hold.rv_home.setAdapter(adapter);
                adapter.setOnItemClickListener(new HomePageActivityAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        HomePageAct item = list_item.get(position);
                        initOnClick(one.getType_state(),item.getActivity_id(),context);
                    }
                });
                hold.iv_home.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public int getItemCount() {
        // The row count comes only from `list`; the separate banner list passed to the constructor
        // does not add rows.
        return list.size();
    }
    //设置标题
    private void initTitle(HomePageOne one,TextView tv_left,TextView tv_right,ImageView iv_title,LinearLayout ll_title){
        // Only the exact strings "是" and "否" change visibility. Any other value leaves the four
        // title views as the recycled holder had them, and a null type_title throws.
        if(one.getType_title().equals("是")){
            ll_title.setVisibility(View.VISIBLE);
            tv_left.setVisibility(View.VISIBLE);
            iv_title.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
            ImageHelper.ImageLoader(context,one.getIv_title(), iv_title,R.drawable.home_title);
        }else if(one.getType_title().equals("否")){
            ll_title.setVisibility(View.GONE);
            tv_left.setVisibility(View.GONE);
            iv_title.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
        }
        //设置左右
        String[] titles = one.getTitle().split("\\|");
        if(titles!=null && titles.length>=2){
            tv_left.setText(titles[0]);
            tv_right.setText(titles[1]);
        }
    }
    //左一右二
    public void initLeftOne(HomePageOne one,HomeLeftOneRightTwoHolder holder,Context context){
        // Filters the row's images by row id, then maps match 0 to the large left view and matches
        // 1 and 2 to the right views. Extra matches are ignored, and with fewer than three matches
        // the unused slots keep whatever they last showed. Here equals is called on each image's
        // need id, so that id must be non-null.
        List<HomePageImage> list_image = one.getList_image();//将所有的图片获取出来
        String id_all = one.getId();
        List<HomePageImage> list_one = new ArrayList<>();
        for(int i = 0; i < list_image.size(); i++){//取对应的那几张图片
            HomePageImage image_home = list_image.get(i);
            String id_need = image_home.getId_need();
            if(id_need.equals(id_all)){
                list_one.add(image_home);
            }
        }
        for(int i = 0; i < list_one.size(); i++){//取出对应的图片
            final HomePageImage image_home = list_one.get(i);
            String id_need = image_home.getId_need();
            if(id_need.equals(id_all)){
                final String url = image_home.getImage();
                if(i == 0){
                    // This overload is called without a placeholder drawable, unlike the other
                    // grids, which pass R.drawable.seat.
                    ImageHelper.ImageLoader(context,url, holder.iv_left);
                    //点击事件
                    holder.iv_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // image_home is a fresh final local on each loop pass, so each slot's
                            // listener opens its own image with that image's goods flag.
                            imageOnClick(image_home.getIsGoods(),image_home.getId(),context);
                        }
                    });
                }else if(i == 1){
                    ImageHelper.ImageLoader(context,url, holder.iv_right_one);
                    holder.iv_right_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageOnClick(image_home.getIsGoods(),image_home.getId(),context);
                        }
                    });
                }else if(i == 2){
                    ImageHelper.ImageLoader(context,url, holder.iv_right_two);
                    holder.iv_right_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageOnClick(image_home.getIsGoods(),image_home.getId(),context);
                        }
                    });
                }
            }
        }
    }
    //左二右一
    public void initLeftTwo(HomePageOne one,HomeLeftTwoRightOneHolder holder,Context context){
        // Same filter-and-slot scheme as initLeftOne: match 0 goes to the upper left view, match 1
        // to the lower left view and match 2 to the single right view, each with the seat
        // placeholder.
        List<HomePageImage> list_image = one.getList_image();//将所有的图片获取出来
        String id_all = one.getId();
        List<HomePageImage> list_two = new ArrayList<>();
        for(int i = 0; i < list_image.size(); i++){//取对应的那几张图片
            HomePageImage image_home = list_image.get(i);
            String id_need = image_home.getId_need();
            if(id_need.equals(id_all)){
                list_two.add(image_home);
            }
        }
        for(int i = 0; i < list_two.size(); i++){//取出对应的图片
            final HomePageImage image_home = list_two.get(i);
            String id_need = image_home.getId_need();
            if(id_need.equals(id_all)){
                final String url = image_home.getImage();
                if(i == 0){
                    ImageHelper.ImageLoader(context,url, holder.iv_left_one,R.drawable.seat);
                    holder.iv_left_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageOnClick(image_home.getIsGoods(),image_home.getId(),context);
                        }
                    });
                }else if(i == 1){
                    ImageHelper.ImageLoader(context,url, holder.iv_left_two,R.drawable.seat);
                    holder.iv_left_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageOnClick(image_home.getIsGoods(),image_home.getId(),context);
                        }
                    });
                }else if(i == 2){
                    ImageHelper.ImageLoader(context,url, holder.iv_right,R.drawable.seat);
                    holder.iv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageOnClick(image_home.getIsGoods(),image_home.getId(),context);
                        }
                    });
                }
            }
        }
    }
    //四张图片
    public void initFour(HomePageOne one,HomeFourImageHolder holder,Context context){
        // Same scheme with four slots: matches 0 and 1 fill the left pair, matches 2 and 3 fill
        // the right pair, and any match at index 4 or later is dropped.
        List<HomePageImage> list_image = one.getList_image();//将所有的图片获取出来
        String id_all = one.getId();
        List<HomePageImage> list_three = new ArrayList<>();
        for(int i = 0; i < list_image.size(); i++){//取对应的那几张图片
            HomePageImage image_home = list_image.get(i);
            String id_need = image_home.getId_need();
            if(id_need.equals(id_all)){
                list_three.add(image_home);
            }
        }
        for(int i = 0; i < list_three.size(); i++){//取出对应的图片
            final HomePageImage image_home = list_three.get(i);
            String id_need = image_home.getId_need();
            if(id_need.equals(id_all)){
                final String url = image_home.getImage();
                if(i == 0){
                    ImageHelper.ImageLoader(context,url, holder.iv_left_one,R.drawable.seat);
                    holder.iv_left_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageOnClick(image_home.getIsGoods(),image_home.getId(),context);
                        }
                    });
                }else if(i == 1){
                    ImageHelper.ImageLoader(context,url, holder.iv_left_two,R.drawable.seat);
                    holder.iv_left_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageOnClick(image_home.getIsGoods(),image_home.getId(),context);
                        }
                    });
                }else if(i == 2){
                    ImageHelper.ImageLoader(context,url, holder.iv_right_one,R.drawable.seat);
                    holder.iv_right_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageOnClick(image_home.getIsGoods(),image_home.getId(),context);
                        }
                    });
                }else if(i == 3){
                    ImageHelper.ImageLoader(context,url, holder.iv_right_two,R.drawable.seat);
                    holder.iv_right_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageOnClick(image_home.getIsGoods(),image_home.getId(),context);
                        }
                    });
                }
            }
        }


    }
    //设置栏位
    public void initColun(HomeColun colun,HomeViewPageHolder hold,Context context){
        //图标
        ImageHelper.ImageLoader(context,colun.getColun_notice(),hold.iv_notice,R.drawable.home_title);
        //标题
        hold.tv_colun_name.setText(colun.getColun_name());
        //滚动文字
        final int size=hold.ll_stv_notice.getChildCount();
        // Clearing the container first keeps a rebind from stacking a second scrolling notice next
        // to the old one. Each bind then builds a new VerticalTextview with the current notice
        // list and starts its auto scroll.
        if(size>0){
            hold.ll_stv_notice.removeAllViews();
        }
        VerticalTextview verticalTextview=new VerticalTextview(context);
        // Full width and wrap-content height so the view spans the notice container and takes the
        // height of its text.
        LinearLayout.LayoutParams paramsTv=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        verticalTextview.setLayoutParams(paramsTv);
        verticalTextview.setTextList(colun.getNoticeList());
        verticalTextview.setText(12, 5, R.color.bt);//设置属性
        verticalTextview.setTextStillTime(3000);//设置停留时长间隔
        verticalTextview.setAnimTime(300);//设置进入和退出的时间间隔
        verticalTextview.startAutoScroll();
        hold.ll_stv_notice.addView(verticalTextview);
    }
    //轮播
    public void initPage(final Context context,List<HomePageVp> list_vp,HomeViewPageHolder hold){
        // Banner visibility depends on the item count: a null or empty list hides it, exactly one
        // item shows it without auto-play, and two or more (say three) show it with auto-play.
        if(list_vp == null || list_vp.size() == 0){
            hold.banner_head.setVisibility(View.GONE);
        }else if(list_vp.size() > 1){//两张以上图片
            hold.banner_head.setVisibility(View.VISIBLE);
            hold.banner_head.setAutoPlayAble(true);
        }else{
            hold.banner_head.setVisibility(View.VISIBLE);
            hold.banner_head.setAutoPlayAble(false);
        }
        // An empty tips list is passed alongside the items, so no banner item gets a caption.
        List<String> tips = new ArrayList<>();

        hold.banner_head.setData(list_vp,tips);
        // Each model is cast to HomePageVp and each item view to ImageView, so the list given to
        // setData must hold HomePageVp objects.
        hold.banner_head.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                //加载头部轮播
                ImageHelper.ImageLoader(context,((HomePageVp)model).getImage(),(ImageView) itemView,R.drawable.seat);
            }
        });
        // The delegate is set on every bind and forwards the tapped model to
        // initBannerClickListener.
        hold.banner_head.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                initBannerClickListener((HomePageVp) model);
            }
        });
    }
    //设置轮播点击
    private void initBannerClickListener(HomePageVp homePageVp){
        // The banner type chooses the target screen. An "ACT" banner whose activityUrl is exactly
        // "true" also gets flag "0" and its title. A "VIDEO" banner treats its id as a URI for an
        // external video/mp4 viewer. Any other type starts nothing, and type must be non-null, as
        // must activityUrl for ACT banners.
        String type = homePageVp.getType();//分类
        String id = homePageVp.getId();//id
        String activityUrl = homePageVp.getActivityUrl();
        String title = homePageVp.getTitle();
        if (type.equals("ACT")) {//活动
            Intent intent = new Intent(context, ActivityDetailsActivity.class);
            intent.putExtra("id", id);
            if (activityUrl.equals("true")) {
                intent.putExtra("flag", "0");
                intent.putExtra("title", title);
            }
            context.startActivity(intent);
        }
        else if (type.equals("COMM")) {//社区
            Intent intent = new Intent(context, CommunityDetailsActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }else if (type.equals("GOOD")) {//商品
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }else if (type.equals("SHOP")) {//店铺
            Intent intent = new Intent(context, ShopActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }else if (type.equals("VIDEO")) {//视频
            Uri uri = Uri.parse(id);
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setDataAndType(uri, "video/mp4");
            // As in initOnClick, a device with no video/mp4 player shows the toast instead of
            // crashing.
            try {
                context.startActivity(it);
            } catch (Exception e) {
                Toast.makeText(context, context.getResources().getString(R.string.shop_details_video), Toast.LENGTH_LONG).show();
            }
        }
    }
    //进入活动界面
    public void initActivity(String id,final Context context){
        // For example, an id "promo.html" is opened directly as acUrl, while an id "42" first asks
        // the server for that activity's details. The request carries the activity id and the
        // member id stored in preferences under "vip".
        if(id.contains(".html")){//网页
            Intent intent = new Intent(context, ActivityDetailsActivity.class);
            intent.putExtra("acUrl",id);
            context.startActivity(intent);
        }else{
            Map<String, String> map = new HashMap<>();
            map.put("ecGoodsActivityId", id);
            map.put("ecMemberId", MyUtil.readPreferences(context, "vip"));
            HttpHelper.postHttp(context, "https://shop.example/spring/em/api/getActivityDetail", map, new HttpHelper.Callback() {
                @Override
                public void onResponse(String json) {
                    Log.i("message", json);
                    try {
                        // The response must hold a "byId" object. A missing key or malformed JSON
                        // raises JSONException, which is only printed, so no screen opens.
                        JSONObject object = new JSONObject(json).getJSONObject("byId");
                        String acUrl = null;
                        // The isNull test comes first so a JSON null is never read as a URL. When
                        // activityUrl is null or empty, the "details" field is used instead and
                        // must be present.
                        if (!object.isNull("activityUrl")&&!BMStrUtil.isEmpty(object.getString("activityUrl"))) {
                            acUrl = object.getString("activityUrl");
                        }else{
                            acUrl = object.getString("details");
                        }
                        Intent intent = new Intent(context, ActivityDetailsActivity.class);
                        intent.putExtra("acUrl",acUrl);
                        context.startActivity(intent);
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
    //图片点击事件
    public void imageOnClick(String flag,String navigationId,Context context){
        // Only the "DETAIL" flag starts an activity, opening goods detail with the navigation id.
        // Any other value, CLASSIFY included, does nothing, and a null flag throws.
        if(flag.equals("DETAIL")){//商品详情
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("id",navigationId);
            context.startActivity(intent);
        }else if(flag.equals("CLASSIFY")){//类别

        }
    }
    //设置点击事件
    public void initOnClick(String type,final String id,final Context context){
        // The kind string selects the target screen for a clicked id, and unknown kinds start
        // nothing. For VIDEO, a null id shows the toast instead of navigating.
        if(type.equals("VIDEO")){//视频
            if (id == null) {
                Toast.makeText(context, context.getResources().getString(R.string.shop_details_video), Toast.LENGTH_LONG).show();
            }else{
                // Takes the text after the last dot. For example, "clip.MP4" gives "MP4", which
                // matches case-insensitively and goes to an external player. "12345" has no dot,
                // so lastIndexOf returns -1, the substring starts at 0 and the whole id is
                // compared; it does not match, so VideoActivity opens with the id.
                String extension = id.substring(id.lastIndexOf(".") + 1);
                if (extension.equalsIgnoreCase("mp4")) {
                    Uri uri = Uri.parse(id);
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(uri, "video/mp4");
                    try {
                        context.startActivity(it);
                    } catch (Exception e) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.shop_details_video),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                }
            }
        }else if(type.equals("GOOD")){//商品
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }else if(type.equals("COMM")){//社区
            Intent intent = new Intent(context, CommunityDetailsActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }else if(type.equals("ACT")){//活动
            // Activity ids go through initActivity, so ".html" ids open directly and any other id
            // triggers a server lookup first.
            initActivity(id,context);
        }else if(type.equals("SHOP")){//店铺
            Intent intent = new Intent(context, ShopActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }else if(type.equals("EXPAND")){//文章
            // Article items open TwelveActivity with the clicked article's id.
            Intent intent = new Intent(context, TwelveActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
    }


}
