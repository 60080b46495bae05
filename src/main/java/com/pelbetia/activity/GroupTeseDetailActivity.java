/*
 * Shows one product's detail page: its HTML description in a WebView, the first of its reviews,
 * and a pay button that opens the payment list. The product arrives as one of three intent extras
 * (a GroupTeseInfo, a mixed-search result or a bundle), and initView and onClick test them in that
 * same order. Both requests reply through the one handler, told apart by message.what. A search
 * result is resolved in two steps: the index-detail reply sets price, tuijian and the description,
 * then starts the review query with the resolved id.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.pelbetia.info.AssessInfo;
import com.pelbetia.info.GroupTeseInfo;
import com.pelbetia.info.IndexDetailInfo;
import com.pelbetia.info.MixSearchInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.TimeUtils;
import com.pelbetia.vipprivilege.AssessListActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import zjtr.client.android.R;

public class GroupTeseDetailActivity extends BaseActivity implements
		OnClickListener {

	private Bundle bundle;
	private ImageView iv_back;
	private TextView tv_title;
	/**
	 * Starts as the intent's price extra and is replaced by the formatted amount once an
	 * index-detail reply arrives; it is passed on to the payment screen.
	 */
	private String price;
	private LinearLayout ll_review;
	private TextView tv_review_text;
	private TextView tv_review;
	private TextView tv_phone;
	private TextView tv_time;
	private WebView myWebView;
	private String pid;
	private Button bt_pay;
	private MixSearchInfo mix_info;// 混合搜索结果
	private GroupTeseInfo info;
	/**
	 * Stays null unless the index-detail reply parsed, so onClick can only take the search-result
	 * branch after that reply.
	 */
	private IndexDetailInfo indexInfo;
	private boolean tuijian;// 是否推荐
	private List<AssessInfo> assessInfos;
	/**
	 * Message codes that let handleMessage tell a review reply from an index-detail reply.
	 */
	private final int query_review = 1;// 评论
	private final int query_index_detail = 2;// query/index_detail/索引类型/id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_tese_detail);

		// Extras are read before initView, because initView picks its loading path from them.
		mix_info = (MixSearchInfo) getIntent().getSerializableExtra("mix_info");
		info = (GroupTeseInfo) getIntent().getSerializableExtra("productInfo");
		pid = getIntent().getStringExtra("pid");
		price = getIntent().getStringExtra("price");
		tuijian = getIntent().getBooleanExtra("tuijian", false);
		bundle = getIntent().getBundleExtra("bundle");
		initView();
	}

	private void initView() {
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		// The home icon is shown only when activityCount is at least 3 or exactly -1; otherwise it
		// keeps the visibility set in the layout.
		if (activityCount >= 3 || activityCount == -1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				screenManager.backMainActivity();
			}
		});

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("商品详情");
		tv_title.setVisibility(View.VISIBLE);
		myWebView = (WebView) findViewById(R.id.wv_teseDetail);
		bt_pay = (Button) findViewById(R.id.bt_pay);

		ll_review = (LinearLayout) findViewById(R.id.ll_review);
		tv_review_text = (TextView) findViewById(R.id.tv_review_text);
		tv_review = (TextView) findViewById(R.id.tv_review);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_time = (TextView) findViewById(R.id.tv_time);
		bt_pay.setOnClickListener(this);

		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// A GroupTeseInfo wins over a search result, which wins over a bundle; with none of them
		// nothing is loaded.
		if (info != null) {
			myWebView.loadDataWithBaseURL(null, info.desc, "text/html", "UTF-8", null);
			// A pid extra overrides the id taken from the product info.
			if (!TextUtils.isEmpty(pid)) {
				query_groupreview(pid);
			} else {
				query_groupreview(info.attach.product._id);
			}
		} else if (mix_info != null) {
			// The description is not loaded here; it waits for the index-detail reply.
			query_index_detail(mix_info);
		} else if (bundle != null) {
			myWebView.loadDataWithBaseURL(null, bundle.getString("desc"),
					"text/html", "UTF-8", null);
			query_groupreview(bundle.getString("pid"));
		}
	}

	// 商品评论
	private void query_groupreview(String pid) {
		Message message = handler.obtainMessage();
		message.what = query_review;
		String url = "https://203.0.113.10/query/review/" + pid;
		requestData(Request.Method.GET, url, null, message);
	}

	/**
	 * 根据搜索结果获取index—detail
	 */
	private void query_index_detail(MixSearchInfo info) {
		Message message = handler.obtainMessage();
		message.what = query_index_detail;
		String url = "https://203.0.113.10/query/index_detail/"
				+ info.out_type + "/" + info.oid;
		requestData(Request.Method.GET, url, null, message);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.bt_pay:
			// Payment opens only when isStartLogin(true) returns false.
			if (!isStartLogin(true)) {
				Intent intent = new Intent(mContext, PaymentListActivity.class);
				if (info != null) {
					if (!TextUtils.isEmpty(pid)) {
						intent.putExtra("productValue", pid);
					} else
						intent.putExtra("productValue",
								info.attach.product._id);
					intent.putExtra("gid", info.gid);
				} else if (indexInfo != null) {
					intent.putExtra("productValue", indexInfo._id);
					// This branch needs mix_info, which is set whenever indexInfo is, because the
					// index detail is only requested from mix_info.
					intent.putExtra("gid", mix_info.gid);
				} else if (bundle != null) {
					intent.putExtra("productValue", bundle.getString("pid"));
					intent.putExtra("gid", bundle.getString("gid"));
				}
				intent.putExtra("f_type", 7);// 商品
				intent.putExtra("tuijian", tuijian);
				intent.putExtra("price", price);
				// Request code 2 comes back in onActivityResult.
				startActivityForResult(intent, 2);
			}
			break;
		default:
			break;
		}
	}

	// 消息的Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the activity started finishing are dropped, so no views
			// are touched on a closing screen.
			if (!isFinishing()) {
				String json = msg.obj.toString();
				LogUtils.log("json++++", json);
				dismissDialogFragment();
				Object viewResult;
				switch (msg.what) {
				case query_review:// 商品评论列表
					viewResult = onHandleErrorMessage(ParserManager
							.getProucut_review(json));
					if (viewResult != null) {
						assessInfos = (List<AssessInfo>) viewResult;
						// Only the first review is shown inline; the whole list is handed to
						// AssessListActivity on tap.
						if (assessInfos.size() > 0) {
							ll_review.setVisibility(View.VISIBLE);
							tv_review_text.setText("评价");
							tv_review.setText(assessInfos.get(0).review);
							String phone = assessInfos.get(0).username;
							// Usernames of 11 or more characters keep their first three and last
							// three characters, e.g. "abcdefghijk" becomes "abc******ijk"; shorter
							// names are shown as they are.
							if (phone.length() >= 11) {
								tv_phone.setText(phone.substring(0, 3) + "******"
										+ phone.substring(phone.length() - 3, phone.length()));
							} else {
								tv_phone.setText(assessInfos.get(0).username);
							}
							// createtime is turned into a string before being formatted as a
							// date-time.
							tv_time.setText(TimeUtils
									.millisToDateTime(assessInfos.get(0).createtime
											+ ""));
							ll_review.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(mContext,
											AssessListActivity.class);
									intent.putExtra("is_product_review", true);
									intent.putExtra("assessInfos",
											(Serializable) assessInfos);
									mContext.startActivity(intent);
								}
							});
						} else
							ll_review.setVisibility(View.GONE);
					}
					break;
				case query_index_detail:// 根据搜索结果获取index—detail
					viewResult = onHandleErrorMessage(ParserManager
							.getIndexDetailInfo(json));
					if (viewResult != null) {
						indexInfo = (IndexDetailInfo) viewResult;
						// The server's recommendation flag replaces the intent's value, so the
						// payment screen gets the fetched one.
						tuijian = indexInfo.tuijian;
						// 商品价格
						price = "￥"
								+ new DecimalFormat("#.##")
										.format((double) indexInfo.amount / 100);
						// The review query runs only after the product id has been resolved from
						// the index detail.
						query_groupreview(indexInfo._id);
						myWebView.loadDataWithBaseURL(null, indexInfo.desc,
								"text/html", "UTF-8", null);
					}
					break;

				default:
					break;
				}
			}
		}
	};
}
