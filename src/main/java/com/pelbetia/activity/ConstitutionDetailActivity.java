/*
 * Shows the self-test detail for one constitution type. It reads a type id, a population
 * percentage and a question marker from the launching intent, then fills the screen from the local
 * database. One background thread loads the type's name into the third label, and a second thread
 * animates the round progress bar toward the percentage. The five descriptive text blocks are read
 * synchronously. The three option rows open the plan screen, the single-type quiz or the standard
 * test, and each one receives the type id and the marker.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelbetia.info.TiZhiZiCeInfo;
import com.pelbetia.view.RoundProgressBar;

import zjtr.client.android.R;

public class ConstitutionDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;

	private TextView tv_title;

	private Button physicalself_test_btn_chongxuantizhi;

	/**
	 * Type id kept as text from the intent. Every use parses it with Integer.parseInt, so a null
	 * or non-numeric extra makes those calls throw NumberFormatException.
	 */
	private String flag;

	private TextView physicalself_test_tv_xingtitezheng;

	private TextView physicalself_test_tv_xinlitezheng;

	private TextView physicalself_test_tv_changjianbiaoxian;

	private TextView physicalself_test_tv_shiyingnengli;

	private TextView physicalself_test_tv_fabingqingxiang;

	private RoundProgressBar roundProgressBar1;

	/**
	 * Percentage from the intent, 0 when the extra is absent. It is shown as text and is also the
	 * target of the bar animation.
	 */
	private float value;

	private TextView tv_1;

	private TextView tv_2;

	private TextView tv_3;

	/**
	 * Passed on unchanged in the extras of every screen started from here.
	 */
	private String sub_question;

	private LinearLayout physicalself_test_rl_wuxuceshi;

	private LinearLayout physicalself_test_rl_jiandanceshi;

	private LinearLayout physicalself_test_rl_biaozhunceshi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Locks the screen to portrait before the layout is inflated.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_physicalself_test);
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		// The home shortcut is made visible only when the base class counter is at least 3 or is
		// -1. Otherwise it keeps the visibility set in the layout.
		if (activityCount >= 3 || activityCount == -1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenManager.backMainActivity();
			}
		});
		// All three extras must be read before initView, which uses each of them.
		flag = getIntent().getStringExtra("flag");
		value = getIntent().getFloatExtra("value", 0);
		sub_question = getIntent().getStringExtra("sub_question");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(ConstitutionDetailActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ConstitutionDetailActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("体质自测");
		tv_title.setVisibility(View.VISIBLE);
		roundProgressBar1 = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		// The float is concatenated as is, so 12.5 shows as "12.5%" and 10 shows as "10.0%".
		tv_1.setText(value + "%");
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_2.setText("占中国人群比例");
		tv_3 = (TextView) findViewById(R.id.tv_3);
		// The name lookup runs off the main thread. Its result is posted back with runOnUiThread
		// because views may only be changed on the UI thread.
		new Thread(){
			public void run() {
				final String value = sqliteManager.getTizhiValueById(Integer.parseInt(flag));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_3.setText(value);
					}
				});
			};
		}.start();
		// Waits 300 ms, then raises the bar by 3 every 100 ms while progress is at most the
		// rounded percentage, so it ends at the first multiple of 3 above that value. For 10.4,
		// rint gives 10 and the bar goes 3, 6, 9, 12. A rounded value of 0 leaves the bar
		// untouched.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(300);
					int progress = 0;
					if (Math.rint(value) != 0) {
						while (progress <= Math.rint(value)) {
							progress = progress + 3;
							roundProgressBar1.setProgress(progress);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
		physicalself_test_rl_wuxuceshi = (LinearLayout) findViewById(R.id.physicalself_test_rl_wuxuceshi);
		// 分析、测试按钮
		physicalself_test_rl_wuxuceshi.setOnClickListener(this);
		physicalself_test_rl_jiandanceshi = (LinearLayout) findViewById(R.id.physicalself_test_rl_jiandanceshi);
		physicalself_test_rl_jiandanceshi.setOnClickListener(this);
		physicalself_test_rl_biaozhunceshi = (LinearLayout) findViewById(R.id.physicalself_test_rl_biaozhunceshi);
		physicalself_test_rl_biaozhunceshi.setOnClickListener(this);

		physicalself_test_btn_chongxuantizhi = (Button) findViewById(R.id.physicalself_test_btn_chongxuantizhi);
		physicalself_test_btn_chongxuantizhi.setOnClickListener(this);
		physicalself_test_tv_xingtitezheng = (TextView) findViewById(R.id.physicalself_test_tv_xingtitezheng);
		physicalself_test_tv_xinlitezheng = (TextView) findViewById(R.id.physicalself_test_tv_xinlitezheng);
		physicalself_test_tv_changjianbiaoxian = (TextView) findViewById(R.id.physicalself_test_tv_changjianbiaoxian);
		physicalself_test_tv_shiyingnengli = (TextView) findViewById(R.id.physicalself_test_tv_shiyingnengli);
		physicalself_test_tv_fabingqingxiang = (TextView) findViewById(R.id.physicalself_test_tv_fabingqingxiang);
		// Read synchronously on the main thread. If no record exists for the id, the five labels
		// keep their layout text.
		TiZhiZiCeInfo info = sqliteManager.getTizhiZiCeInfo(Integer.parseInt(flag));
		if (info != null) {
			physicalself_test_tv_xingtitezheng.setText(info.xingtitezheng);
			physicalself_test_tv_xinlitezheng.setText(info.xinlitezheng);
			physicalself_test_tv_changjianbiaoxian.setText(info.changjianbiaoxian);
			physicalself_test_tv_shiyingnengli.setText(info.shiyingnengli);
			physicalself_test_tv_fabingqingxiang.setText(info.fabingqingxiang);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The type id is re-sent as an int, unlike the string this screen received.
		intent.putExtra("flag", Integer.parseInt(flag));
		intent.putExtra("sub_question", sub_question);
		switch (v.getId()) {
			case R.id.physicalself_test_rl_wuxuceshi :// 分析体质
				intent.setClass(this, ConstitutionPlanActivity.class);
				startActivity(intent);
				break;
			case R.id.physicalself_test_rl_jiandanceshi :
				intent.setClass(this, ConstitutionMeasureActivity.class);
				startActivity(intent);
				break;
			case R.id.physicalself_test_rl_biaozhunceshi :
				// Replaces the type id put above with 0 for the standard test.
				intent.putExtra("flag", 0);
				intent.setClass(this, ConstitutionMeasureActivity2.class);
				startActivity(intent);
				break;
			// Reselecting and the back arrow both just finish this screen and return to the
			// previous one.
			case R.id.physicalself_test_btn_chongxuantizhi :
				finish();
				break;
			case R.id.iv_back :
				finish();
				break;
		}
	}
}
