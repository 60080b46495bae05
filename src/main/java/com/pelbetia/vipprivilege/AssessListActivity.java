/*
 * Shows reviews of either a doctor or a group in a pull-to-refresh list, and can offer to bind one
 * of the user's cards to that group. Reviews passed in the intent are shown as they are; otherwise
 * a load starts on its own. Every request gets a Message tagged with one of the request constants
 * and passes it to requestData, and the handler below branches on msg.what. A pull-down sets flag
 * to 0 so the next result replaces the list; a pull-up sets it to 1 so a page keyed by the last
 * item's createtime is appended. When showDialog is set, the card query runs once, and a matching
 * card leads to a confirmation dialog and the bind request.
 */
package com.pelbetia.vipprivilege;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.pelbetia.activity.BaseActivity;
import com.pelbetia.info.AssessInfo;
import com.pelbetia.info.ErrorInfo;
import com.pelbetia.info.GoldenCardInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.TimeUtils;
import com.pelbetia.utils.ToastUtil;
import com.pelbetia.view.CurstomAlertDiaLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zjtr.client.android.R;

/**
 * 评论列表
 * 
 */
public class AssessListActivity extends BaseActivity implements OnRefreshListener2,
		OnClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private ListView listview; // 列表控件
	private MyAdapter myAdapter;
	private List<AssessInfo> assessInfos; // 数据list
	/**
	 * The refresh callbacks use doc_id when it is non-empty and fall back to group_id; the bind
	 * request always sends group_id.
	 */
	private String group_id;
	private String doc_id;
	/**
	 * When true, pull gestures are switched off after the list is set up, so the screen does no
	 * paging.
	 */
	private boolean is_product_review;
	/**
	 * One-shot switch: it is cleared as soon as the card query has been sent, so the dialog is
	 * offered at most once per screen.
	 */
	private boolean showDialog;

	private CurstomAlertDiaLog alertDialog;
	/**
	 * Id of the card picked from the card query, sent as "pid" by the bind request; it stays empty
	 * until a matching card is found.
	 */
	private String pid = "";

	/**
	 * 0 means the next review result replaces the list, and 1 means it is appended.
	 */
	private int flag = 0;

	private ImageView iv_back;
	private TextView tv_title;

	/**
	 * These values are both msg.what tags and the handler's case labels, so they must stay
	 * distinct.
	 */
	private final int users_point_paycard_group = 1;
	private final int query_groupreview = 2;
	private final int query_doctorreview = 3;
	private final int users_query_my_paycards = 4;
	private LinearLayout ll_public_no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assess_list);
		group_id = getIntent().getStringExtra("group_id");
		doc_id = getIntent().getStringExtra("doc_id");
		is_product_review = getIntent().getBooleanExtra("is_product_review", false);
		showDialog = getIntent().getBooleanExtra("showDialog", false);
		assessInfos = (List<AssessInfo>) getIntent().getSerializableExtra("assessInfos");
		initView();
	}

	private void initView() {
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		// The home button is shown only when activityCount is at least 3 or equals -1; otherwise
		// it keeps the layout's visibility.
		if (activityCount >= 3 || activityCount == -1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				screenManager.backMainActivity();
			}
		});
		ll_public_no_data = (LinearLayout) findViewById(R.id.ll_public_no_data);
		ll_public_no_data.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("用户评价");
		// The extra may be absent, and an empty list keeps the adapter, the size check and paging
		// away from null.
		if (assessInfos == null) {
			assessInfos = new ArrayList<AssessInfo>();
		}
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(Mode.BOTH);
		listview = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});
		mPullRefreshListView.setOnRefreshListener(this);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		// This overrides the Mode.BOTH set above.
		if (is_product_review) {
			mPullRefreshListView.setMode(Mode.DISABLED);
		}
		// With no reviews passed in, the automatic load runs and its handler sends the card query
		// later. With reviews already present, no load runs, so the card query is sent directly.
		if (assessInfos.size() == 0) {
			startpullDown();
		} else if (showDialog) {
			users_query_my_paycards();
			showDialog = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(AssessListActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(AssessListActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * 指定医馆,访问服务器
	 */
	private void users_point_paycard_group() {
		String url;
		// The handler dismisses this progress dialog for every response it receives.
		showDialogFragment("");
		url = "https://203.0.113.10/users/point_paycard_group";
		Message message = handler.obtainMessage();
		message.what = users_point_paycard_group;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uuid);
		params.put("pid", pid);
		params.put("gid", group_id);
		requestData(Request.Method.POST, url, params, message);
	}

	/**
	 * 请求医生的评论
	 */
	private void query_doctorreview(String time) {
		String url;
		Message message = handler.obtainMessage();
		message.what = query_doctorreview;
		// An empty time requests the first page; otherwise the time is added as an extra path
		// segment to fetch the page after that item.
		if (!TextUtils.isEmpty(time)) {
			url = "https://203.0.113.10/query/doctorreview/" + doc_id + "/" + time;
		} else {
			url = "https://203.0.113.10/query/doctorreview/" + doc_id;
		}
		requestData(Request.Method.GET, url, null, message);
	}

	/**
	 * 医馆的评论
	 */
	private void query_groupreview(String time) {
		String url;
		Message message = handler.obtainMessage();
		message.what = query_groupreview;
		if (!TextUtils.isEmpty(time)) {
			url = "https://203.0.113.10/query/groupreview/" + group_id + "/" + time;
		} else {
			url = "https://203.0.113.10/query/groupreview/" + group_id;
		}
		requestData(Request.Method.GET, url, null, message);
	}

	private void users_query_my_paycards() {
		showDialogFragment("");
		String url;
		Message msgMessage = handler.obtainMessage();
		msgMessage.what = users_query_my_paycards;
		url = "https://203.0.113.10/users/query_my_paycards/" + uuid;
		requestData(Request.Method.GET, url, null, msgMessage);
	}

	/**
	 * Responses that arrive after the activity has started finishing are ignored, so views are not
	 * touched on a closing screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				dismissDialogFragment();
				String json = msg.obj.toString();
				LogUtils.log("json++", json);
				switch (msg.what) {
					case users_point_paycard_group: { // 指定医馆
						// onHandleErrorMessage turns an ErrorInfo into a toast and a null return,
						// so null means stop here.
						Boolean b = (Boolean) onHandleErrorMessage(ParserManager.isTrueOrFalse(json));
						if (null == b) {
							break;
						} else if (b) {
							ToastUtil.show(mContext, "指定成功", true);
						} else {
							ToastUtil.show(mContext, "指定失败", true);
						}
						break;
					}
					case query_groupreview: { // 医馆的评论
						List<AssessInfo> assessInfos = (List<AssessInfo>) onHandleErrorMessage(ParserManager
								.getDoctorReview(json));
						// The refresh indicator is stopped before the null check, so it also stops
						// when the server returns an error.
						mPullRefreshListView.onRefreshComplete();
						if (null == assessInfos) {
							break;
						}
						// A pull-down result replaces the list, while a pull-up result is appended
						// below.
						if (flag == 0) {
							AssessListActivity.this.assessInfos.clear();
						}
						AssessListActivity.this.assessInfos.addAll(assessInfos);
						// An empty list hides the list view and shows the tap-to-retry placeholder
						// instead.
						if (AssessListActivity.this.assessInfos.size() == 0) {
							ll_public_no_data.setVisibility(View.VISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						} else {
							ll_public_no_data.setVisibility(View.GONE);
							mPullRefreshListView.setVisibility(View.VISIBLE);
						}
						myAdapter.notifyDataSetChanged();

						// The card query is sent only after this first list load, because initView
						// skips it when it has to start a load.
						if (showDialog) {
							users_query_my_paycards();
							showDialog = false;
						}
						break;
					}
					case query_doctorreview: { // 医生的评论
						List<AssessInfo> assessInfos = (List<AssessInfo>) onHandleErrorMessage(ParserManager
								.getDoctorReview(json));
						mPullRefreshListView.onRefreshComplete();
						if (null == assessInfos) {
							break;
						}
						if (flag == 0) {
							AssessListActivity.this.assessInfos.clear();
						}
						AssessListActivity.this.assessInfos.addAll(assessInfos);
						if (AssessListActivity.this.assessInfos.size() == 0) {
							ll_public_no_data.setVisibility(View.VISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						} else {
							ll_public_no_data.setVisibility(View.GONE);
							mPullRefreshListView.setVisibility(View.VISIBLE);
						}
						myAdapter.notifyDataSetChanged();

						if (showDialog) {
							users_query_my_paycards();
							showDialog = false;
						}
						break;
					}
					case users_query_my_paycards: { // 我的支付卡
						List<GoldenCardInfo> goldenCardInfos = (List<GoldenCardInfo>) onHandleErrorMessage(ParserManager
								.getGoldenCardInfos(json));
						if (null == goldenCardInfos) {
							break;
						}
						for (int i = 0; i < goldenCardInfos.size(); i++) {
							// The first card whose estate is "normal" and whose gid is empty is
							// chosen, and the loop stops there; with no such card nothing happens.
							if (goldenCardInfos.get(i).estate.equals("normal") && TextUtils.isEmpty(goldenCardInfos.get(i).gid)) {
									pid = goldenCardInfos.get(i)._id;
									showPointGroupDialog();
								break;
							}
						}

						break;
					}

					default:
						break;
				}
			}
		}
	};

	@Override
	public Object onHandleErrorMessage(Object object) {
		// Two error codes get their own messages and every other code gets a generic toast. Any
		// object that is not an ErrorInfo, including a parsed list, is returned unchanged.
		if (object != null && object instanceof ErrorInfo) {
			ErrorInfo errorInfo = (ErrorInfo) object;
			if (errorInfo.code.equals("E01000CD")) {
				ToastUtil.show(mContext, "至尊卡或翡翠卡不存在", true);
			} else if (errorInfo.code.equals("E01000D0")) {
				ToastUtil.show(mContext, "至尊卡或翡翠卡已经指定医馆", true);
			} else {
				ToastUtil.show(mContext, "获取数据错误", true);
			}
			return null;
		}
		return object;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// A failed request also stops the refresh indicator, so the list does not stay in a
		// loading state.
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * 进入页面的刷新
	 */
	private void startpullDown() {
		// The handler is created on the thread that calls this, so onRefreshingStart is posted
		// there 300 ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullRefreshListView.onRefreshingStart();
			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back: {
				onBackPressed();
				break;
			}
			// Tapping the placeholder shows the list again and restarts loading with a fresh
			// refresh.
			case R.id.ll_public_no_data: { // 点击重新获取
				mPullRefreshListView.setVisibility(View.VISIBLE);
				ll_public_no_data.setVisibility(View.GONE);
				mPullRefreshListView.onRefreshingStart();
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Confirming closes the dialog and then sends the bind request with the stored pid; cancelling
	 * only closes the dialog.
	 */
	private void showPointGroupDialog() {
		alertDialog = new CurstomAlertDiaLog(mContext, R.style.MyDialog,
				"一旦指定医馆，账户的金额只能在本医馆经行消费，其他医馆均不能再接收来自您的需求；如果对医馆不满意，我们仅扣除本次消费的金额，你可在其他医馆进行消费或尊享其他服务",
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						users_point_paycard_group();

					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
	}

	// 下拉
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting flag makes the handler clear the old items before adding the first page.
		flag = 0;
		if (!TextUtils.isEmpty(doc_id)) {
			query_doctorreview("");
		} else if (!TextUtils.isEmpty(group_id)) {
			query_groupreview("");
		}
	}

	// 上拉
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		flag = 1;
		if (!TextUtils.isEmpty(doc_id)) {
			// The last item's createtime serves as the paging key. For example, a last createtime
			// of 1500000000000 makes the URL end in "/1500000000000", and an empty list falls back
			// to the first page.
			query_doctorreview(assessInfos.isEmpty() ? "" : assessInfos.get(assessInfos.size() - 1).createtime + "");
		} else if (!TextUtils.isEmpty(group_id)) {
			query_groupreview(assessInfos.isEmpty() ? "" : assessInfos.get(assessInfos.size() - 1).createtime + "");
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return assessInfos != null ? assessInfos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return assessInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; a recycled row reuses
			// the holder stored in its tag.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.assess_list_item, null);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.tv_review = (TextView) convertView.findViewById(R.id.tv_review);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
				holder.rg_bar = (RatingBar) convertView.findViewById(R.id.rg_bar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AssessInfo assessInfo = assessInfos.get(position);
			String username = assessInfo.username;

			// Names of 11 or more characters are masked to the first three, six stars and the last
			// three, so "12345678901" becomes "123******901".
			if (username.length() >= 11) {
				holder.tv_phone.setText(username.substring(0, 3) + "******"
						+ username.substring(username.length() - 3, username.length()));
			} else {
				holder.tv_phone.setText(assessInfo.username);
			}

			holder.tv_review.setText(assessInfo.review);
			String rate = "0";
			float f = 0;
			// The rate must parse as an integer. For example, "4" shows "4.0" with four stars,
			// while any other text leaves "0" and an empty bar.
			try {
				f = Integer.parseInt(assessInfo.rate);
				rate = new DecimalFormat("#.0").format(f);
			} catch (Exception e) {
			}
			holder.tv_rate.setText(rate);
			holder.rg_bar.setRating(f);
			// createtime is turned into text and formatted as a date and time.
			holder.tv_time.setText(TimeUtils.millisToDateTime(assessInfo.createtime + ""));
			return convertView;
		}

	}

	class ViewHolder {
		TextView tv_phone, tv_review, tv_time, tv_rate;
		RatingBar rg_bar;

	}
}
