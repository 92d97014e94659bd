/*
 * Feeds a RecyclerView showing the cart: gift rows first, then one row per cart item, then one
 * recommendation grid; an empty cart shows an empty-cart row and the grid instead. Cart rows edit
 * their own quantity text, kept between 1 and 99, and a checked flag, and report each change to
 * the HomeShopCarFragment.ShopAdd callback by cart index. Adapter positions become cart indices by
 * subtracting the gift count. Checked state lives in map, keyed by cart index and seeded by
 * initMap, while numList follows the checked indices; adapterNum rebuilds numList from map.
 */
package com.dranorex.jiangzao.common.shopcardelete;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.LoveAdapter;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.Gift;
import com.dranorex.jiangzao.entity.LoveShop;
import com.dranorex.jiangzao.entity.ShopCarItem;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.dranorex.jiangzao.main.fragment.HomeShopCarFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarItemAdapter extends RecyclerView.Adapter {

	/**
	 * Checked flag per cart index, not adapter position; binds and checkbox clicks unbox these
	 * values, so each cart index needs an entry, as initMap supplies.
	 */
	public Map<Integer,Boolean> map;

	/**
	 * Quantity last read from whichever cart row was bound or clicked most recently.
	 */
	private int shop_num = 0;
    private LayoutInflater inflater;
    private Context context;
    private List<ShopCarItem> list;
	/**
	 * Cart indices now checked: checkbox clicks append or remove them, and adapterNum rebuilds the
	 * list in ascending order.
	 */
	private List<Integer> numList;
    /**
     * Receives every quantity and selection change, each time with the cart index and the row's
     * quantity.
     */
    private HomeShopCarFragment.ShopAdd shop_add;
    private List<LoveShop>list_love;
    private List<Gift>giftList;

	/**
	 * View types returned by getItemViewType and matched in onCreateViewHolder.
	 */
	public static final int ITEM_TYPE_CONTENT = 0;
	public static final int ITEM_TYPE_BOTTOM = 1;
    public static final int ITEM_TYPE_GIFT = 2;
    public static final int ITEM_TYPE_NO = 3;

	//底部View个数
	private int mTopCount = 1;
	/**
	 * Number of trailing recommendation rows, read by both getItemViewType and getItemCount; with
	 * 0 the bottom branch is never taken.
	 */
	private int mBottomCount = 1;

	/**
	 * With 2 gifts and 3 cart items, positions 0–1 are gift rows, 2–4 are content rows and 5 is
	 * the bottom row, matching the count of 6 from getItemCount.
	 */
	@Override
	public int getItemViewType(int position) {
        // When the cart list is empty, position 0 is the empty-cart row and every later position
        // is the bottom row, whatever the gift list holds.
        if(list.size() == 0 && position == 0){
            return ITEM_TYPE_NO;
        } else if (mBottomCount != 0 && (list.size() == 0 || position >= list.size() + giftList.size())) {
			//底部View
			return ITEM_TYPE_BOTTOM;
		}else if(position >=giftList.size()){
			//内容View
			return ITEM_TYPE_CONTENT;
		} else {
            return ITEM_TYPE_GIFT;
        }
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == ITEM_TYPE_CONTENT) {
			return new ShopCarHolder(inflater.inflate(R.layout.item_shop_car,parent,false));
		} else if (viewType == ITEM_TYPE_BOTTOM) {
			return new BottomViewHolder(inflater.inflate(R.layout.in_love,parent,false));
		} else if(viewType == ITEM_TYPE_GIFT){
            return new GiftViewHolder(inflater.inflate(R.layout.item_indent_gift,parent,false));
        } else if(viewType == ITEM_TYPE_NO){
            return new NoHolder(inflater.inflate(R.layout.empty_cart,parent,false));
        }
        // getItemViewType only yields the four types above, so its output never reaches this line.
        return null;
    }
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ShopCarHolder) {
			final ShopCarHolder viewHolder = (ShopCarHolder)holder;
			viewHolder.itemView.setTag(ITEM_TYPE_CONTENT);
			//内容
			final int gPosition = position - giftList.size();
			ShopCarItem item = list.get(gPosition);
            viewHolder.tv_title.setText(item.getTv_title());
			viewHolder.tv_context.setText(item.getTv_context());
            viewHolder.tv_money.setText("¥"+ BMStrUtil.getFormatStr(item.getTv_money()));
            // The current price shows only when money_flag is set and that price is non-empty;
            // otherwise the old price is shown.
            if(item.isMoney_flag() && !BMStrUtil.isEmpty(item.getTv_money())){
                viewHolder.tv_money.setText("¥"+BMStrUtil.getFormatStr(item.getTv_money()));
            } else {
                viewHolder.tv_money.setText("¥"+ BMStrUtil.getFormatStr(item.getMoney_old()));
            }
            viewHolder.tv_num.setText(item.getTv_num());

			// Listeners are set again on every bind, so each captures this bind's holder and cart
			// index even when the holder is recycled.
			viewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int num = Integer.parseInt(viewHolder.tv_num.getText().toString());
					// The count goes up only from below 99, so 99 is the ceiling.
					if (num < 99) {
                        num++;
                        viewHolder.tv_num.setText(num + "");
                        viewHolder.iv_minus.setClickable(true);
						shop_add.add(gPosition,num);
						shop_num = Integer.parseInt(viewHolder.tv_num.getText().toString());
						viewHolder.iv_minus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tv_gray_black));
					}
				}
			});

			viewHolder.iv_minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int num = Integer.parseInt(viewHolder.tv_num.getText().toString());
					// Decrements only from above 1; reaching 1 disables the minus button and
					// switches it to the square drawable until a plus click enables it again.
					if (num > 1) {
                        viewHolder.iv_minus.setClickable(true);
						num--;
						viewHolder.tv_num.setText(num + "");
						viewHolder.iv_minus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tv_gray_black));
						shop_add.minus(gPosition,num);
						if(num == 1){
							viewHolder.iv_minus.setClickable(false);
							viewHolder.iv_minus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tv_gray_square));
						}
					}else{
						viewHolder.iv_minus.setClickable(false);
                        viewHolder.iv_minus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tv_gray_square));
                    }
					shop_num = Integer.parseInt(viewHolder.tv_num.getText().toString());
				}
			});

			viewHolder.cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the flag: unchecking drops the index from numList and calls clear,
					// checking appends it and calls addCheck, each with the row's quantity.
					Boolean flag = map.get(gPosition);
					if (flag) {
						map.put(gPosition, false);
						viewHolder.cb.setChecked(false);
						// Scans the whole list for the index, since numList holds the order in
						// which rows were checked.
						for(int i = 0;i<numList.size();i++){
							if(numList.get(i) == gPosition){
								numList.remove(i);
							}
						}
						shop_num = Integer.parseInt(viewHolder.tv_num.getText().toString());
						shop_add.clear(gPosition,Integer.parseInt(viewHolder.tv_num.getText().toString()));
					} else {
						map.put(gPosition, true);
						viewHolder.cb.setChecked(true);
						numList.add(gPosition);
						shop_num = Integer.parseInt(viewHolder.tv_num.getText().toString());
						shop_add.addCheck(gPosition,Integer.parseInt(viewHolder.tv_num.getText().toString()));
						Log.i("shop","adapter的num.size:"+numList.size());
					}
				}
			});
            // Restores this row's own checked state, so a recycled holder does not keep the
            // previous row's checkbox.
            viewHolder.cb.setChecked(map.get(gPosition));
			shop_num = Integer.parseInt(viewHolder.tv_num.getText().toString());
			// Falls back to image_old when image is empty.
			if(BMStrUtil.isEmpty(item.getImage())){
				ImageHelper.ImageLoader(context,item.getImage_old(),viewHolder.iv,R.drawable.indent_no);
			}else{
				ImageHelper.ImageLoader(context,item.getImage(),viewHolder.iv,R.drawable.indent_no);
			}
            viewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    // The cart index is worked out again from the bound position when the click
                    // happens.
                    intent.putExtra("id",list.get(position - giftList.size()).getGoodsId());
                    context.startActivity(intent);
                }
            });
		} else if (holder instanceof BottomViewHolder) {

			BottomViewHolder viewHolder = (BottomViewHolder)holder;
			viewHolder.itemView.setTag(ITEM_TYPE_BOTTOM);
			// A fresh LoveAdapter over list_love is made on every bind and shown as a two-column
			// grid.
			final LoveAdapter adapter = new LoveAdapter(context,list_love);
			viewHolder.rv.setLayoutManager(new GridLayoutManager(context,2));
			viewHolder.rv.setNestedScrollingEnabled(false);
			viewHolder.rv.setNestedScrollingEnabled(true);
			viewHolder.rv.setAdapter(adapter);
		} else if(holder instanceof GiftViewHolder){
            GiftViewHolder viewHolder = (GiftViewHolder)holder;
            // The divider shows only under the last gift row, e.g. position 1 when there are 2
            // gifts, setting the gifts apart from the cart rows.
            if(giftList.size() -1 == position){
                viewHolder.v_split.setVisibility(View.VISIBLE);
            }else{
                viewHolder.v_split.setVisibility(View.GONE);
            }
            viewHolder.itemView.setTag(ITEM_TYPE_BOTTOM);
            // Gift rows fill the first positions, so the position is used directly as the gift
            // index.
            Gift gift = giftList.get(position);
            ImageHelper.ImageLoader(context,gift.getDefaultPath(),viewHolder.iv_gift,R.drawable.indent_no);
            viewHolder.tv_gift_title.setText(gift.getGoodsName());
            viewHolder.tv_gift_context.setText(gift.getGoodsAttributeValue());
        } else if(holder instanceof NoHolder){
			NoHolder noHolder = (NoHolder) holder;
			noHolder.itemView.setTag(ITEM_TYPE_BOTTOM);
			// The cast needs the adapter's context to be a MainActivity; the click switches it to
			// tab 0.
			noHolder.tv_go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivity)context).SwitchTo(0);
					((MainActivity)context).tabLayout.setCurrentTab(0);
				}
			});
		}
	}
	@Override
	public int getItemCount() {
        // A non-empty cart gives gifts + items + bottom rows; an empty or null cart gives the
        // empty-cart row plus the bottom rows, and gifts are not counted.
        int count;
        if(list !=null && list.size() >0){
            count = giftList.size() + list.size() + mBottomCount;
        } else{
            count = mBottomCount + 1;
        }
		return count;
	}

	/**
	 * Only the cart list changes here; map keys, numList and RecyclerView notifications are not
	 * updated by this method.
	 */
	public void removeItem(int position) {
		list.remove(position);
	}
	/**
	 * Row shown in place of cart items when the cart is empty.
	 */
	public class NoHolder extends RecyclerView.ViewHolder{

		public TextView tv_go;
		public NoHolder(View itemView) {
			super(itemView);
			tv_go = (TextView)itemView.findViewById(R.id.tv_shop_car_go);
		}
	}
	/**
	 * Row holding the nested recommendation grid.
	 */
	public static class BottomViewHolder extends RecyclerView.ViewHolder{
		public LinearLayout ll_in_love;
		public RecyclerView rv;
		public BottomViewHolder(View itemView) {
			super(itemView);
			ll_in_love = (LinearLayout)itemView.findViewById(R.id.ll_in_love);
			rv = (RecyclerView)itemView.findViewById(R.id.rv_in_love);
		}
	}
    /**
     * Row showing one gift entry.
     */
    public static class GiftViewHolder extends RecyclerView.ViewHolder{
        public ImageView iv_gift;
        public TextView tv_gift_one;
        public TextView tv_gift_title;
        public TextView tv_gift_context;
        public View v_split;
        public GiftViewHolder(View itemView) {
            super(itemView);
            iv_gift = (ImageView)itemView.findViewById(R.id.iv_item_indent_gift);
            tv_gift_one = (TextView)itemView.findViewById(R.id.tv_item_indent_gift_one);
            tv_gift_title = (TextView)itemView.findViewById(R.id.tv_item_indent_gift_title);
            tv_gift_context = (TextView)itemView.findViewById(R.id.tv_item_indent_gift_context);
            v_split = itemView.findViewById(R.id.v_split);
        }
    }
	//adapter的构造方法，自己定义
    public ShopCarItemAdapter(Context context, List<ShopCarItem> list, List<LoveShop> list_love, List<Gift> giftList, HomeShopCarFragment.ShopAdd shop){
    	// Lists are kept by reference, so changes made to them elsewhere show up at the next bind;
    	// list must be non-null because initMap reads its size.
    	this.context = context;
        this.list = list;
        this.shop_add = shop;
        inflater = LayoutInflater.from(context);
        this.list_love = list_love;
        this.giftList = giftList;
		numList = new ArrayList<>();
        initMap();
    }
	//初始化map
	public void initMap(){
		// Replaces the whole map with unchecked entries for indices 0 to list.size() − 1, dropping
		// any earlier selections.
		map = new HashMap<>();
		for(int i = 0;i<list.size();i++){
			map.put(i,false);
		}
	}

	public void adapterNum(){
		numList.clear();
		// Walks keys 0 to map.size() − 1, so it depends on the keys running contiguously from 0,
		// as initMap lays them out.
		for (int i = 0;i<map.size();i++){
			if(map.get(i)){
				numList.add(i);
			}
		}
	}
	/**
	 * Returns the live list, which later checkbox clicks keep changing.
	 */
	public List<Integer> getNum() {
		return numList;
	}

	/**
	 * Later checkbox clicks and adapterNum act on the list passed here.
	 */
	public void setNum(List<Integer> num) {
		this.numList = num;
	}

}
