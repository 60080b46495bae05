/*
 * Shows one special offer: its HTML description in a WebView, a pay button and a preview of the
 * first product review. The product id, price, organisation id and flag arrive as intent extras in
 * onCreate and are passed on unchanged to the payment screen. After the views are set up, a review
 * query is sent, and its response goes to the handler, which fills the review panel or hides it.
 * Tapping the review panel opens the full review list with all parsed reviews.
 */
package com.pelbetia.vipprivilege;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.umeng.analytics.MobclickAgent;
import com.pelbetia.activity.BaseActivity;
import com.pelbetia.activity.PaymentListActivity;
import com.pelbetia.info.AssessInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.TimeUtils;

import java.io.Serializable;
import java.util.List;

import zjtr.client.android.R;

//特惠详情
public class TehuiDetailActivity extends BaseActivity implements OnClickListener{
	private WebView myWebView;
	private String desc;//详情html内容
	private String pid;//商品id号
	/**
	 * Already converted to currency units by the list screen; 0.0 when the extra is absent.
	 */
	private double price;//金额
	private String gid;//机构号
	private String flag;
	private ImageView iv_back;
	private TextView tv_title;
	private Button bt_pay;
	private LinearLayout ll_review;
	private TextView tv_review_text;
	private TextView tv_review;
	private TextView tv_phone;
	private TextView tv_time;
	/**
	 * Message.what tag shared by the review request and the handler's switch.
	 */
	private final int query_review = 1;
	/**
	 * Set only by the review response; the review panel's click listener reads it later.
	 */
	private List<AssessInfo> assessInfos;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tehui_detail);
		desc=getIntent().getStringExtra("desc");
		pid=getIntent().getStringExtra("pid");
		price=getIntent().getDoubleExtra("price", 0.0);
		gid=getIntent().getStringExtra("gid");
		flag=getIntent().getStringExtra("flag");
		initView();

	}

	private void initView() {
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		if (activityCount >= 3 || activityCount == -1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				screenManager.backMainActivity();
			}
		});
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("特惠产品详情");
		tv_title.setVisibility(View.VISIBLE);
		myWebView=(WebView)findViewById(R.id.wv_tehuiDetail);
		bt_pay=(Button)findViewById(R.id.bt_pay);
		
		
		ll_review=(LinearLayout)findViewById(R.id.ll_review);
		tv_review_text=(TextView)findViewById(R.id.tv_review_text);
		tv_review=(TextView)findViewById(R.id.tv_review);
		tv_phone=(TextView)findViewById(R.id.tv_phone);
		tv_time=(TextView)findViewById(R.id.tv_time);
		
		
		
		bt_pay.setOnClickListener(this);

		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// The HTML is passed as it is, so a '#' or '%' in it is not read as URL text.
		myWebView.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
		
		//查询有无团购评价列表
		query_groupreview();
		

	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pay:
			Intent intent=new Intent(mContext, PaymentListActivity.class);
			intent.putExtra("productValue", pid);
			
			//VIP机构特惠
			intent.putExtra("f_type", 10);
			// The price goes out as a string with a currency sign, so 85.0 is sent as "￥85.0".
			intent.putExtra("price", "￥"+price);
			intent.putExtra("gid", gid);
			
			intent.putExtra("tuijian", true);
			intent.putExtra("flag", flag);
			// Request code 2; onActivityResult only calls the superclass, so the result is not
			// used here.
			startActivityForResult(intent, 2);
			break;
		case R.id.iv_back:
			onBackPressed();
			break;
			
		default:
			break;
		}
	}
	//查询团购评价列表
	private void query_groupreview() {
		// A progress dialog is shown until the handler receives the review response and dismisses
		// it.
		showDialogFragment("");
		Message message = handler.obtainMessage();
		message.what = query_review;
		
		String url="https://203.0.113.1/query/review/"+pid;
		requestData(Request.Method.GET, url, null, message);
		
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TehuiDetailActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TehuiDetailActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Responses arriving after the activity starts finishing are ignored.
			if (!isFinishing()) {
				String json = msg.obj.toString();
				LogUtils.log("json++++", json);
				Object object;
				switch (msg.what) {
				//查询团购产品评价
				case query_review:
					// The dialog is dismissed before parsing so it closes even when parsing yields
					// an error.
					dismissDialogFragment();
					object = ParserManager.getProucut_review(json);
					object = onHandleErrorMessage(object);
					if (object != null) {
						assessInfos=(List<AssessInfo>) object;
						if(assessInfos.size()>0){
							ll_review.setVisibility(View.VISIBLE);
							tv_review_text.setText("评价");
							tv_review.setText(assessInfos.get(0).review);
							String username=assessInfos.get(0).username;
							// Usernames of 11 or more characters keep the first three and last
							// three with six stars between: "13812345678" becomes "138******678".
							if(username.length()>=11){
								tv_phone.setText(username.substring(0, 3)+"******"+username.substring(username.length()-3, username.length()));
							}else{
								tv_phone.setText(assessInfos.get(0).username);
							}
							tv_time.setText(TimeUtils.millisToDateTime(new StringBuilder().append(assessInfos.get(0).createtime).toString()));
							// The listener is attached only when at least one review exists, so an
							// empty result leaves the panel hidden and without a click action.
							ll_review.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent2=new Intent(mContext, AssessListActivity.class);
									intent2.putExtra("is_product_review", true);
									// The whole list is passed as Serializable, which needs the
									// parsed list and AssessInfo to be serializable.
									intent2.putExtra("assessInfos", (Serializable)assessInfos);
									mContext.startActivity(intent2);
								}
							});
							
						}else{
							ll_review.setVisibility(View.GONE);
						}
					}
					break;
				}
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
