/*
 * Shows a pull-to-refresh list of test items loaded over HTTP, with uuid in the request path. A
 * pull-down, including the automatic one started 300 ms after creation, reloads from the first
 * page. When its response arrives, tjxmInfos is cleared and two placeholder rows are added back
 * before the new items. A pull-up asks for the page after the ct of the last row and appends the
 * result. Every result goes through handler, which parses it, merges it according to flag and
 * refreshes MyAdapter. MyAdapter draws the placeholder rows with their own layouts and every other
 * entry as a name/description row.
 */
package com.pelbetia.physical_examination;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.pelbetia.activity.BaseActivity;
import com.pelbetia.info.TjxmInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.R;

/**
 * 体检项目
 */
public class TjxmActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
		View.OnClickListener {

	private PullToRefreshListView mPullRefreshListView;

	private ListView listview;
	
	private MyAdapter myAdapter;
	
	private LinearLayout ll_public_no_data;

	private List<TjxmInfo> tjxmInfos;
	
	private ImageView iv_back;
	
	private TextView tv_title;

	/**
	 * Chooses how the next response is merged: 0 (set by pull-down) replaces the list, 1 (set by
	 * pull-up) appends to it. It is set just before each request, so the most recent pull decides.
	 */
	private int flag = 0;

	/**
	 * The what code that routes the tjitems query result inside handleMessage.
	 */
	private final int users_query_tjitems = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tjxm);
		initView();
	}

	/**
	 * 获取ID
	 */
	private void initView() {
		

		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		// The home button keeps its layout default unless activityCount is 3 or more or exactly
		// -1; its click goes back to the main screen through screenManager.
		if (activityCount >= 3||activityCount==-1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				screenManager.backMainActivity();
			}
		});
		
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("检测项目");
		
		iv_back=(ImageView)findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		// The list must exist before addHeadInfo fills it and before the adapter reads it.
		if (tjxmInfos == null) {
			tjxmInfos = new ArrayList<TjxmInfo>();
		}
		
		// Seeds the two placeholder rows so the header layouts show before any data arrives.
		addHeadInfo();

		ll_public_no_data = (LinearLayout) findViewById(R.id.ll_public_no_data);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down (reload) and pull-up (next page); each gesture calls the matching
		// OnRefreshListener2 method below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		listview = mPullRefreshListView.getRefreshableView();

		// 滑到底触发动作
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
					}

				});

		// 下拉上拉事件监听
		mPullRefreshListView.setOnRefreshListener(this);

		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);

		// 主动触发下拉刷新
		startpullDown();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}
	
	/**
	 * 主动触发pulldown刷新
	 */
	private void startpullDown() {
		// Posting with a 300 ms delay starts the refresh after onCreate has returned rather than
		// inside it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullRefreshListView.onRefreshingStart();
			}
		}, 300);
	}

	/**
	 * 查询检测项目
	 * 
	 * @param time 列表最后一条数据的ct，为空时从头获取
	 */
	private void users_query_tjitems(String time) {
		// Taken from handler so the result is handled there; its what field tells handleMessage
		// which query answered.
		Message msgMessage = handler.obtainMessage();
		msgMessage.what = users_query_tjitems;
		String url = "";
		// An empty or null time requests the first page; otherwise time is appended after uuid as
		// an extra path segment.
		if (!TextUtils.isEmpty(time)) {
			url = "https://203.0.113.10/users/query/tjitems/" + uuid + "/" + time;
		} else {
			url = "https://203.0.113.10/users/query/tjitems/" + uuid;
		}
		requestData(Request.Method.GET, url, null, msgMessage);
	}

	private Handler handler = new Handler() {
		// 接收消息，更新UI在此完成。
		@Override
		public void handleMessage(Message msg) {
			// Drops results that arrive after the activity has started finishing, so no views are
			// touched from then on.
			if (isFinishing()) {
				return;
			}
			String json = msg.obj.toString();
			LogUtils.log("tijian++", json);

			switch (msg.what) {
			case users_query_tjitems:
				dismissDialogFragment();
				// onHandleErrorMessage returns null when the parse result is treated as an error.
				// Then the list and the adapter are left unchanged; the refresh still ends.
				Object object = onHandleErrorMessage(ParserManager
						.getTjxmInfos(json));
				// 结束刷新动画
				mPullRefreshListView.onRefreshComplete();
				if (object != null) {
					@SuppressWarnings("unchecked")
					List<TjxmInfo> nomalTjDataInfos = (List<TjxmInfo>) object;
					// A pull-down response replaces everything: the list is emptied and the two
					// placeholder rows go back at the front before the new items.
					if (flag == 0) {
						tjxmInfos.clear();
						addHeadInfo();
					}

					// Example: a pull-down returning 10 items leaves 12 entries, and a following
					// pull-up returning 5 makes 17.
					tjxmInfos.addAll(nomalTjDataInfos);

					// Switches between the empty-state layout and the list depending on whether
					// any entries remain.
					if (tjxmInfos.size() == 0) {
						ll_public_no_data.setVisibility(View.VISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
					} else {
						ll_public_no_data.setVisibility(View.GONE);
						mPullRefreshListView.setVisibility(View.VISIBLE);
					}
					myAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Ends the refresh animation on a failed request so the list does not stay in its
		// refreshing state.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TjxmActivity.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TjxmActivity.class.getSimpleName());
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resets to replace mode and requests the first page.
		flag = 0;
		users_query_tjitems("");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		flag = 1;
		// Uses the ct of the current last entry as the paging cursor; concatenating it with ""
		// turns it into the path segment.
		users_query_tjitems(tjxmInfos.get(tjxmInfos.size() - 1).ct + "");
	}

	/**
	 * Cached views for a type 0 item row.
	 */
	class ViewHolder {
		TextView tv_name, tv_desc;
		View view2;
		LinearLayout ll_out;
	}

	/**
	 * Cached views for the type 1 placeholder row; getView only looks up view2.
	 */
	class ViewHolder2 {
		TextView tv_name, tv_desc;
		View view2;
		LinearLayout ll_out;
	}

	/**
	 * Holder for the type 2 placeholder row; getView looks up no views for it.
	 */
	class ViewHolder3 {
		TextView tv_list_head;
	}

	/**
	 * 头部信息 检测项目列表 底部
	 */
	private void addHeadInfo() {
		// Builds the placeholder pair, type 2 first and then type 1, which MyAdapter draws with
		// tjxm_item3 and tjxm_item2 instead of item data.
		TjxmInfo tjxmInfo2 = new TjxmInfo();
		tjxmInfo2.type = 2;

		TjxmInfo tjxmInfo3 = new TjxmInfo();
		tjxmInfo3.type = 1;

		tjxmInfos.add(tjxmInfo2);
		tjxmInfos.add(tjxmInfo3);
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return tjxmInfos!=null ? tjxmInfos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return tjxmInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			LogUtils.log("positon++", position + "");

			// Types 1 and 2 pass through and every other value, including 0, falls back to 0,
			// which keeps the result inside the three view types declared below.
			int type = 0;
			TjxmInfo tjxmInfo = tjxmInfos.get(position);
			if (tjxmInfo.type == 0) {
				type = 0;
			} else if (tjxmInfo.type == 1) {
				type = 1;
			} else if (tjxmInfo.type == 2) {
				type = 2;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			// Must cover every value getItemViewType returns (0 to 2), so a recycled row only
			// returns to rows of the same type; the holder casts in getView depend on this.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder2 viewHolder2;
			ViewHolder3 viewHolder3;
			ViewHolder viewHolder;
			// Type 2 row: a fixed layout with nothing bound.
			if (type == 2) {
				if (convertView == null) {
					viewHolder3 = new ViewHolder3();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.tjxm_item3, null);
					convertView.setTag(viewHolder3);
				} else {
					viewHolder3 = (ViewHolder3) convertView.getTag();
				}

			} else if (type == 1) {
				if (convertView == null) {
					viewHolder2 = new ViewHolder2();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.tjxm_item2, null);
					viewHolder2.ll_out = (LinearLayout) convertView
							.findViewById(R.id.ll_out);
					viewHolder2.view2 = convertView.findViewById(R.id.view2);
					convertView.setTag(viewHolder2);
				} else {
					viewHolder2 = (ViewHolder2) convertView.getTag();
				}

				// view2 shows only on the final row; with 5 entries it is visible at position 4
				// and hidden elsewhere.
				if (getCount() == position + 1) {
					viewHolder2.view2.setVisibility(View.VISIBLE);
				} else {
					viewHolder2.view2.setVisibility(View.GONE);
				}
			} else {
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.tjxm_item, null);
					viewHolder.ll_out = (LinearLayout) convertView
							.findViewById(R.id.ll_out);
					viewHolder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					viewHolder.tv_desc = (TextView) convertView
							.findViewById(R.id.tv_desc);
					viewHolder.view2 = convertView.findViewById(R.id.view2);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				// Type 0 and any other type value bind the entry's name and description.
				TjxmInfo tjxmInfo_1 = tjxmInfos.get(position);
				viewHolder.tv_name.setText(tjxmInfo_1.name);
				viewHolder.tv_desc.setText(tjxmInfo_1.desc);

				if (getCount() == position + 1) {
					viewHolder.view2.setVisibility(View.VISIBLE);
				} else {
					viewHolder.view2.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

}
