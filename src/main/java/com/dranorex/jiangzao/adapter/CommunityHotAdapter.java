/*
 * Binds a list of CommunityHot posts into rows for an AdapterView, reusing each row's views
 * through a Holder kept in the view's tag. Each bind fills in text and images and, depending on
 * the post's flag, shows either a large image or a horizontal RecyclerView. Tapping the title area
 * opens CommunityDetailsActivity, and the like checkbox posts a like or unlike to the server. Like
 * state starts from the post's ifClick value; after a server reply the post's count and ifClick
 * change and notifyDataSetChanged binds the rows again.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.CommunityDetailsActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.CommunityHot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityHotAdapter extends BaseAdapter {
	private Context context; //运行上下文
	/**
	 * The caller's list is kept by reference, so changes to it show up after notifyDataSetChanged.
	 */
	private List<CommunityHot> list; //数据源
	private LayoutInflater inflater; //视图容器
	
	public CommunityHotAdapter(Context context,List<CommunityHot> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so an id is not tied to a post once the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row inflates item_community_hot and caches its views in a Holder on the tag; a
		// recycled row takes them back from the tag, so every value set below must be set again on
		// each bind.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_community_hot, null);
			holder = new Holder();
			
			holder.tv_title_all = (TextView)convertView.findViewById(R.id.tv_item_community_hot_title_all);
			holder.iv_big = (ImageView)convertView.findViewById(R.id.iv_item_comment_hot);
			holder.rc = (RecyclerView)convertView.findViewById(R.id.rc_item_community_hot);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_item_community_hot_title);
			holder.tv_context = (TextView)convertView.findViewById(R.id.tv_item_community_hot_context);
			holder.cb_love = (CheckBox)convertView.findViewById(R.id.cb_item_community_hot_love);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_item_community_hot_time);
			holder.iv_title = (ImageView)convertView.findViewById(R.id.iv_item_community_hot_title_all);
			holder.ll = (LinearLayout)convertView.findViewById(R.id.ll_item_community_hot_title_hot);

			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}

		//初始化数据
		final Map<Integer, Boolean> map = new HashMap<>();
		for(int i=0;i<list.size();i++){
			map.put(i, false);
		}

		final CommunityHot hot = list.get(position);
		holder.tv_title_all.setText(hot.getTitle_all());
		ImageHelper.ImageLoader(context, hot.getImage(),holder.iv_big, R.drawable.seat);
		holder.iv_big.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageHelper.ImageLoader(context, hot.getImage_title(),holder.iv_title, R.drawable.project_people);
		holder.iv_title.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.tv_title.setText(Html.fromHtml(hot.getTitle()));
		if(BMStrUtil.isEmpty(hot.getContext())){
			holder.tv_context.setVisibility(View.GONE);
		}else{//有文字

			holder.tv_context.setVisibility(View.VISIBLE);
			holder.tv_context.setText(hot.getContext());
		}
		holder.tv_time.setText(hot.getTime());
		holder.cb_love.setText(hot.getLove());

		// An ifClick of 0 means not liked and unchecks the box; any other value checks it.
		if(hot.getIfClick()==0){//未点赞
			map.put(position, false);
			holder.cb_love.setChecked(map.get(position));
		}else{//已点赞
			map.put(position, true);
			holder.cb_love.setChecked(map.get(position));
		}
		//标题的点击事件
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, CommunityDetailsActivity.class);
				intent.putExtra("id",hot.getId());
				context.startActivity(intent);
			}
		});

		//点赞
		final Holder finalHolder = holder;
		holder.cb_love.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// flag reads this row's entry, which was set at bind time from ifClick and is
				// flipped by each tap.
				Boolean flag=map.get(position);
				// The box is toggled at once; the request sends flag "false" to unlike and "true"
				// to like, and only on reply are the count and ifClick updated from the server's
				// "count" and the rows bound again; a failed request binds them again unchanged.
				if(flag){//是true
					map.put(position, false);
					finalHolder.cb_love.setChecked(false);
					final Map<String, String > hash=new HashMap<String, String>();
					// The member id is read from preferences under "vip" and sent along with the
					// article id.
					hash.put("ecMemberId", MyUtil.readPreferences(context, "vip"));
					hash.put("articleId",hot.getId());
					hash.put("flag", "false");
					HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/saveArticleClickTimes", hash, new HttpHelper.Callback() {
						@Override
						public void onResponse(String json) {
							try {
								// The reply's "count" replaces the shown like count as a string; a
								// reply without it prints the stack trace and leaves the post
								// unchanged.
								String num=new JSONObject(json).getString("count");
								hot.setLove(num);
								hot.setIfClick(0);
								notifyDataSetChanged();
							}catch (JSONException e){
								e.printStackTrace();
							}
						}

						@Override
						public void onError() {
							notifyDataSetChanged();
						}
					});
				}else{
					map.put(position, true);
					finalHolder.cb_love.setChecked(true);
					final Map<String, String > hash=new HashMap<String, String>();
					hash.put("ecMemberId", MyUtil.readPreferences(context, "vip"));
					hash.put("articleId",hot.getId());
					hash.put("flag", "true");
					HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/saveArticleClickTimes", hash, new HttpHelper.Callback() {
						@Override
						public void onResponse(String json) {
							try {
								String num=new JSONObject(json).getString("count");
								hot.setLove(num);
								hot.setIfClick(1);
								notifyDataSetChanged();
							}catch (JSONException e){
								e.printStackTrace();
							}
						}

						@Override
						public void onError() {
							notifyDataSetChanged();
						}
					});

				}
			}
		});
		holder.cb_love.setChecked(map.get(position));
		//判断标识状态 0为高清大图  1为动态效果
		String flag = hot.getFlag();
		// A flag other than "0" or "1" changes neither view's visibility.
		if(flag.equals("0")){
			holder.rc.setVisibility(View.GONE);
			holder.iv_big.setVisibility(View.VISIBLE);
		}else if(flag.equals("1")){
			holder.iv_big.setVisibility(View.GONE);
			holder.rc.setVisibility(View.VISIBLE);
			//添加数据源
			List<String> list_jia = new ArrayList<>();
			// The horizontal list always gets five items, the strings "0" to "4", whatever the
			// post holds.
			for(int i=0;i<5;i++){
				list_jia.add(i+"");
			}

			//横向排列
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


			holder.rc.setLayoutManager(linearLayoutManager);
			//添加适配器
			CommuntityHotItemAdapter mAdapter = new CommuntityHotItemAdapter(context,list_jia);
			holder.rc.setAdapter(mAdapter);
		}
		// The RecyclerView is set not clickable and not pressed on every bind, whichever view is
		// shown.
		holder.rc.setClickable(false);
		holder.rc.setPressed(false);
		return convertView;
	}

	
	/**
	 * Caches a row's child views so getView looks them up only when the row is first inflated.
	 */
	class Holder{
		ImageView iv_big,iv_title;
		RecyclerView rc;
		TextView tv_title,tv_context,tv_time,tv_title_all;
		CheckBox cb_love;
		LinearLayout ll;
	}
}
