/*
 * Shows the articles of one category in a list that can be pulled both ways: pulling down asks for
 * the newest page and replaces the rows, and pulling up asks for the page older than the last
 * row's ct and appends it. The flag field records which kind of request is in flight, so the
 * shared handler knows whether to clear the list first. The base class's requestData is given a
 * Message from handler, and handleMessage parses msg.obj as the JSON reply through ParserManager.
 * Its result drives the adapter and the no-data panel. A failed request shows that panel, and
 * tapping the panel starts a refresh again.
 */
package com.pelbetia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbetia.activity.HerbalistMsgDetailActivity;
import com.pelbetia.info.HerbalistArticleInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.ImageLoaderUtils;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.OthersUtils;
import com.pelbetia.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.R;

/**
 * 中医资讯：一个分类的文章列表，下拉刷新、上拉加载更早的一页；点一行打开文章
 */
@SuppressLint("ValidFragment")
public class HerbalistMsgFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	/** 分类名 **/
	private String title;
	private View view;
	private PullToRefreshListView mPullRefreshListView;
	private ListView listview;
	private MyAdapter adapter;
	private LinearLayout ll_public_no_data;
	/**
	 * Shared by the adapter, the click listener and the reply handler; it lives as long as the
	 * fragment, so rows survive a recreated view.
	 */
	private List<HerbalistArticleInfo> list = new ArrayList<HerbalistArticleInfo>();
	/** 0 下拉刷新（替换列表） 1 上拉加载（接在后面） **/
	private int flag = 0;

	/**
	 * Leaves title unset; the category only comes from the one-argument constructor.
	 */
	public HerbalistMsgFragment() {
	}

	public HerbalistMsgFragment(String mTitle) {
		title = mTitle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_herbalist_msg, container, false);
		ll_public_no_data = (LinearLayout) view.findViewById(R.id.ll_public_no_data);
		ll_public_no_data.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// BOTH turns on pull-down and pull-up, which arrive as onPullDownToRefresh and
		// onPullUpToRefresh below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(this);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表头部有下拉刷新的一行，所以减 1
				Intent intent = new Intent(getActivity(), HerbalistMsgDetailActivity.class);
				// The article id, under the key aid, is the only thing handed to the detail
				// activity.
				intent.putExtra("aid", list.get(position - 1).aid);
				startActivity(intent);
			}
		});
		// Refreshes automatically only when nothing is loaded yet; a view recreated after rows
		// arrived just shows them again.
		if (list.size() == 0) {
			startpullDown();
		}
		return view;
	}

	private void startpullDown() {
		// Puts the list into its refreshing state after 350 ms instead of at once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullRefreshListView.onRefreshingStart();
			}
		}, 350);
	}

	@Override
	public void onClick(View v) {
		// The no-data panel also acts as a retry button: it hides itself, brings back the list and
		// starts refreshing.
		if (v.getId() == ll_public_no_data.getId()) {
			ll_public_no_data.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			mPullRefreshListView.onRefreshingStart();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment has left its activity; in that case no view is
			// touched.
			if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
				return;
			}
			// The refresh indicator is stopped before parsing, so it also ends when the reply is
			// an error or cannot be parsed.
			mPullRefreshListView.onRefreshComplete();
			String json = msg.obj.toString();
			LogUtils.log("json++", json);
			// The parser returns an article list, an ErrorInfo or null; this code casts only a
			// non-null result from the base class's onHandleErrorMessage to the article list.
			Object object = onHandleErrorMessage(ParserManager.getHerbalistArticleListParser(json));
			if (object != null) {
				List<HerbalistArticleInfo> mList = (List<HerbalistArticleInfo>) object;
				// With 20 rows shown and a reply of 10, a pull-down (flag 0) leaves 10 rows and a
				// pull-up (flag 1) leaves 30.
				if (flag == 0) {
					list.clear();
				}
				list.addAll(mList);
				// An empty pull-up reply leaves the rows unchanged; the panel appears only when
				// the merged list is empty.
				if (list.size() == 0) {
					ll_public_no_data.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
				} else {
					ll_public_no_data.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * ct 为空取第一页，否则取比 ct 更早的一页
	 */
	private void requestData(String ct) {
		Message message = handler.obtainMessage();
		// The category title is URL-encoded and used as a path segment.
		String url = "https://203.0.113.10/query/articles/category/" + OthersUtils.encodeParams(title);
		// A non-empty cursor becomes one more path segment, for example .../category/<title>/<ct>.
		if (!TextUtils.isEmpty(ct)) {
			url += "/" + ct;
		}
		requestData(Request.Method.GET, url, null, message);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Set before the request so that handleMessage replaces the rows instead of appending.
		flag = 0;
		requestData("");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		flag = 1;
		// The ct of the last, oldest row is the cursor, so the next page continues after what is
		// already shown.
		requestData(list.get(list.size() - 1).ct);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The base class handles the error first; the rest runs only while the fragment is still
		// attached.
		super.onErrorResponse(error);
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		mPullRefreshListView.onRefreshComplete();
		// On failure the list is hidden even if it already held rows; tapping the panel retries.
		ll_public_no_data.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	/**
	 * Reads the fragment's list directly, so notifyDataSetChanged is enough after each merge; the
	 * item id is just the position.
	 */
	class MyAdapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when there is none to recycle; its child views are
			// cached in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.herbalist_msg_item, parent, false);
				holder = new ViewHolder();
				holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
				holder.tv_article_title = (TextView) convertView.findViewById(R.id.tv_article_title);
				holder.tv_article_time = (TextView) convertView.findViewById(R.id.tv_article_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HerbalistArticleInfo info = list.get(position);
			holder.tv_article_title.setText(info.title);
			// ct is both the paging cursor and the shown time, formatted by
			// TimeUtils.millisToDate.
			holder.tv_article_time.setText(TimeUtils.millisToDate(info.ct));
			// 没有封面的文章不留图片位置
			if (TextUtils.isEmpty(info.cover)) {
				holder.iv_cover.setVisibility(View.GONE);
			} else {
				holder.iv_cover.setVisibility(View.VISIBLE);
				// cover is a path joined to the server's base address; pic_nomal is shown in its
				// place.
				ImageLoaderUtils.displayImage("https://203.0.113.10/" + info.cover, holder.iv_cover, R.drawable.pic_nomal);
			}
			return convertView;
		}
	}

	class ViewHolder {
		ImageView iv_cover;
		TextView tv_article_title;
		TextView tv_article_time;
	}
}
