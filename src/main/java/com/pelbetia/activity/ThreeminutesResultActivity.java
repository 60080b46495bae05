/*
 * Result screen of the three-minute test, showing the type and the max percentage passed in the
 * extras. Back finishes this screen. Home closes every screen above the main menu through
 * ScreenManager.
 */
package com.pelbetia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zjtr.client.android.R;

/**
 * 三分钟寒热测试结果：倾向（type）和落在该倾向一边的答案比例（max，百分数）
 */
public class ThreeminutesResultActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_threeminutes_result);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		// Home is shown only when activityCount is at least 3, for example menu, test and this
		// result.
		if (activityCount >= 3 || activityCount == -1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("三分钟寒热测试");
		tv_title.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_type)).setText("您的体质" + getIntent().getStringExtra("type"));
		((TextView) findViewById(R.id.tv_max)).setText("符合程度 " + getIntent().getIntExtra("max", 0) + "%");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_home:
			// Returns to the main menu, reopening it if it is no longer on the stack.
			screenManager.backMainActivity();
			break;
		}
	}
}
