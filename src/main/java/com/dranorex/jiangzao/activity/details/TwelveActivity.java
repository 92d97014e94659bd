/*
 * Loads one column's expansion listing, chosen by the "id" extra sent as columnId. The response
 * becomes a TwelveTop header, which holds the titles, the flags, a header picture and a nested
 * TwelveBund element, plus one TwelveAct per goods entry. These go into a TwelveAdapter shown in a
 * two-column grid where header positions span the full row. Tapping an item opens
 * GoodsDetailActivity with that item's goods id, a "state" of "true" and its depositExpandId.
 */
package com.dranorex.jiangzao.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.TwelveAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.entity.TwelveAct;
import com.dranorex.jiangzao.entity.TwelveBund;
import com.dranorex.jiangzao.entity.TwelveTop;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwelveActivity extends BaseActivity implements View.OnClickListener {
	
	private RecyclerView rv_twelve;
	private TwelveAdapter adapter;
	private List<TwelveAct> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addChildView(R.layout.ac_twelve);
		initialise();
	}

	@Override
	public void initialise() {
		
		setBt_leftImg(R.drawable.back_black);
		setBt_leftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rv_twelve = (RecyclerView) findViewById(R.id.rv_twelve);
		list = new ArrayList<TwelveAct>();
		initdata();
	}
	
	private void initdata(){
	
		// Read once per load. A null id is still put into the request map.
		final String id = this.getIntent().getStringExtra("id");
		Map<String,String> map = new HashMap<String,String>();
		map.put("columnId", id);
		HttpHelper.postHttp(TwelveActivity.this, "https://api.example/spring/em/api/getExpandList", map, new HttpHelper.Callback() {

			@Override
			public void onResponse(String json) {
				try {
					TwelveTop top = new TwelveTop();
					JSONObject jsonObject = new JSONObject(json);
					String title_left = jsonObject.getString("preColumnName");
					String  title_right = jsonObject.getString("sufColumnName");
					// getBoolean throws JSONException when showTitle is missing or not a boolean,
					// so past this line the value is present.
					Boolean showTitle = jsonObject.getBoolean("showTitle");
					if (showTitle != null && showTitle) {
						top.setFlagTitle(true);
					}else {
						top.setFlagTitle(false);
					}
					top.setTitleLeft(title_left);
					top.setTitleRight(title_right);
					top.setTitleImage(jsonObject.getString("picturePath"));
					top.setFlagAll(jsonObject.getBoolean("ifShowElement"));
					// The screen title joins both halves with no separator; for example, "New" and
					// "Goods" give "NewGoods".
					setTitle(title_left+title_right);
					
					
					JSONObject obj = jsonObject.getJSONObject("columnElement");
					TwelveBund  bund = new TwelveBund();
					bund.setImage(obj.getString("picturePath"));
					// The goods flag and the deposit id come from the top-level object, while the
					// picture and elementUrl come from columnElement. The elementUrl value is
					// stored as the bundle's goods id.
					bund.setFlagGoods(jsonObject.getBoolean("ifExpandGoods"));
					bund.setGoodsId(obj.getString("elementUrl"));
					bund.setDepositExpandId(jsonObject.getString("depositExpandId"));
					top.setBund(bund);
					
					JSONArray array = jsonObject.getJSONArray("expandGoodsList");
					// Items keep the response order, and the click handler later indexes this same
					// list by adapter position.
					for (int i=0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						TwelveAct act = new TwelveAct();
						act.setGoods_id(object.getString("goodsId"));
						act.setDepositExpandId(object.getString("depositExpandId"));
						act.setImage(object.getString("defaultPath"));
						act.setDing(object.getString("depositAmount"));
						act.setMortgage(object.getString("worthAmount"));
						act.setTitle(object.getString("goodsName"));
						act.setContext(object.getString("goodsSecondaryName"));
						act.setMoney(object.getString("attributePrice"));
						list.add(act);
					}
					// The adapter is given the filled list and the header together, so it is
					// created only after parsing succeeds. On a JSONException the grid gets no
					// adapter at all.
					adapter = new TwelveAdapter(TwelveActivity.this, list,top);
					final GridLayoutManager manager = new GridLayoutManager(
		            		TwelveActivity.this, 2);
		            rv_twelve.setLayoutManager(manager);
					rv_twelve.setAdapter(adapter);
					adapter.setOnItemClickListener(new TwelveAdapter.OnItemClickListener() {
						
						@Override
						public void onItemClick(View view, int position) {
							Intent intent = new Intent(TwelveActivity.this,
									GoodsDetailActivity.class);
							// The goods id and depositExpandId come from the tapped entry, and
							// "state" is always the string "true".
							intent.putExtra("id", list.get(position).getGoods_id());
							intent.putExtra("state", "true");
							intent.putExtra("depositExpandId", list.get(position).getDepositExpandId());
							startActivity(intent);
						}
					});
					
					  //对应条目是标题，就占满一行；否则占1个单位
		            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
		                @Override
		                public int getSpanSize(int position) {
		                    // Header positions take the full span count of 2 and every other item
		                    // takes 1, giving two goods per row below the header.
		                    return adapter.isHeader(position) ? manager.getSpanCount() : 1;
		                }
		            });
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError() {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	
	
}
