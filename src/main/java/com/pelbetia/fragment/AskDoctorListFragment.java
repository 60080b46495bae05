/*
 * Lists sample doctor replies for one question category in a pull-to-refresh list and opens a
 * tapped reply in a chat screen. When the view is built with no items held, it schedules a
 * refresh. Pulling down reloads from the newest item, and pulling up asks for items older than the
 * last one held. getData builds the URL and queues a Volley request; onResponse or onErrorResponse
 * then sorts the result, merges it into the shared list and switches between the list, a no-data
 * panel and an error panel. The flag field, set before a request, tells onResponse whether to
 * replace the list or append to it.
 */
package com.pelbetia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.pelbetia.activity.BaseActivity;
import com.pelbetia.activity.ChatNoSendActivity;
import com.pelbetia.adapter.AskDoctorListAdapter;
import com.pelbetia.application.RequestManager;
import com.pelbetia.info.AskDoctorMessageInfo;
import com.pelbetia.parse.ParserManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zjtr.client.android.R;

@SuppressLint("ValidFragment")
public class AskDoctorListFragment extends BaseFragment implements Response.Listener<String>, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	

	/** 一级分类 **/
	private String category;
	
	/** 二级分类**/
	private String fication;
	

	/**
	 * Rebuilt on every getData call, without the time segment that is added only to the request.
	 */
	private String url = "";
	
	/** 一级分类的访问链接 **/
	private String url_categray = "https://203.0.113.1/query/messages/category/";
	
	/** 二级分类的访问链接 **/
	private String url_classfication = "https://203.0.113.1/query/messages/classfication/";

	
	/** 自定义的下拉刷新控件**/
	private PullToRefreshListView mPullRefreshListView;
	
	private ListView listview;
	
	private AskDoctorListAdapter adapter;
	
	/** 存放回复样例的列表 **/
	List<AskDoctorMessageInfo> list = new ArrayList<AskDoctorMessageInfo>();
	
	/** 标志上拉还是下拉 **/
	private int flag = 0;
	
	public AskDoctorListFragment (){}

	/**
	 * fication may be null or empty, which makes getData list the whole first-level category.
	 */
	public AskDoctorListFragment (String mcategory, String mfication){
		category = mcategory;
		fication = mfication;
	}

	private LinearLayout ll_public_error_data;
	private LinearLayout ll_public_no_data;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ask_doctor_content_list, container, false);

		ll_public_error_data = (LinearLayout) view.findViewById(R.id.ll_public_error_data);
		ll_public_error_data.setOnClickListener(this);
		ll_public_no_data = (LinearLayout) view.findViewById(R.id.ll_public_no_data);
		ll_public_no_data.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// 上拉和下拉均可刷新
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置滑动的监听
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
		// Returns the inner ListView, so the adapter and the item click listener are set on that
		// view and not on the wrapper.
		listview = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(this);

		adapter = new AskDoctorListAdapter(getActivity(), list);
		listview.setAdapter(adapter);
	
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ChatNoSendActivity.class);
				// This assumes the list row at position one is the first item, so one is
				// subtracted to index into list.
				intent.putExtra("info", list.get(position - 1));
				intent.putExtra("fromWhere", "AskDoctorListFragment");
				startActivity(intent);
				
			}
		});
		// Only a fragment holding no items fetches here; if the view is rebuilt while list still
		// has items, they are shown again without a request.
		if (list.size() == 0){
			startGetData();
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause so analytics counts time spent on this page.
		MobclickAgent.onPageStart(AskDoctorListFragment.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(AskDoctorListFragment.class.getSimpleName());
	}

	/***
	* 开始拉取数据
	*/
	public void startGetData(){
		
		// The Handler binds to the calling thread, which is the UI thread when this is called from
		// onCreateView, so the delayed runnable can touch the view.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullRefreshListView.onRefreshingStart();
			}
		}, 400);
		
	}
	
	
	/**
	 * 获取网络数据
	 */
	public void getData(String time){
		
		// For example, an empty fication gives the category address plus the encoded category,
		// while a non-empty one gives the classification address plus encoded category, a slash
		// and encoded fication.
		if(TextUtils.isEmpty(fication)){
			url = url_categray + URLEncoder.encode(category);
		} else{

			url = url_classfication + URLEncoder.encode(category) + "/" + URLEncoder.encode(fication);
		}
		
		StringRequest request = null;
		
		// A non-empty time, such as the updatetime of the last item, is added as one more path
		// segment to request the next page.
		if(TextUtils.isEmpty(time)) {
			request = getStringRequest(Request.Method.GET, url, this, null);
		} else {
			request = getStringRequest(Request.Method.GET, url + "/" + time, this, null);
		}
		
		RequestManager.addRequest(request);
		
	}
	

	@Override
	public void onResponse(String response) {
		//做返回信息处理
		
		if (getActivity() == null||getActivity().isFinishing()||!isAdded()) {
			return;
		}
		// The spinner is stopped before parsing, so it ends on the success branch and on the error
		// branch alike.
		mPullRefreshListView.onRefreshComplete();
		
		// The host activity's handler returns null when parsing failed or an error result came
		// back, which selects the error panel below.
		Object object = ((BaseActivity) getActivity()).onHandleErrorMessage(ParserManager.getAskDoctorListParser(response));
		if (object != null) {
			List<AskDoctorMessageInfo> mList = (List<AskDoctorMessageInfo>)object;
			Collections.sort(mList, comparator);
			// A flag of 0 (pull-down, retry or first load) replaces the items, and 1 (pull-up)
			// appends the older page.
			if (flag == 0) {
				list.clear();
			}
			list.addAll(mList);
			adapter.setData(list);

			// An empty result after merging hides the list and shows the no-data panel, which
			// retries on tap.
			if(list.size() == 0) {
				ll_public_no_data.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
				list.clear();
			}
		} else {
			// 界面显示网络错误
			ll_public_error_data.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
			list.clear();
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		
		if (getActivity() == null||getActivity().isFinishing()||!isAdded()) {
			return;
		}
		// 界面显示网络错误
		ll_public_error_data.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
		
		list.clear();
		adapter.setData(list);
	}
	
	/**
	 * 按更新时间倒序排列
	 */
	public Comparator comparator = new Comparator() {
		public int compare(Object object1, Object object2) {// 实现接口中的方法
			AskDoctorMessageInfo mMessageInfo1 = (AskDoctorMessageInfo) object1; // 强制转换
			AskDoctorMessageInfo mMessageInfo2 = (AskDoctorMessageInfo) object2;
			// Compares the second item's updatetime string to the first's, so a lexically higher
			// string sorts first; the last item of list is then the oldest, which
			// onPullUpToRefresh sends as the time.
			return mMessageInfo2.updatetime.compareTo(mMessageInfo1.updatetime);
		}
	};
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		flag = 0;
		getData("");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With nothing loaded there is no oldest time to page from, so the refresh is ended at
		// once without a request.
		if(list.size()>0){
			flag = 1;
			getData(list.get(list.size()-1).updatetime);
		}else{
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		// Both panels retry the first page and show the list again before the response arrives.
		if (v.getId() == ll_public_error_data.getId()) {
			flag = 0;
			getData("");
			ll_public_error_data.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
		} else if (v.getId() == ll_public_no_data.getId()) {
			getData("");
			ll_public_no_data.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
		}
	}
}
