/*
 * Shows the outcome of a constitution test from the intent extras "value" (label), "max" (score),
 * "bool" (full-test) and "flag" (constitution id). ConstitutionMeasureActivity2 passes bool true,
 * which always shows the percentage and the plan button. A non-full result below 30 instead shows
 * a message plus retest and restart buttons. The flag is saved to preferences and forwarded to
 * ConstitutionPlanActivity.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelbetia.application.ScreenManager;
import com.pelbetia.manager.SPManager;
import com.pelbetia.view.RoundProgressBar;

import zjtr.client.android.R;

public class ConstitutionMeasureResultActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_result;
	private Button bt_standard;
	private Button bt_fangan;
	private int flag;
	private boolean isFullTest;
	private String value;
	private RoundProgressBar roundProgressBar1;
	private TextView tv_message;
	private Button bt_restart;
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_plan_result);
		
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
		
		isFullTest = getIntent().getBooleanExtra("bool", false);
		value = getIntent().getStringExtra("value");
		flag = getIntent().getIntExtra("flag", 0);
		max = getIntent().getIntExtra("max", 0);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("体质判断");
		tv_title.setVisibility(View.VISIBLE);
		roundProgressBar1 = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
		roundProgressBar1.setCricleProgressColor(Color.parseColor("#F80000"));
		tv_result = (TextView) findViewById(R.id.tv_result);
		// Set first so the plain label remains when a low non-full score skips the percentage text
		// below.
		tv_result.setText(value);
		tv_message= (TextView) findViewById(R.id.tv_message);
		bt_standard = (Button) findViewById(R.id.bt_standard);
		bt_standard.setOnClickListener(this);
		bt_restart= (Button) findViewById(R.id.bt_restart);
		bt_restart.setOnClickListener(this);
		bt_fangan= (Button) findViewById(R.id.bt_fangan);
		bt_fangan.setOnClickListener(this);
		// Stored on every entry, including when the flag extra is absent and defaults to 0.
		SPManager.putInt(prefrences, "tizhiflag", flag);
		if (isFullTest) {
			tv_message.setVisibility(View.GONE);
			// For example, max 45 and value "符合X" display "45%" over "您基本符合X".
			tv_result.setText(max+"%\n"+"您基本"+value);
			roundProgressBar1.setProgress(max);
		} else {
			if (max < 30) {
				tv_message.setVisibility(View.VISIBLE);
			} else {
				tv_message.setVisibility(View.GONE);
				tv_result.setText(max+"%\n"+"您基本"+value);
				roundProgressBar1.setProgress(max);
			}
		}
		// Mirrors the branch above: only the low non-full case offers the retest and restart
		// buttons instead of the plan button.
		if(!isFullTest&&max<30){
			bt_standard.setVisibility(View.VISIBLE);
			bt_restart.setVisibility(View.VISIBLE);
			bt_fangan.setVisibility(View.GONE);
		}else{
			bt_standard.setVisibility(View.GONE);
			bt_restart.setVisibility(View.GONE);
			bt_fangan.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(ConstitutionMeasureResultActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ConstitutionMeasureResultActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_standard:
			Intent intent =new Intent();
			// ConstitutionMeasureActivity2 never reads a "flag" extra; with no "threeminutes"
			// extra it opens the full question set.
			intent.putExtra("flag", 0);
			intent.setClass(this, ConstitutionMeasureActivity2.class);
			startActivity(intent);
			
			break;
		case R.id.bt_restart:
			// Pops two activities: this screen and the one below it on the screen stack.
			ScreenManager.getInstance().popActivity(ScreenManager.getInstance().currentActivity());// 关闭当前界面
			ScreenManager.getInstance().popActivity(ScreenManager.getInstance().currentActivity());
			break;
		case R.id.bt_fangan:
			look();
			break;
		case R.id.iv_back:
			finish();
		}
	}

	/**
	 * Opens the plan for the current flag and finishes, so back does not return here.
	 */
	public void look() {
		Intent intent =new Intent();
		intent.putExtra("flag", flag);
		intent.setClass(this, ConstitutionPlanActivity.class);
		startActivity(intent);
		this.finish();
	}

}
