/*
 * Shows a pull-to-refresh list of report entries for the "type" passed in the arguments, loading
 * the first page automatically 350 ms after the view is built. Pull-down sets flag to 0 and asks
 * for the first page; pull-up sets flag to 1 and asks for the entries after the last loaded item's
 * ct value. Each request carries a message with what 2, and the response reaches the handler,
 * which parses it and either replaces or extends the shared list according to flag. Errors empty
 * the list and show the no-data view.
 */
package com.pelbetia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbetia.adapter.TJReportAnalyzeAdapter;
import com.pelbetia.info.TJReportAnalyzeInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.R;

/**
 * 体检报告
 * 
 */
public class TJReportAnalyzeFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
	// ========================view的声明
	private PullToRefreshListView mPullRefreshListView;
	private View view;
	private ListView listview;
	private TJReportAnalyzeAdapter adapter;
	private LinearLayout ll_public_no_data;
	/**
	 * Backing list shared with the adapter: pull-down replaces its contents, pull-up appends to
	 * it, and an error clears it.
	 */
	private List<TJReportAnalyzeInfo> list = new ArrayList<TJReportAnalyzeInfo>();
	/**
	 * 0 means the pending request is a pull-down (replace), 1 a pull-up (append); it is set before
	 * each request and read only when the response arrives, so a second request before the first
	 * returns changes how the first is merged.
	 */
	private int flag = 0;
	private String type="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_reportanalyze, null);
		// The arguments must already hold a "type" entry when the view is created.
		type=getArguments().getString("type");
		initView();
		ToastUtil.show(getActivity(), type+"", true);
		return view;
	}

	private void initView() {
		ll_public_no_data = (LinearLayout) view
				.findViewById(R.id.ll_public_no_data);

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		// BOTH turns on pull-down and pull-up, which OnRefreshListener2 routes to
		// onPullDownToRefresh and onPullUpToRefresh.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview = mPullRefreshListView.getRefreshableView();
		adapter = new TJReportAnalyzeAdapter(getActivity(), list);
		listview.setAdapter(adapter);
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});
		mPullRefreshListView.setOnRefreshListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}

		});
		// Starts the first load without a user gesture, once every view above has been found and
		// the adapter is attached.
		startpullDown();
	}

	private void startpullDown() {
		Handler handler = new Handler();
		/**
		 * 延迟350毫秒后执行刷新操作
		 */
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshListView.onRefreshingStart();
			}
		}, 350);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Handler created with the fragment, so handleMessage runs on the looper of the thread that
	 * builds it; each response goes through the physical parser and then onHandleErrorMessage, and
	 * a null result leaves the list and views untouched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Skips all UI work once the hosting activity is finishing.
			if (!getActivity().isFinishing()) {
				// The refresh indicator is stopped for every response, before parsing, so it ends
				// even when the parse result is null.
				mPullRefreshListView.onRefreshComplete();
				String json = msg.obj.toString();
				LogUtils.log("json++", json);
				Object object = onHandleErrorMessage(
						ParserManager.getPhysicalParser(json));
				switch (msg.what) {
				case 2:
					if (object != null) {
						List<TJReportAnalyzeInfo> mList = (List<TJReportAnalyzeInfo>) object;
						// Pull-down: old rows are dropped first so the new page replaces them
						// rather than being appended.
						if (flag == 0) {
							list.clear();
						}
						list.addAll(mList);
						// The empty check runs on the merged list, so an empty pull-up page still
						// leaves earlier rows visible; only a list with no rows at all shows the
						// no-data view.
						if (list.size() == 0) {
							ll_public_no_data.setVisibility(View.VISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						} else {
							ll_public_no_data.setVisibility(View.GONE);
							mPullRefreshListView.setVisibility(View.VISIBLE);
						}
						adapter.setData(list);
					}
					break;

				default:
					break;
				}

			}

		};
	};

	/**
	 * 请求数据
	 */
	private void requestData(String time) {
		Message message = handler.obtainMessage();
		// 2 is the only what value handleMessage acts on; any other goes to the default branch and
		// is ignored.
		message.what = 2;
		String type="";
		// A non-empty time is added as a last path segment; pull-up passes the last row's ct here,
		// while pull-down passes "" and so gets the shorter URL.
		if (!TextUtils.isEmpty(time)) {
			requestData(Request.Method.GET,
					"https://203.0.113.10/testrecords/type/" + type + uuid
							+ "/" + time, null, message);
		} else {
			requestData(Request.Method.GET, "https://203.0.113.10/testrecords/type/" + type
					+ uuid, null, message);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		flag = 0;
		requestData("");

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// With no rows there is no ct to page from, so the pull-up gesture only ends its indicator
		// and sends no request.
		if (list.size() > 0) {
			flag = 1;
			requestData(list.get(list.size() - 1).ct + "");
		} else {
			mPullRefreshListView.onRefreshComplete();
		}
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// Any failed request, pull-down or pull-up, empties the list and shows the no-data view
		// instead of keeping earlier rows.
		super.onErrorResponse(error);
		mPullRefreshListView.onRefreshComplete();
		ll_public_no_data.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
		list.clear();
		adapter.setData(list);
	}
}
