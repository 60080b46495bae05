/*
 * Loads the article categories from the server and shows one HerbalistMsgFragment per category in
 * a ViewPager with a tab indicator. getData shows a progress dialog and sends a GET request whose
 * reply arrives in onResponse. A failed request or a null parse result shows the error panel, and
 * an empty category list shows the no-data panel. Tapping either panel calls getData again and
 * shows the pager again while the new request is pending.
 */
package com.pelbetia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;
import com.pelbetia.adapter.ListFragmentAdapter;
import com.pelbetia.application.RequestManager;
import com.pelbetia.fragment.HerbalistMsgFragment;
import com.pelbetia.parse.ParserManager;

import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.R;

public class HerbalistMsgActivity extends BaseActivity implements Response.Listener<String>, View.OnClickListener {
	private TabPageIndicator indicator;
	private ViewPager pager;
	private ImageView iv_back;
	private TextView tv_title;
	/**
	 * These are the pager's fragments, in the same order as the category titles given to the
	 * adapter.
	 */
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	private ListFragmentAdapter adapter;
	private LinearLayout ll_public_error_data;// 网络异常
	private LinearLayout ll_public_nodata;// 暂无数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_herbalist_msg);
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		if (activityCount >= 3 || activityCount == -1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenManager.backMainActivity();
			}
		});
		// 页面控件声明
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("中医资讯");
		// 网络异常
		ll_public_error_data = (LinearLayout) findViewById(R.id.ll_public_error_data);// 网络异常
		ll_public_error_data.setOnClickListener(this);
		// 暂无数据
		ll_public_nodata = (LinearLayout) findViewById(R.id.ll_public_no_data);
		ll_public_nodata.setOnClickListener(this);

		// viewpager
		pager = (ViewPager) findViewById(R.id.pager);

		// 获取资讯分类
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void getData() {
		showDialogFragment("");
		String url = "https://203.0.113.10/categories/article";
		// The GET carries no parameters; this activity is both the success and the error listener.
		StringRequest request = getStringRequest(Request.Method.GET, url, this, null);
		RequestManager.addRequest(request);
	}

	@Override
	public void onResponse(String response) {
		if (isFinishing()) {
			return;
		}
		dismissDialogFragment();
		Object object = ParserManager.getHerbalistIndicatorParser(response);
		// A null result after error handling means a failure and leads to the error panel.
		object = onHandleErrorMessage(object);
		if (object != null) {
			List<String> list = (List<String>) object;
			for (String title : list) {
				// Each category title is passed to its own fragment's constructor.
				HerbalistMsgFragment fragment = new HerbalistMsgFragment(title);
				listFragment.add(fragment);
			}
			// The adapter receives both the fragments and the titles, so they are paired by index.
			adapter = new ListFragmentAdapter(fm, listFragment, list);
			pager.setAdapter(adapter);
			// The indicator is looked up, bound and shown only after data has arrived.
			indicator = (TabPageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(pager);
			indicator.setVisibility(View.VISIBLE);
			// One second after binding, the indicator is asked for another layout pass.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					indicator.requestLayout();
				}
			}, 1000);
			// With an empty list, the adapter and indicator are already bound to nothing, and the
			// no-data panel takes the pager's place.
			if (list.size() == 0) {
				ll_public_nodata.setVisibility(View.VISIBLE);// 暂无数据
				pager.setVisibility(View.GONE);
				list.clear();
				return;
			}
		} else {
			ll_public_error_data.setVisibility(View.VISIBLE);// 网络错误
			pager.setVisibility(View.GONE);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		ll_public_error_data.setVisibility(View.VISIBLE);
		pager.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == iv_back.getId()) {
			this.finish();
		} else if (v.getId() == ll_public_error_data.getId()) {
			getData();
			ll_public_error_data.setVisibility(View.GONE);
			pager.setVisibility(View.VISIBLE);
		} else if (v.getId() == ll_public_nodata.getId()) {
			getData();
			ll_public_nodata.setVisibility(View.GONE);
			pager.setVisibility(View.VISIBLE);
		}
	}
}
