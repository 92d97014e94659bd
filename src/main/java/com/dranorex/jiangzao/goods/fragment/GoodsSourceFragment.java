/*
 * Shows the promotional material for one product. onCreateView wires the three buttons and the
 * list, then initAdapter attaches an empty adapter and calls initHttp, which posts the member and
 * product ids. When the response arrives it is parsed into one Source, which becomes a list row
 * and also the data the buttons and row callbacks copy or pass on. The request is sent from
 * onCreateView, so setGoodsId must be called before the view is created, and the buttons do
 * nothing until a response has been parsed.
 */
package com.dranorex.jiangzao.goods.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.common.WebActivity;
import com.dranorex.jiangzao.activity.myindent.EvaluateImageActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.utils.ToastUitl;
import com.dranorex.jiangzao.goods.activity.GoodsSourceImageActivity;
import com.dranorex.jiangzao.goods.adapter.GoodsSourceAdapter;
import com.dranorex.jiangzao.goods.dialog.SourceCopyDialog;
import com.dranorex.jiangzao.goods.entity.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSourceFragment extends Fragment implements View.OnClickListener {


    private TextView tv_example;
    private LinearLayout ll_source_text;
    private LinearLayout ll_source_url;
    private LinearLayout ll_source_image;
    private RecyclerView rv_source;
    /**
     * The host activity, captured in onCreateView and used for intents, the clipboard service and
     * the HTTP call; it is null until the view is created.
     */
    private Activity context;
    /**
     * Backing list shared with the adapter; each successful response appends one parsed Source and
     * then notifies the adapter.
     */
    private List<Source> listSource;
    private GoodsSourceAdapter adapter;
    /**
     * Holds the parsed response. It stays null until onResponse runs; the click handlers do
     * nothing before then, and the adapter rows that call back exist only once it is set.
     */
    private Source source;
    /**
     * Sent as the goodsId request parameter; initHttp reads it once, from onCreateView.
     */
    private String goodsId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_goods_source, null);

        context = getActivity();
        init(view);
        return view;
    }


    private void init(View view) {


        ll_source_text = view.findViewById(R.id.ll_source_text);
        ll_source_text.setOnClickListener(this);
        ll_source_url = view.findViewById(R.id.ll_source_url);
        ll_source_url.setOnClickListener(this);
        ll_source_image =  view.findViewById(R.id.ll_source_image);
        ll_source_image.setOnClickListener(this);
        rv_source =  view.findViewById(R.id.rv_source);

        // initAdapter runs last because it needs rv_source to be bound and it also starts the
        // request.
        initAdapter();
    }

    private void initAdapter() {
        listSource = new ArrayList<>();
        adapter = new GoodsSourceAdapter(context, listSource);
        adapter.setListener(new GoodsSourceAdapter.OnItemClickListener() {
            // Opens the image screen in QR-code mode with the whole parsed Source, whichever row
            // was tapped.
            @Override
            public void ecode(View view, int position) {

                Intent intent = new Intent(context, GoodsSourceImageActivity.class);
                intent.putExtra("flag", "qrCode");
                intent.putExtra("goodsSource", source);
                context.startActivity(intent);
            }

            @Override
            public void video(View view, int position) {
                ToastUitl.showShort("视频正在拍摄中...");
            }

            // Opens a fixed example page in the web screen with its title; nothing from the Source
            // is passed.
            @Override
            public void circle(View view, int position) {

                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "https://www.shop.example/spring/em/em-good/example");
                intent.putExtra("title", "朋友圈范例");
                context.startActivity(intent);
            }

            // Collects the image path of every material, in list order, and sends that list with
            // the adapter-supplied position unchanged to the image viewer.
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<String> list = new ArrayList<>();
                for (int i=0; i<source.getMaterialList().size(); i++){
                    list.add(source.getMaterialList().get(i).getImgPath());
                }
                Intent intent = new Intent(context, EvaluateImageActivity.class);
                intent.putStringArrayListExtra("list", list);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        rv_source.setLayoutManager(new LinearLayoutManager(context));
        rv_source.setAdapter(adapter);

        // The request starts only after the adapter is attached, so onResponse always finds the
        // list and adapter it updates.
        initHttp();

    }

    @Override
    public void onClick(View v) {
        // Before the response arrives, or after it failed, there is nothing to copy or show.
        if (source == null) {
            return;
        }
        switch (v.getId()){
            // Copies the material text to the system clipboard as plain text labelled "jp",
            // replacing the previous clip.
            case R.id.ll_source_text:  //点击复制文案
                String text = source.getEcGoods().getMaterialDetails();
                //获取剪贴板管理器：
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData clipData = ClipData.newPlainText("jp", text);
                // 将ClipData内容放到系统剪贴板里。
                clipboardManager.setPrimaryClip(clipData);
                ToastUitl.showShort("文案复制成功");
                break;

            case R.id.ll_source_url:  //点击复制链接
                // For the link, the copy happens inside the dialog's onResult callback, not
                // directly on the tap.
                String goodsUrl = source.getDetailsUrl();

                new SourceCopyDialog(context, goodsUrl) {
                    @Override
                    public void onResult(boolean isOk) {
                        //获取剪贴板管理器：
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData clipData = ClipData.newPlainText("jp", goodsUrl);
                        // 将ClipData内容放到系统剪贴板里。
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUitl.showShort("链接复制成功");
                    }
                };
                break;

            case R.id.ll_source_image:

                // Same screen and extra as the QR callback above, differing only in the flag value
                // "longImage".
                Intent intent = new Intent(context, GoodsSourceImageActivity.class);
                intent.putExtra("flag", "longImage");
                intent.putExtra("goodsSource", source);
                context.startActivity(intent);

                break;
        }

    }


    private void initHttp() {
        Map<String, String> map = new HashMap<>();
        // A stored "vip" value of "-1" is sent as an empty member id; any other value is sent
        // unchanged.
        String useId = MyUtil.readPreferences(context, "vip");

        if (useId.equals("-1")){
            useId = "";
        }

        map.put("ecMemberId", useId);
        map.put("goodsId", goodsId);
        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/queryGoodMaterialDetail", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    // If Gson throws, the exception is printed and both source and the list keep
                    // their earlier state.
                    source = new Gson().fromJson(json, Source.class);
                    listSource.add(source);
                    adapter.notifyDataSetChanged();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Network failure is silent; the list stays empty and the copy buttons do nothing.
            @Override
            public void onError() {

            }
        });
    }


    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
