/*
 * Shows a two-page plan screen whose title and fragment arguments come from the launching intent.
 * onCreate reads the extras and, when no solar term was passed, derives one from the local
 * database. It then sets the title and only after that calls addFragment, because the fragments
 * receive the title text as their tizhi argument. Page 0 and page 1 of the ViewPager stay in step
 * with the two radio buttons both ways: onClick moves the pager and onPageSelected checks the
 * matching button.
 */
package com.pelbetia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelbetia.adapter.ListFragmentAdapter;
import com.pelbetia.fragment.HealthPlanFragment1;
import com.pelbetia.fragment.HealthPlanFragment2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zjtr.client.android.R;

public class ConstitutionPlanActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ImageView iv_back;

	private TextView tv_title;

	private ViewPager pager;

	private String flag;

	public String time;

	private RadioButton rb_yangsheng;

	private RadioButton rb_doctor;

	private RadioGroup rg;

	private String jieqi;

	private String tizhi;

	private int type;

	private List<Fragment> list = new ArrayList<Fragment>();

	private boolean hideHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_plan);
		ImageView iv_home = (ImageView) this.findViewById(R.id.iv_home);
		// The home shortcut becomes visible only when the activity count is at least three or is
		// -1; its listener returns to the main activity either way.
		if (activityCount >= 3 || activityCount == -1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				screenManager.backMainActivity();
			}
		});

		// The int extra is turned into a string, so a missing flag becomes "0"; that string
		// decides where the title comes from and is also passed to both fragments.
		flag = getIntent().getIntExtra("flag", 0) + "";
		time = getIntent().getStringExtra("time");
		jieqi = getIntent().getStringExtra("jieqi");
		tizhi = getIntent().getStringExtra("tizhi");
		type = getIntent().getIntExtra("type", 0);
		hideHead = getIntent().getBooleanExtra("hideHead", false);
		// With no solar term in the intent, one is derived from the current time through getJieqi.
		if (TextUtils.isEmpty(jieqi)) {
			jieqi = getJieqi();
		}
		// 标题
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		// A non-zero flag is treated as a database id whose value becomes the title; parseInt
		// cannot fail here because flag was built from an int.
		if (!flag.equalsIgnoreCase("0")) {
			tv_title.setText(sqliteManager.getTizhiValueById(Integer
					.parseInt(flag)));
		} else {
			tv_title.setText(tizhi);
		}
		// 返回
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		// 养生计划
		rb_yangsheng = (RadioButton) this.findViewById(R.id.rb_yangsheng);
		rb_yangsheng.setOnClickListener(this);

		// 医生计划
		rb_doctor = (RadioButton) this.findViewById(R.id.rb_doctor);
		rb_doctor.setOnClickListener(this);
		rg = (RadioGroup) this.findViewById(R.id.rg);
		// hideHead removes the radio buttons, leaving swiping as the only way to change page.
		if (hideHead) {
			rg.setVisibility(View.GONE);
		}
		pager = (ViewPager) this.findViewById(R.id.pager);

		// Must run after the title is set, since addFragment copies tv_title's text into the
		// fragments' arguments.
		addFragment();

		pager.setOnPageChangeListener(this);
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

	/**
	 * Both fragments share one Bundle, so they see the same flag, time, title-as-tizhi and jieqi.
	 * List order sets page order: HealthPlanFragment1 is page 0 and HealthPlanFragment2 is page 1,
	 * matching the indexes used in onClick and onPageSelected.
	 */
	public void addFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("flag", flag);
		bundle.putString("time", time);
		bundle.putString("tizhi", tv_title.getText().toString());
		bundle.putString("jieqi", jieqi);
		HealthPlanFragment1 f = new HealthPlanFragment1();
		f.setArguments(bundle);
		HealthPlanFragment2 fragment = new HealthPlanFragment2();
		fragment.setArguments(bundle);
		list.add(f);
		list.add(fragment);
		pager.setAdapter(new ListFragmentAdapter(fm, list));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Any page other than 0 checks the second button.
		if (arg0 == 0) {
			rb_yangsheng.setChecked(true);
		} else {
			rb_doctor.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_yangsheng:
			pager.setCurrentItem(0);
			break;
		case R.id.rb_doctor:
			pager.setCurrentItem(1);
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	/**
	 * Finds the first stored range whose half-open span [start, end) holds the current time and
	 * looks up the term by that index plus one, since the ids start at 1. Example: if now falls in
	 * the third range, position is 2 and id 3 is fetched; if no range matches, position stays 0
	 * and id 1 is used.
	 */
	public String getJieqi() {
		List<long[]> list = sqliteManager.getSolarTermRanges();
		Calendar mCalendar = Calendar.getInstance();
		long currentTimeInMillis = mCalendar.getTimeInMillis();
		int position = 0;
		for (int i = 0; i < list.size(); i++) {
			long[] arr = list.get(i);
			if (currentTimeInMillis >= arr[0] && currentTimeInMillis < arr[1]) {
				position = i;
				break;
			}
		}

		String jieqi = sqliteManager.getJieqiById(position + 1);
		return parseJieqi(jieqi);
	}

	/**
	 * Maps a romanized key, ignoring case, to one of 24 Chinese solar-term names; a null or
	 * unknown key yields the empty string.
	 */
	public String parseJieqi(String jieqi) {
		String j = "";
		if ("XIAOHAN".equalsIgnoreCase(jieqi)) {
			j = "小寒";
		} else if ("DAHAN".equalsIgnoreCase(jieqi)) {
			j = "大寒";
		} else if ("LICHUN".equalsIgnoreCase(jieqi)) {
			j = "立春";
		} else if ("YUSHUI".equalsIgnoreCase(jieqi)) {
			j = "雨水";
		} else if ("JINGZHE".equalsIgnoreCase(jieqi)) {
			j = "惊蛰";
		} else if ("CHUNFEN".equalsIgnoreCase(jieqi)) {
			j = "春分";
		} else if ("QINGMING".equalsIgnoreCase(jieqi)) {
			j = "清明";
		} else if ("GUYU".equalsIgnoreCase(jieqi)) {
			j = "谷雨";
		} else if ("LIXIA".equalsIgnoreCase(jieqi)) {
			j = "立夏";
		} else if ("XIAOMAN".equalsIgnoreCase(jieqi)) {
			j = "小满";
		} else if ("MANGZHONG".equalsIgnoreCase(jieqi)) {
			j = "芒种";
		} else if ("XIAZHI".equalsIgnoreCase(jieqi)) {
			j = "夏至";
		} else if ("XIAOSHU".equalsIgnoreCase(jieqi)) {
			j = "小暑";
		} else if ("DASHU".equalsIgnoreCase(jieqi)) {
			j = "大暑";
		} else if ("LIQIU".equalsIgnoreCase(jieqi)) {
			j = "立秋";
		} else if ("CHUSHU".equalsIgnoreCase(jieqi)) {
			j = "处暑";
		} else if ("BAILU".equalsIgnoreCase(jieqi)) {
			j = "白露";
		} else if ("QIUFEN".equalsIgnoreCase(jieqi)) {
			j = "秋分";
		} else if ("HANLU".equalsIgnoreCase(jieqi)) {
			j = "寒露";
		} else if ("SHUANGJIANG".equalsIgnoreCase(jieqi)) {
			j = "霜降";
		} else if ("LIDONG".equalsIgnoreCase(jieqi)) {
			j = "立冬";
		} else if ("XIAOXUE".equalsIgnoreCase(jieqi)) {
			j = "小雪";
		} else if ("DAXUE".equalsIgnoreCase(jieqi)) {
			j = "大雪";
		} else if ("DONGZHI".equalsIgnoreCase(jieqi)) {
			j = "冬至";
		}
		return j;
	}
}
