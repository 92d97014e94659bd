/*
 * Shows one shop's detail page: the "id" extra picks the shop, one POST request fetches its
 * details, and the response callback fills the header pictures, up to three labels, the comments,
 * the address, contact data, an HTML brand story, the wifi state and the opening hours. After
 * parsing, initPage starts a picture pager that a Handler loop advances on its own, and onDestroy
 * stops that loop. Clicks open a map with the stored coordinates or the phone dialer, toggle the
 * extra intro text and the full comment list, and start the appointment screen with the same shop
 * id. Umeng page timing runs between onResume and onPause.
 */
package com.dranorex.jiangzao.activity.details;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.ShopCommentAdapter;
import com.dranorex.jiangzao.adapter.ShopDetailsTwoAdapter;
import com.dranorex.jiangzao.adapter.ShopHeadAdapter;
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

/**
 * 门店详情
 */
public class ShopActivity extends FragmentActivity implements View.OnClickListener {
	/*布局控件*/
	private ViewPager vp;
	private ScrollView sv;
	private RelativeLayout rl;
	private ImageView iv_back,iv_site,iv_phone,iv_comment;//返回按钮，地址，联系电话
	private TextView tv_vp_num,tv_title,tv_title_one,tv_title_two,tv_title_three,
		tv_site,tv_context_one,tv_context_two,tv_read,tv_wifi,tv_time,
		tv_commment_name,tv_commment_time,tv_comment_context,tv_look,tv_appoint;
	private ListView lv_image;//图片列表
	private WebView wv_details;
	private RelativeLayout rl_wv;
	/*页面适配器*/
	private ShopHeadAdapter adapter_vp;
	private ShopDetailsTwoAdapter adapter_image;
	private ShopCommentAdapter adapter_comment;
	/*全局变量*/
	private String shop_id,phone,longitude,latitude;
	private MyListview lv_comment;
	/**
	 * list_vp holds the header picture paths in response order, and the pager and its "n/size"
	 * counter both read it.
	 */
	private List<String> list_vp,list_image;
	/**
	 * Created only in initPage, so it stays null until a detail response has been parsed
	 * successfully.
	 */
	private Handler handler;
	/**
	 * list_comment holds every parsed comment, while list_comment_one holds only the first three,
	 * shown as the collapsed preview.
	 */
	private List<Comment> list_comment,list_comment_one;
	/**
	 * True while tv_context_two is visible; the read-all click flips it together with that view's
	 * visibility.
	 */
	private boolean flag_read = false;
	/**
	 * True while the comment list shows list_comment rather than the three-item preview.
	 */
	private boolean flag_comment = false;
	//添加页面统计功能
	private final String mPageName = "ShopActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_shop);
		initialise();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler is null if no response was parsed, hence the check. Passing null removes
		// every pending message, which ends the 3000 ms self-rescheduling loop so it no longer
		// moves a pager whose activity is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	public void initialise(){
		/*获取传入的门店标识*/
		shop_id = getIntent().getStringExtra("id");
		Log.i("ShopActivity",shop_id);
		/*初始化布局控件*/
		vp = (ViewPager) findViewById(R.id.vp_shop);
		sv = (ScrollView) findViewById(R.id.sv_shop);
		rl = (RelativeLayout) findViewById(R.id.rl_shop);
		rl.setBackgroundColor(getResources().getColor(R.color.white));
		// Posting defers the scroll until after layout, so fullScroll(FOCUS_UP) can put the page
		// at its top once the content has a height.
		sv.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
		tv_vp_num = (TextView) findViewById(R.id.tv_vp_num);
		tv_title = (TextView) findViewById(R.id.tv_shop_title);
		tv_title_one = (TextView) findViewById(R.id.tv_shop_title_one);
		tv_title_two = (TextView) findViewById(R.id.tv_shop_title_two);
		tv_title_three = (TextView) findViewById(R.id.tv_shop_title_three);
		tv_site = (TextView) findViewById(R.id.tv_shop_site);
		iv_site = (ImageView) findViewById(R.id.iv_shop_site);
		iv_site.setOnClickListener(this);
		iv_phone = (ImageView) findViewById(R.id.iv_shop_phone);
		iv_phone.setOnClickListener(this);
		tv_context_one = (TextView) findViewById(R.id.tv_shop_context_one);
		tv_context_two = (TextView) findViewById(R.id.tv_shop_context_two);
		tv_read = (TextView) findViewById(R.id.tv_shop_read_all);
		tv_read.setOnClickListener(this);
		lv_image = (ListView) findViewById(R.id.lv_shop);
		tv_wifi = (TextView) findViewById(R.id.tv_shop_wifi);
		tv_time = (TextView) findViewById(R.id.tv_shop_time);
		iv_comment = (ImageView) findViewById(R.id.iv_shop_comment);
		tv_commment_name = (TextView) findViewById(R.id.tv_shop_comment_name);
		tv_commment_time = (TextView) findViewById(R.id.tv_shop_comment_time);
		tv_comment_context = (TextView) findViewById(R.id.tv_shop_comment_context);
		tv_look = (TextView) findViewById(R.id.tv_shop_look_all);
		tv_look.setOnClickListener(this);
		lv_comment = (MyListview) findViewById(R.id.lv_shop_comment);
		tv_appoint = (TextView) findViewById(R.id.tv_shop_appoint);
		tv_appoint.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_shop_back);
		// Alpha 0 makes the back button's background drawable fully transparent over the header.
		iv_back.getBackground().setAlpha(0);
		iv_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		rl_wv = (RelativeLayout) findViewById(R.id.rl_wv_shop);
		wv_details = (WebView) findViewById(R.id.wv_shop);
		/*调用初始化数据方法*/
		initData();
	}
	private void initData() {
		list_vp = new ArrayList<String>();
		list_comment = new ArrayList<Comment>();
		list_comment_one = new ArrayList<Comment>();
		Map<String,String> map = new HashMap<String,String>();
		// The shop id from the intent is sent under the key beautysalonId.
		map.put("beautysalonId", shop_id);
		HttpHelper.postHttp(ShopActivity.this,"https://api.example/spring/em/api/getBeautySalonDetails", map,new HttpHelper.Callback() {

			@Override
			public void onResponse(String json) {
				try {
					// Each getX call here throws JSONException when a key is missing. The catch
					// below then skips every later step, including initPage, so the pager stays
					// empty and never auto-scrolls.
					JSONObject jsonObject = new JSONObject(json);
					JSONArray array_vp = jsonObject.getJSONArray("ecBeautysalonPicture");
					for (int i=0; i < array_vp.length(); i++) {
						JSONObject object = array_vp.getJSONObject(i);
						list_vp.add(object.getString("picturePath"));
					}
					JSONArray array_label = jsonObject.getJSONArray("ecLabel");
					// Only the first three labels are used, in order, and any further entries are
					// ignored. With fewer than three, the remaining label views keep their layout
					// text.
					for (int i=0; i < array_label.length(); i++) {
						JSONObject object = array_label.getJSONObject(i);
						if (i == 0) {
							tv_title_one.setText(object.getString("labelName"));
						}else if (i == 1) {
							tv_title_two.setText(object.getString("labelName"));
						}else if (i == 2){
							tv_title_three.setText(Html.fromHtml(object.getString("labelName")));
						}
					}
					JSONArray array_com = jsonObject.getJSONArray("beautysalonComment");
					for (int i=0; i < array_com.length(); i++) {
						JSONObject object = array_com.getJSONObject(i);
						Comment comment = new Comment();
						comment.setTitle(object.getString("nickName"));
						comment.setContent(object.getString("beautysalonComment"));
						comment.setTime(object.getString("commentTime"));
						comment.setImage(object.getString("headUrl"));
						// Indices 0 to 2 go into the preview. For example, 5 comments give a
						// preview of 3 and a full list of 5.
						if (i <=2) {
							list_comment_one.add(comment);
						}
						list_comment.add(comment);
						
					}
					adapter_comment = new ShopCommentAdapter(ShopActivity.this,
							list_comment_one);
					lv_comment.setAdapter(adapter_comment);
					// With three or fewer comments the preview already holds them all, so the
					// show-all control is hidden.
					if (list_comment.size() <= 3) {
						tv_look.setVisibility(View.GONE);
					}
					JSONObject object = jsonObject.getJSONObject("ecBeautysalon");
					tv_title.setText(object.getString("beautysalonName"));
					// Province, city and address are joined with no separator between them.
					tv_site.setText(object.getString("provincial")+object.getString("city")+
							object.getString("address"));
					phone = object.getString("beautysalonMoblie");
					
					// pointX is kept as the longitude and pointY as the latitude; the map click
					// sends them as "lon" and "lat".
					longitude = object.getString("pointX");
					latitude = object.getString("pointY");
					tv_context_one.setText(Html.fromHtml(object.getString("serviceSlogan")));
					WebSettings webSettings = wv_details.getSettings();
					webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					// The style scales every image in the brand story to the WebView's width and
					// keeps its aspect ratio, which works with the SINGLE_COLUMN layout set above.
					String css = "<style type=\"text/css\"> img {width:100%;height:auto;}</style>";
					String mHtmlStr = "<html><header>"+css+"</header><body>"
							+object.getString("brandStory")+"</body></html>";
					// The brand story HTML is loaded with no base URL and is treated as UTF-8
					// text/html.
					wv_details.loadDataWithBaseURL(null, mHtmlStr,  "text/html",  "utf-8",  null);
					String wifi = object.getString("ifWifi");
					// Only the exact string "1" counts as wifi available; any other value,
					// including "0" or an empty string, shows the no-wifi icon.
					if ("1".equals(wifi)) {
						Drawable drawable = getResources().getDrawable(R.drawable.wifi_have);
						// setCompoundDrawables draws with the drawable's current bounds, so they
						// are set to its minimum size first. The icon sits above the text with 10
						// px of padding.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_wifi.setCompoundDrawables(null, drawable, null, null);
						tv_wifi.setCompoundDrawablePadding(10);
					}else{
						Drawable drawable = getResources().getDrawable(R.drawable.wifi_nohave);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_wifi.setCompoundDrawables(null, drawable, null, null);
						tv_wifi.setCompoundDrawablePadding(10);
					}
					tv_time.setText(object.getString("businessHours"));
					/*调用初始化图片适配器方法*/
					initPage();
					initListImage();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError() {
			}});
		
	}
	/*初始化头部左右滚动图片适配器*/
	private void initPage() {
		tv_vp_num.setText("1/"+list_vp.size());
		adapter_vp = new ShopHeadAdapter(list_vp, ShopActivity.this);
		vp.setAdapter(adapter_vp);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The text is (p+1)/size for page p, e.g. position 2 of 5 -> "3/5".
				switch (position) {
				case 0:
					tv_vp_num.setText("1/"+list_vp.size());
					break;
				case 1:
					tv_vp_num.setText("2/"+list_vp.size());
					break;
				case 2:
					tv_vp_num.setText("3/"+list_vp.size());
					break;
				case 3:
					tv_vp_num.setText("4/"+list_vp.size());
					break;
				case 4:
					tv_vp_num.setText("5/"+list_vp.size());
					break;
				case 5:
					tv_vp_num.setText("6/"+list_vp.size());
					break;
				case 6:
					tv_vp_num.setText("7/"+list_vp.size());
					break;
				case 7:
					tv_vp_num.setText("8/"+list_vp.size());
					break;
				case 8:
					tv_vp_num.setText("9/"+list_vp.size());
					break;
				case 9:
					tv_vp_num.setText("10/"+list_vp.size());
					break;
				case 10:
					tv_vp_num.setText("11/"+list_vp.size());
					break;

				default:
					tv_vp_num.setText((position+1)+"/"+list_vp.size());
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Auto-advances the pager every 3000 ms and wraps to page 0 after the last, e.g. with 4
		// pictures: 0,1,2,3,0. Each message schedules the next, so the loop keeps running until
		// onDestroy clears the handler's queue.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int currentItem = vp.getCurrentItem();
				// Moves to the next page, and from the last page returns to 0. With an empty list,
				// size-1 is -1, so 0 < -1 fails and the item stays 0.
				if (currentItem < list_vp.size()-1) {
					currentItem++;
				}else {
					currentItem =0;
				}
				vp.setCurrentItem(currentItem);
				handler.sendEmptyMessageDelayed(0, 3000);
			}
			
		};
		handler.sendEmptyMessageDelayed(0, 3000);
	}
	/*初始化门店图片列表*/
	private void initListImage() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shop_site:
			// latitude and longitude are set only by the detail response and are null before it
			// arrives.
			Intent intent = new Intent(ShopActivity.this,BaiDuMapActivity.class);
			intent.putExtra("lat", latitude);
			intent.putExtra("lon", longitude);
			startActivity(intent);
			break;
		case R.id.iv_shop_phone:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
			break;
		case R.id.tv_shop_read_all:
			// Each tap flips tv_context_two between visible and gone.
			if (flag_read) {
				tv_context_two.setVisibility(View.GONE);
				flag_read = false;
			}else {
				tv_context_two.setVisibility(View.VISIBLE);
				flag_read = true;
			}
			break;
		case R.id.tv_shop_look_all:
			// Collapsing builds a new adapter over the three-item preview.
			if (flag_comment) {
				adapter_comment = new ShopCommentAdapter(ShopActivity.this,
						list_comment_one);
				lv_comment.setAdapter(adapter_comment);
				adapter_comment.notifyDataSetChanged();
				flag_comment = false;
			}else {
				// Expanding swaps in an adapter over every comment and then hides the show-all
				// control.
				adapter_comment = new ShopCommentAdapter(ShopActivity.this,
						list_comment);
				lv_comment.setAdapter(adapter_comment);
				adapter_comment.notifyDataSetChanged();
				flag_comment = true;
				tv_look.setVisibility(View.GONE);
			}
			
			break;
		case R.id.tv_shop_appoint:
			// The appointment screen receives the same shop id under "id".
			Intent intent1 = new Intent(ShopActivity.this,AppointActivity.class);
			intent1.putExtra("id", shop_id);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	
	
}
