/*
 * Shows a refund's status history as a RecyclerView list and, for a goods return, collects the
 * courier company and tracking number the user sends back. onBindViewHolder fills each row from a
 * StatusListBean. An ACCEPTED row of a RETURNGOODS refund shows the return address and, when the
 * row's returnStatus is also ACCEPTED, loads the courier list through httpGetExpressList into that
 * row's drop-down. A SENDING row shows the courier details and opens LogisticsActivity when
 * tapped. The courier list and the picked courier live in adapter fields shared by all rows, and a
 * valid submission leaves through the ReCallBack given to the constructor.
 */
package com.dranorex.jiangzao.refund.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.myindent.LogisticsActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.view.DropEditText;
import com.dranorex.jiangzao.refund.entity.ExpressBean;
import com.dranorex.jiangzao.refund.entity.RefundProBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//退款适配器
public class RefundProgressAdapter extends RecyclerView.Adapter<RefundProgressAdapter.Holder> {

    private Context context;
    /**
     * Status rows in display order; the caller's list reference is kept, so binding and
     * getItemCount follow whatever it holds.
     */
    private List<RefundProBean.StatusListBean> list;
    private LayoutInflater inflater;
    /**
     * Compared with "RETURNGOODS" in onBindViewHolder; only that type can show the return address
     * block.
     */
    private String refundType;
    /**
     * Replaced by a new list on every courier-list response and indexed by the drop-down's click
     * position, so it matches the adapter last set by httpGetExpressList.
     */
    private List<ExpressBean> exList;
    /**
     * Last courier picked in any row; while still null the submit check treats the courier type as
     * empty.
     */
    private ExpressBean selectExpress;
    /**
     * Receives only submissions that passed the checks in the submit click handler.
     */
    private ReCallBack reCallBack;

    //构造函数
    public RefundProgressAdapter(Context context,
                                 List<RefundProBean.StatusListBean> list,
                                 String refundType,
                                 ReCallBack reCallBack) {
        this.context = context;
        this.list = list;
        this.refundType = refundType;
        this.reCallBack = reCallBack;
        // Built once from the context and reused for every row in onCreateViewHolder.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the item root's layout params apply.
        Holder holder = new Holder(inflater.inflate(R.layout.item_refund_progress,parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final RefundProBean.StatusListBean stateBean = list.get(position);

        holder.tv_time.setText(stateBean.getReturnDate() + "  " + stateBean.getReturnTime());
        holder.tv_content.setText(stateBean.getStatusDesc());

        // Both conditions are needed for the address block; every other row sets it GONE, which
        // also resets a recycled holder that showed it before.
        if (stateBean.getStatus().equals("ACCEPTED")
                && refundType.equals("RETURNGOODS")){//退货时的收货地址

            holder.ll_express.setVisibility(View.VISIBLE);
            holder.tv_user_name.setText(stateBean.getAcceptName());
            holder.tv_user_phone.setText(stateBean.getAcceptPhone());
            holder.tv_post_code.setText(stateBean.getPostcode());
            holder.tv_user_address.setText(stateBean.getAcceptCounty() + "  "
                    + stateBean.getAcceptAddress());

            // The courier form shows only while the row's returnStatus is ACCEPTED, and each such
            // bind sends a fresh courier-list request.
            if (stateBean.getReturnStatus().equals("ACCEPTED")){//是否显示快递填写框
                holder.ll_express_edit.setVisibility(View.VISIBLE);
                httpGetExpressList(context,holder.et_express_name);
                // The items this listener can click come from the adapter set when the courier
                // list arrives, so mPos indexes that same exList.
                holder.et_express_name.mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int mPos, long id) {
                        selectExpress = exList.get(mPos);
                        holder.et_express_name.setText(selectExpress.getText());
                        holder.et_express_name.mPopupWindow.dismiss();
                    }
                });
            }else holder.ll_express_edit.setVisibility(View.GONE);
        }else holder.ll_express.setVisibility(View.GONE);



