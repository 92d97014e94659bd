/*
 * Shows the member's service bookings in a list, with an empty-state view, and lets each row
 * either cancel a booking or delete a record, each after a confirmation dialog. The list is taken
 * as is from setList, and onCreateView reads its size, so setList has to come before the view is
 * created. A tap on a row is passed to the myService object given through setMyService. Cancel and
 * delete post to the server, then change the shared list in place and notify the adapter.
 */
package com.dranorex.jiangzao.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.dialog.ConfirmDialog;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.mine.activity.MyServiceActivity;
import com.dranorex.jiangzao.mine.adapter.MyServiceAdapter;
import com.dranorex.jiangzao.mine.entity.MyService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的服务列表
 */

public class MyServiceFragment extends Fragment {
    private RecyclerView rv;
    private RelativeLayout rl;//当列表没有数据时显示的页面
    private List<MyService> list;
    private Context context;
    private MyServiceAdapter adapter;
    private MyServiceActivity.myService myService;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fg_my_service,null);
        context=getActivity();
        rv=(RecyclerView)view.findViewById(R.id.rv_fg_service_one);

        initData();
        // The adapter is given this same list object, so the in-place edits below (setType,
        // setState, remove) appear once notifyDataSetChanged runs.
        adapter=new MyServiceAdapter(context,list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        //添加点击监听
        adapter.setListeren(new MyServiceAdapter.OnItemClickListeren() {
            @Override
            public void onClick(View view, int position) {
                // Passes the tapped row's id, with "0", to the object set through setMyService,
                // which must therefore be set before any tap.
                myService.update(list.get(position).getId(),"0");
            }

            @Override
            public void delete(final int position) {
                final MyService my=list.get(position);
                final String  id=my.getId();
                // The row's type text picks the action: "取消预约" cancels the booking and "删除记录"
                // deletes the record; any other value does nothing.
                String flag=my.getType();
                final Map<String,String > map=new HashMap<>();
                map.put("memberBookId",id);
                if(flag.equals("取消预约")){//取消预约操作
                    // The dialog is an anonymous subclass; the server call is made only inside
                    // onResult, when confirm is true.
                    new ConfirmDialog(context,"确定取消该预约?") {
                        @Override
                        public void onResult(boolean confirm) {
                            if (confirm){
                                Map<String,String> map=new HashMap<>();
                                map.put("memberBookId",my.getId());
                                // The cancellation is always sent with an empty reason.
                                map.put("cancelReason","");
                                HttpHelper.postHttp(context, "https://www.store-app.example/spring/em/api/updateMemberBook", map, new HttpHelper.Callback() {
                                    @Override
                                    public void onResponse(String s) {
                                        // Only status "success" counts as cancelled; otherwise
                                        // the server's msg is shown and the item stays as it is.
                                        try {
                                            JSONObject object = new JSONObject(s);
                                            if (!object.optString("status").equals("success")) {
                                                Toast.makeText(context,object.optString("msg","取消失败"),Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        Toast.makeText(context,"取消成功",Toast.LENGTH_SHORT).show();
                                        // On success the row switches to "删除记录", so a second tap
                                        // on the same row opens the delete dialog instead of the
                                        // cancel dialog.
                                        my.setType("删除记录");
                                        my.setState("已取消");
                                        adapter.notifyDataSetChanged();


                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            }
                        }
                    };

                }else if(flag.equals("删除记录")){//删除记录的操作
                    new ConfirmDialog(context,"确认删除？") {
                        @Override
                        public void onResult(boolean confirm) {
                            if(confirm){
                                // Uses the outer map, which holds only memberBookId.
                                HttpHelper.postHttp(context, "https://www.store-app.example/spring/em/api/deleteMemberBook", map, new HttpHelper.Callback() {
                                    @Override
                                    public void onResponse(String s) {
                                        // The response body is not read; any reply that reaches
                                        // onResponse is treated as a successful delete.
                                        Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                                        // Removes the index captured when the row was tapped, from
                                        // the list the adapter shares.
                                        list.remove(position);
                                        adapter.notifyDataSetChanged();
                                        // When the last row is removed, the empty view replaces
                                        // the list, matching the check made when the view was
                                        // created.
                                        if (list.size() == 0) {
                                            rv.setVisibility(View.GONE);
                                            rl.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    @Override
                                    public void onError() {
                                    }
                                });
                            }
                        }
                    } ;

                }

            }
        });

        //列表为空时显示的视图
        rl=(RelativeLayout)view.findViewById(R.id.rl_my_service_one);



        // The empty view is chosen here, and again when a deletion empties the list.
        if(list.size()==0){//当没有数据的时候
            rv.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        }else{
            rv.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }



        return view;
    }

    private void initData(){


    }

    /**
     * Returns the same list the adapter displays, including in-place cancel and delete changes.
     */
    public List<MyService> getList() {
        return list;
    }

    /**
     * Must be called before onCreateView, because the list is handed straight to the adapter and
     * its size is read there.
     */
    public void setList(List<MyService> list) {
        this.list = list;
    }

    public MyServiceActivity.myService getMyService() {
        return myService;
    }

    public void setMyService(MyServiceActivity.myService myService) {
        this.myService = myService;
    }
}
