/*
 * Lists the spending records for the item whose _id arrives in the intent, with pull-down reload
 * and pull-up paging. Each request sends _id and the user's uuid, and later pages also send the
 * last record's updatetime. The handler replaces the list when flag is 0 and appends when it is 1,
 * switching to a tap-to-retry placeholder when the list is empty. Loading starts on its own 300 ms
 * after the views are set up.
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
import com.pelbetia.info.ConsumeInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.R;

/**
 * 消费明细
 * 
 */
public class ConsumeDetailActivity extends BaseActivity implements OnRefreshListener2,
		OnClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private ListView listview; // 列表控件
	private MyAdapter myAdapter;
	/**
	 * Created up front, so the adapter and the pull-up paging never meet null.
	 */
	private List<ConsumeInfo> consumeInfos = new ArrayList<ConsumeInfo>();
	private String _id; // 字符串Id

	/**
	 * 0 makes the next result replace the list, and 1 makes it append.
	 */
	private int flag = 0;

	private ImageView iv_back;
	private TextView tv_title;

	/**
	 * This value is both the msg.what tag and the handler's case label.
	 */
	private final int query_paycard_order = 1;
	private LinearLayout ll_public_no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_detail);
		_id = getIntent().getStringExtra("_id");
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
		ll_public_no_data = (LinearLayout) findViewById(R.id.ll_public_no_data);
		ll_public_no_data.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("消费明细");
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
		// Loading always starts on entry; nothing is taken from the intent except _id.
		startpullDown();
	}

	/**
	 * 访问服务器
	 * 
	 */
	private void query_paycard_order(String time) {
		String url;
		Message message = handler.obtainMessage();
		message.what = query_paycard_order;
		// An empty time fetches the first page; otherwise the time is added as a third path
		// segment after _id and uuid.
		if (!TextUtils.isEmpty(time)) {
			url = "https://203.0.113.10/query/paycard_order/" + _id + "/" + uuid
					+ "/" + time;
		} else {
			url = "https://203.0.113.10/query/paycard_order/" + _id + "/" + uuid;
		}
		requestData(Request.Method.GET, url, null, message);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				dismissDialogFragment();
				String json = msg.obj.toString();
				LogUtils.log("json++", json);
				switch (msg.what) {
					case query_paycard_order: { // 消费明细
						// The indicator is stopped before parsing, so it also stops when the
						// result turns out to be an error.
						mPullRefreshListView.onRefreshComplete();
						List<ConsumeInfo> consumeInfos = (List<ConsumeInfo>) onHandleErrorMessage(ParserManager
								.getConsumeInfo(json));
						if (null == consumeInfos) {
							break;
						}
						// A pull-down result clears the old records, while a pull-up result is
						// appended.
						if (flag == 0) {
							ConsumeDetailActivity.this.consumeInfos.clear();
						}
						ConsumeDetailActivity.this.consumeInfos.addAll(consumeInfos);
						// An empty list swaps the list view for the tap-to-retry placeholder.
						if (ConsumeDetailActivity.this.consumeInfos.size() == 0) {
							ll_public_no_data.setVisibility(View.VISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						} else {
							ll_public_no_data.setVisibility(View.GONE);
							mPullRefreshListView.setVisibility(View.VISIBLE);
						}
						myAdapter.notifyDataSetChanged();
						break;
					}

					default:
						break;
				}
			}
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// A failed request still stops the refresh indicator.
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * 进入页面的刷新
	 */
	private void startpullDown() {
		// The runnable runs on the looper of the calling thread, 300 ms after initView.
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
			// Tapping the placeholder brings back the list and starts a new refresh.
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

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(ConsumeDetailActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ConsumeDetailActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting flag makes the handler replace the list with the first page.
		flag = 0;
		query_paycard_order("");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		flag = 1;
		// Paging uses the last record's updatetime, while each row shows its createtime. An empty
		// list requests the first page.
		query_paycard_order(consumeInfos.isEmpty() ? "" : consumeInfos.get(consumeInfos.size() - 1).updatetime + "");
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return consumeInfos != null ? consumeInfos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return consumeInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is given; otherwise its stored
			// holder is reused.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.consume_detail_item,
						null);
				holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ConsumeInfo consumeInfo = consumeInfos.get(position);
			holder.tv_title.setText(consumeInfo.description);
			holder.tv_time.setText(TimeUtils.millisToDate(consumeInfo.createtime + ""));
			// The amount is divided by 100 before display, and "#.##" drops trailing zeros: 1234
			// shows "￥12.34" and 1200 shows "￥12".
			float amountYuan = (float) (consumeInfo.amount / 100.0);
			holder.tv_amount.setText("￥" + new DecimalFormat("#.##").format(amountYuan));
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_title, tv_time, tv_amount;
	}
}