        // Only SENDING rows show courier details; the click hands courierType and courierNumber to
        // LogisticsActivity under those extra keys.
        if (stateBean.getStatus().equals("SENDING")){//快递跟进框
            holder.ll_express_follow.setVisibility(View.VISIBLE);
            holder.tv_express_name.setText("快递公司：" + stateBean.getCourierText());
            holder.tv_express_sn.setText("快递单号：" + stateBean.getCourierNumber());
            holder.tv_express_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//快递单号界面跳转
                    Intent intent = new Intent(context,LogisticsActivity.class);
                    intent.putExtra("courierType",stateBean.getCourierType());
                    intent.putExtra("courierNumber",stateBean.getCourierNumber());
                    context.startActivity(intent);
                }
            });
        }else holder.ll_express_follow.setVisibility(View.GONE);

        // Set on every row whether or not its form is visible; the courier value comes from the
        // shared selectExpress, not from this row's text field.
        holder.btn_express_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String exType = "";
                if (selectExpress != null) exType = selectExpress.getValue();
                String exSn = holder.et_express_sn.getText().toString();

                if (!exType.isEmpty() && !exSn.isEmpty()){
                    // Both fields must be non-empty, then the number is checked by length: 31
                    // characters shows the invalid-number toast, 30 characters goes to reCallBack.
                    if (exSn.length() > 30){//限制快递编号不多余30位
                        Toast.makeText(context,"物流单号不合法",Toast.LENGTH_SHORT).show();
                    }else reCallBack.onSubClick(exType,exSn);//回调接口
                }else Toast.makeText(context, "物流公司和单号不能为空", Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per status entry.
        return list.size();
    }

    //退货时填写快递Http请求
    private void httpGetExpressList(final Context context , final DropEditText dropEditText){
        Map<String,String> map = new HashMap<>();
        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/queryCourierList", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    // If "courierList" is missing the exception comes before exList is touched; a
                    // failure inside the loop leaves exList partly filled while the drop-down
                    // keeps its old adapter.
                    JSONArray exArr = new JSONObject(json).getJSONArray("courierList");

                    exList = new ArrayList<ExpressBean>();
                    Gson gson = new Gson();

                    for (int i = 0; i < exArr.length(); i++){
                        ExpressBean expressBean = gson.fromJson(exArr.getString(i),ExpressBean.class);
                        exList.add(expressBean);
                    }

                    // The adapter wraps the same exList that the click listener indexes.
                    ExpressAdapter dropAdapter = new ExpressAdapter(context,exList);
                    dropEditText.setAdapter(dropAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    //定义退货接口类
    public interface ReCallBack{
        /**
         * exType is the picked courier's value (not its display text), and exSn is non-empty and
         * at most 30 characters.
         */
        void onSubClick(String exType , String exSn);

    }
    

    //定义holder类
    class Holder extends RecyclerView.ViewHolder {

        private TextView tv_time; //进度时间
        private TextView tv_content;// 进度内容

        private LinearLayout ll_express; //退货地址
        private LinearLayout ll_express_edit;//填写快递框
        private TextView tv_user_name;//收货人姓名
        private TextView tv_user_phone;//收货人电话
        private TextView tv_post_code;//邮政编码
        private TextView tv_user_address;//收货地址
        private DropEditText et_express_name;//快递公司
        private EditText et_express_sn;//快递号
        private Button btn_express_submit;//提交

        private LinearLayout ll_express_follow;//快递跟进
        private TextView tv_express_name;//快递公司
        private TextView tv_express_sn;//快递号
        private TextView tv_express_follow;//快递跟进

        /**
         * Looks up every child view once per inflated row, so binding only sets values.
         */
        public Holder(View itemView) {
            super(itemView);

            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView)itemView.findViewById(R.id.tv_content);

            ll_express = (LinearLayout)itemView.findViewById(R.id.ll_express);
            ll_express_edit = (LinearLayout)itemView.findViewById(R.id.ll_express_edit);
            tv_user_name = (TextView)itemView.findViewById(R.id.tv_user_name);
            tv_user_phone = (TextView)itemView.findViewById(R.id.tv_user_phone);
            tv_post_code = (TextView)itemView.findViewById(R.id.tv_post_code);
            tv_user_address = (TextView)itemView.findViewById(R.id.tv_user_address);
            // DropEditText exposes mPopListView and mPopupWindow, which the bind code uses
            // directly for item clicks and for closing the popup.
            et_express_name = (DropEditText)itemView.findViewById(R.id.et_express_name);
            et_express_sn = (EditText)itemView.findViewById(R.id.et_express_sn);
            btn_express_submit = (Button)itemView.findViewById(R.id.btn_express_submit);

            ll_express_follow = (LinearLayout)itemView.findViewById(R.id.ll_express_follow);
            tv_express_name = (TextView)itemView.findViewById(R.id.tv_express_name);
            tv_express_sn = (TextView)itemView.findViewById(R.id.tv_express_sn);
            tv_express_follow = (TextView)itemView.findViewById(R.id.tv_express_follow);

        }
    }

}
