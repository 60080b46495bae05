/*
 * Shows a pull-to-refresh list of either special-price or member-discount goods, chosen by the
 * "flag" extra, and opens a detail screen when a row is tapped. Pull-down and pull-up both call
 * one request method; pull-up passes the last row's updatetime as a paging cursor. Each response
 * comes back as a Message to the handler, which either replaces or extends the shared list
 * depending on the flag field set just before the request. The adapter, the row click listener and
 * the handler all read that same list, so it must only be changed on the main thread before
 * notifyDataSetChanged.
 */
package com.pelbetia.vipprivilege;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.pelbetia.activity.BaseActivity;
import com.pelbetia.info.ErrorInfo;
import com.pelbetia.info.VipGroupgoodInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.ImageLoaderUtils;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.NumberToChinese;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.R;

//特惠列表


public class TehuiActivity extends BaseActivity implements OnRefreshListener2,OnClickListener{
	private TextView tv_title;
	private PullToRefreshListView mPullRefreshListView;
	private ImageView iv_back;
	private ListView listview;
	private MyAdapter myAdapter;//特惠列表适配器
	/**
	 * Backing data for the adapter; row positions in the ListView map onto this list.
	 */
	private List<VipGroupgoodInfo> list = new ArrayList<VipGroupgoodInfo>();//特惠列表
	/**
	 * Paging mode set by the refresh callbacks before each request: 0 makes the handler clear the
	 * list first, 1 makes it append.
	 */
	private int flag = 0;
	/**
	 * Read once from the intent in onCreate; only the value 2 selects the specials endpoints, any
	 * other value, including the default 0, selects discount.
	 */
	private int flag2=0;//2特价,其他为折扣
	/**
	 * Message.what tag used both when building the request message and in the handler's switch.
	 */
	private final int users_group_goods_discount = 1;
	private LinearLayout ll_public_no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tehui);
		
		flag2=getIntent().getIntExtra("flag", 0);
		
		initView();

	}

	
	private void initView() {
		
		
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
	// The home button is made visible only when activityCount is at least 3 or exactly -1;
	// otherwise it keeps its layout visibility.
	if ( activityCount >= 3 || activityCount == -1) {
		iv_home.setVisibility(View.VISIBLE);
	}
	iv_home.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			screenManager.backMainActivity();
		}
	});
		
		
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(getIntent().getStringExtra("title"));
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		
		
		
		//提示没有数据layout
		ll_public_no_data=(LinearLayout)findViewById(R.id.ll_public_no_data);
		ll_public_no_data.setOnClickListener(this);

		
		
		//下拉刷新ListView
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(Mode.BOTH);//上拉下拉刷新
		listview = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});
		mPullRefreshListView.setOnRefreshListener(this);
		//特惠列表适配器
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// The position is reduced by one because the pull-to-refresh list counts a header
				// row ahead of the data rows, so data row 0 arrives as position 1.
				VipGroupgoodInfo vipGroupgoodInfo=list.get(arg2-1);
				Intent intent=new Intent(mContext, TehuiDetailActivity.class);
				intent.putExtra("desc", vipGroupgoodInfo.desc);
				intent.putExtra("pid", vipGroupgoodInfo.product._id);
				intent.putExtra("flag", vipGroupgoodInfo.flag);
				intent.putExtra("gid", vipGroupgoodInfo.product.gid);
				intent.putExtra("tuijian", vipGroupgoodInfo.tuijian);
				// Specials pass the product amount; discount rows pass the member price only when
				// vip is "true". Example: price 10000 with discount 85 gives 10000*85/100/100.0 =
				// 85.0.
				if(list.get(arg2-1).tag.equals("specials")){
					intent.putExtra("price", vipGroupgoodInfo.product.amount/100.0);
				}else{
					if(vip.equals("true")){
						intent.putExtra("price", vipGroupgoodInfo.price *vipGroupgoodInfo.group.discount/100/100.0);
					}else{
						intent.putExtra("price", vipGroupgoodInfo.product.amount/100.0);
					}
					
				}
				startActivity(intent);
			}
		});

		// Starts the first load by triggering the refresh state rather than requesting directly.
		startpullDown();
	}
	/**
	 * 获取特价或折扣商品列表，updatetime为空时获取第一页
	 * 
	 * @param updatetime 已加载的最后一条的更新时间
	 */
	private void users_group_goods_discount(String updatetime) {

		// The message is filled in only with its what tag here; requestData delivers it to the
		// handler with the response.
		Message message = handler.obtainMessage();
		message.what = users_group_goods_discount;
		
		if(flag2==2){//特价
			// An empty or null updatetime requests the first page; otherwise it is appended to the
			// path as the cursor.
			if (!TextUtils.isEmpty(updatetime)) {
				requestData(Request.Method.GET, "https://203.0.113.1/users/group_goods/specials/"
						+ updatetime, null, message);
			} else {
				requestData(Request.Method.GET, "https://203.0.113.1/users/group_goods/specials", null, message);
			}
		}else{//折扣
			if (!TextUtils.isEmpty(updatetime)) {
				requestData(Request.Method.GET, "https://203.0.113.1/users/group_goods/discount/"
						+ updatetime, null, message);
			} else {
				requestData(Request.Method.GET, "https://203.0.113.1/users/group_goods/discount", null, message);
			}
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TehuiActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TehuiActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Responses arriving after the activity starts finishing are dropped so no views are
			// touched.
			if (!isFinishing()) {
				String json = msg.obj.toString();
				LogUtils.log("特惠list++++", json);
				List<VipGroupgoodInfo> list_new=null;
				switch (msg.what) {
				case users_group_goods_discount:
					Object object = ParserManager.getVipGroupgoodInfo(json);
					// On null or an ErrorInfo this call already shows the no-data panel, clears
					// the list and returns null, so the block below runs only for a parsed list.
					object = onHandleErrorMessage(object);
					if (object != null) {
						list_new=(List<VipGroupgoodInfo>) object;
						
						// A pull-down (flag 0) replaces the rows; a pull-up keeps them and appends
						// the new page.
						if (flag == 0) {
							list.clear();
						}
						list.addAll(list_new);

						mPullRefreshListView.onRefreshComplete();
						
						// Toggles between the empty panel and the list after every successful
						// response, including an empty first page.
						if (list.size()==0) {
							ll_public_no_data.setVisibility(View.VISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						} else {
							ll_public_no_data.setVisibility(View.GONE);
							mPullRefreshListView.setVisibility(View.VISIBLE);
						}
						myAdapter.notifyDataSetChanged();

					}
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		// Tapping the empty panel shows the list again and re-enters the refreshing state to
		// retry.
		case R.id.ll_public_no_data:// 点击重新获取
			mPullRefreshListView.setVisibility(View.VISIBLE);
			ll_public_no_data.setVisibility(View.GONE);
			mPullRefreshListView.onRefreshingStart();
			break;

		default:
			break;
		}
	}

	// 主动下拉刷新
	private void startpullDown() {
		// Posts to a new Handler on the calling thread, so the refresh starts 300 ms later on the
		// main looper.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullRefreshListView.onRefreshingStart();

			}
		}, 300);
	}
	
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		
		// Stops the refresh indicator after a network error; the list contents are left as they
		// were.
		mPullRefreshListView.onRefreshComplete();
	};

	public Object onHandleErrorMessage(Object object) {
		if (object != null) {
			if (object instanceof ErrorInfo) {
				ll_public_no_data.setVisibility(View.VISIBLE);
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setVisibility(View.GONE);
				this.list.clear();
				myAdapter.notifyDataSetChanged();
				object = null;
			}
		} else {
			mPullRefreshListView.onRefreshComplete();
			ll_public_no_data.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
			this.list.clear();
			myAdapter.notifyDataSetChanged();
		}
		return object;
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Reset to replace mode so a pull-down always reloads from the first page.
		flag = 0;
		users_group_goods_discount("");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		flag = 1;
		// Uses the updatetime of the last loaded row as the next-page cursor; with no rows it
		// falls back to the first page.
		users_group_goods_discount(list.isEmpty() ? "" : new StringBuilder().append(list.get(list.size()-1).updatetime).toString());
	}
	
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Guards against a null list, though the field is initialised at construction.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewholder;

			if (convertView == null) {
				
				viewholder=new ViewHolder();
				// Inflates without a parent, so rows are built only when no recycled view is
				// offered; recycled rows reuse the holder stored in the tag.
				convertView=LayoutInflater.from(mContext).inflate(R.layout.vip_tehui_list_item, null);
				viewholder.img=(ImageView)convertView.findViewById(R.id.img);
				viewholder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
				viewholder.tv_desc=(TextView)convertView.findViewById(R.id.tv_desc);
				viewholder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
				viewholder.tv_dz_price=(TextView)convertView.findViewById(R.id.tv_dz_price);
				viewholder.tv_group_name=(TextView)convertView.findViewById(R.id.tv_group_name);
				viewholder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);
				viewholder.tag_textview=(TextView)convertView.findViewById(R.id.tag_textview);
				convertView.setTag(viewholder);
			} else {
				viewholder=(ViewHolder) convertView.getTag();
			}
			
			VipGroupgoodInfo vipGroupgoodInfo=list.get(position);
			
			ImageLoaderUtils.displayImage(vipGroupgoodInfo.image, viewholder.img, R.drawable.pic_nomal);
			viewholder.tv_title.setText(vipGroupgoodInfo.title);
			viewholder.tv_desc.setText(vipGroupgoodInfo.sketch);
			
			// Specials show priceshow as the original price and price as the current price, both
			// stored in hundredths: 1999 is shown as 19.99 and 2000 as 20 by the "#.##" pattern.
			if(vipGroupgoodInfo.tag.equals("specials")){//特价
				String s1="原价￥"+new DecimalFormat("#.##").format(vipGroupgoodInfo.priceshow/100.0);
				SpannableString span1 = new SpannableString(s1);
				// Characters 2 to the end, the currency sign and the amount, are red; the
				// two-character label before them is black.
				span1.setSpan(new TextAppearanceSpan(mContext, R.style.style_scard_red), 2, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span1.setSpan(new TextAppearanceSpan(mContext, R.style.style_scard_black), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewholder.tv_price.setText(span1, BufferType.SPANNABLE);
				
				
				String s2="现价￥"+new DecimalFormat("#.##").format(vipGroupgoodInfo.price/100.0);
				SpannableString span2 = new SpannableString(s2);
				span2.setSpan(new TextAppearanceSpan(mContext, R.style.style_scard_red), 2, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new TextAppearanceSpan(mContext, R.style.style_scard_black), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewholder.tv_dz_price.setText(span2, BufferType.SPANNABLE);
			}else if(vipGroupgoodInfo.tag.equals("discount")){//折扣
				String s1="原价￥"+new DecimalFormat("#.##").format(vipGroupgoodInfo.price/100.0);
				SpannableString span1 = new SpannableString(s1);
				span1.setSpan(new TextAppearanceSpan(mContext, R.style.style_scard_red), 2, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span1.setSpan(new TextAppearanceSpan(mContext, R.style.style_scard_black), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewholder.tv_price.setText(span1, BufferType.SPANNABLE);
				
				
				// The member price is price scaled by the group discount percentage, then divided
				// by 100 for display: 10000 with discount 80 gives 80.
				String s2="会员折扣价￥"+new DecimalFormat("#.##").format(vipGroupgoodInfo.price*vipGroupgoodInfo.group.discount/100/100.0);
				SpannableString span2 = new SpannableString(s2);
				// Here the label "会员折扣价" has five characters, so the split between black and red
				// is at index 5 instead of 2.
				span2.setSpan(new TextAppearanceSpan(mContext, R.style.style_scard_red), 5, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new TextAppearanceSpan(mContext, R.style.style_scard_black), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewholder.tv_dz_price.setText(span2, BufferType.SPANNABLE);
				
				// The discount tag is made visible only in the discount branch.
				viewholder.tag_textview.setVisibility(View.VISIBLE);
			}
			
			viewholder.tv_group_name.setText(vipGroupgoodInfo.group.orgnization);
			viewholder.tv_address.setText(vipGroupgoodInfo.group.city);
			// The numeric discount is converted to text by NumberToChinese before the suffix is
			// added.
			viewholder.tag_textview.setText(NumberToChinese.getDiscount(new StringBuilder().append(vipGroupgoodInfo.group.discount).toString())+"折优惠");
			
			return convertView;
		}
		
		
	}
	
	
	/**
	 * Caches the row's child views so getView looks them up only once per inflated row.
	 */
	class ViewHolder{
		ImageView img;//图片
		TextView tv_title;//标题
		TextView tv_desc;//简述
		TextView tv_price;//原价
		TextView tv_dz_price;//现价或会员价
		TextView tv_group_name;//机构名称
		TextView tv_address;//地址
		TextView tag_textview;//折扣
	}
}
