/*
 * Shows a group's web page in a ProgressWebView, picking the page from the title extra: "诊所" loads
 * the brief page and "特色" loads the skill page, both keyed by the info extra's uuid. Any other
 * title loads the bare base URL.
 */
package com.pelbetia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbetia.info.GroupExpertInfo;
import com.pelbetia.view.ProgressWebView;

import zjtr.client.android.R;

/**
 * 诊所相关
 *
 */
public class GroupZhensuoDetailActivity extends BaseActivity implements
		OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private ProgressWebView wv;

	private GroupExpertInfo info = null;
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are needed: title is tested with contains below, and info.uuid is used in
		// both matching branches.
		info = (GroupExpertInfo) getIntent().getSerializableExtra("info");
		title = getIntent().getStringExtra("title");

		setContentView(R.layout.activity_group_zhensuo_detail);

		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		// The home icon is shown only when activityCount is at least 3 or exactly -1.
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
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(title);

		wv = (ProgressWebView) findViewById(R.id.wv);
		String url = "https://203.0.113.10/";
		// "诊所" is tested first, so a title containing both words loads the brief page.
		if (title.contains("诊所")) {
			url += "group/baseinfo/brief/" + info.uuid;
		} else if (title.contains("特色")) {
			url += "group/baseinfo/skill/" + info.uuid;
		}
		wv.loadUrl(url);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
