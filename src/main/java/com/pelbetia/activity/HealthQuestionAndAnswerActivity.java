/*
 * A profile-completion screen where the user picks a sex, an age and any of twelve interest
 * topics, then submits them. Sex comes from two radio buttons, age from SelectedAgeDialogActivity
 * through onActivityResult, and topic choices from the grid, whose checked state is kept in array
 * by position. On submit, the checked positions become a colon-joined list of titles. A logged-in
 * user's data is POSTed with the stored uuid and name, and onResponse sets a preference flag on
 * success. Otherwise the values are written to preferences and the screen moves on to
 * SlideMenuActivity.
 */
package com.pelbetia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.pelbetia.application.RequestManager;
import com.pelbetia.manager.SPManager;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.view.MyGridView;
import com.pelbetia.view.QuestionAndAnswerView;

import java.util.HashMap;
import java.util.Map;

import zjtr.client.android.R;

public class HealthQuestionAndAnswerActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<String> {
	private Button radioMale, radioFemale, bt_submit;
	private MyGridView gridView;
	/**
	 * Keys are grid positions and values are their checked state; a position never tapped has no
	 * entry, and a position toggled off keeps an entry set to false.
	 */
	SparseBooleanArray array = new SparseBooleanArray();
	private TextView tv1, tv_title;
	private LinearLayout ll_age;
	/**
	 * titles, normals and selecteds are parallel arrays indexed by grid position; getCount uses
	 * titles.length, so the other two need at least as many entries in the same order.
	 */
	private String[] titles = { "茶饮", "药粥", "煲汤", "偏方", "食物养生", "艾灸", "刮痧", "足疗", "膏方养生",
			"体质调理", "慢病调理", "按摩" };

	private int[] normals = { R.drawable.answer_chayin_normal,
			R.drawable.answer_yaozhou_normal, R.drawable.answer_baotang_normal,
			R.drawable.answer_pianfang_normal,
			R.drawable.answer_shiwu_normal, R.drawable.answer_aijiu_normal,
			R.drawable.answer_guasha_normal,
			R.drawable.answer_zuliao_normal, R.drawable.answer_gaofang_normal,
			R.drawable.answer_tizhi_normal, R.drawable.answer_manbing_normal,
			R.drawable.answer_anmo_normal };

	private int[] selecteds = { R.drawable.answer_chayin_selected,
			R.drawable.answer_yaozhou_selected,
			R.drawable.answer_baotang_selected,
			R.drawable.answer_pianfang_selected,
			R.drawable.answer_shiwu_selected, R.drawable.answer_aijiu_selected,
			R.drawable.answer_guasha_selected,
			R.drawable.answer_zuliao_selected,
			R.drawable.answer_gaofang_selected,
			R.drawable.answer_tizhi_selected,
			R.drawable.answer_manbing_selected, R.drawable.answer_anmo_selected };

	/**
	 * These defaults are sent unchanged if the user never touches the controls.
	 */
	private String sex = "male";
	/**
	 * age must stay a decimal integer string, because the age click handler passes it to
	 * Integer.parseInt.
	 */
	private String age = "25";
	private String interest = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthquestionandanswer);

		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		// The home shortcut is shown only when activityCount is at least 3 or exactly -1.
		if (activityCount >= 3 || activityCount == -1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenManager.backMainActivity();
			}
		});
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(HealthQuestionAndAnswerActivity.class
				.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(HealthQuestionAndAnswerActivity.class
				.getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initView() {
		ll_age = (LinearLayout) findViewById(R.id.ll_age);
		ll_age.setOnClickListener(this);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv1.setText(age + "岁");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("完善资料");
		tv_title.setVisibility(View.VISIBLE);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setText("完成");
		bt_submit.setVisibility(View.VISIBLE);
		bt_submit.setOnClickListener(this);

		radioMale = (RadioButton) findViewById(R.id.radioMale);
		radioMale.setOnClickListener(this);
		radioFemale = (RadioButton) findViewById(R.id.radioFemale);
		radioFemale.setOnClickListener(this);

		gridView = (MyGridView) findViewById(R.id.gv);
		gridView.setAdapter(new GridAdapter(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast holds because GridAdapter.getView returns a QuestionAndAnswerView for
				// every position.
				QuestionAndAnswerView answerView = (QuestionAndAnswerView) view;
				answerView.setChecked(!answerView.getChecked());
				// The state is read back after the toggle, so array stores the new value and not
				// the old one.
				array.put(position, answerView.getChecked());
				answerView.setBackground(normals[position], selecteds[position]);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			submitData();
			break;
		case R.id.radioMale:
			sex = "male";
			break;
		case R.id.radioFemale:
			sex = "female";
			break;
		case R.id.ll_age:
			Intent intent = new Intent(this, SelectedAgeDialogActivity.class);
			intent.putExtra("value", Integer.parseInt(age));
			startActivityForResult(intent, 0);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent updates age whatever the request or result code; if the "number"
		// extra is missing, age becomes "0".
		if (data != null) {
			int number = data.getIntExtra("number", 0);
			age = String.valueOf(number);
			tv1.setText(age + "岁");
		}
	}

	public void submitData() {
		// This flag is set before the branch, so it is written whether or not the user is logged
		// in and before any reply arrives.
		SPManager.putBoolean(prefrences, "health_30_key", true);
		// 将选择的需求选中的进行网络请求
		StringBuilder sb = new StringBuilder();
		// SparseBooleanArray iterates in ascending key order, so titles follow grid order, not tap
		// order; for example, checking positions 2 then 0 builds "茶饮:煲汤:".
		for (int i = 0; i < array.size(); i++) {
			if (array.valueAt(i)) {
				sb.append(titles[array.keyAt(i)] + ":");
			}
		}
		interest = sb.toString();
		// The trailing colon is dropped, turning "茶饮:煲汤:" into "茶饮:煲汤"; the check is needed
		// because substring(0, -1) on an empty string would throw.
		if (!TextUtils.isEmpty(interest)) {
			interest = interest.substring(0, interest.length() - 1);
		}
		if (isLogin) {
			// This activity is the listener, so the reply to this POST arrives in onResponse,
			// which dismisses this dialog.
			showDialogFragment("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("uuid",
					prefrences.getString("login_uuid", ""));
			params.put("name", prefrences.getString("login_user", ""));
			params.put("sex", sex);
			params.put("age", age);
			params.put("interest", interest);
			StringRequest request = getStringRequest(Request.Method.POST, "https://203.0.113.10/saveinfo", this, params);
			RequestManager.addRequest(request);
		} else {
			// Without a login, the choices are only kept locally and finish() removes this screen
			// from the back stack.
			SPManager.putString(prefrences, "health_30_sex", sex);
			SPManager.putString(prefrences, "health_30_age", age);
			SPManager.putString(prefrences, "health_30_interest", interest);
			startActivity(new Intent(mContext, SlideMenuActivity.class));
			finish();
		}

	}

	@Override
	public void onResponse(String response) {
		// A reply that arrives while the activity is closing is ignored.
		if (isFinishing()) {
			return;
		}
		dismissDialogFragment();
		// The parser's result passes through onHandleErrorMessage; only a result whose text is
		// "true" sets health_30_submit, and any other result just leaves the dialog dismissed.
		Object object = onHandleErrorMessage(ParserManager
				.getHealthPlanMeasurrParser(response));
		if (object != null) {
			if ("true".equals(object.toString())) {
				SPManager.putBoolean(prefrences, "health_30_submit",
						true);
				Log.i(HealthQuestionAndAnswerActivity.class.getSimpleName(),
						"提交成功");
			}
		}
	}

	class GridAdapter extends BaseAdapter {

		public GridAdapter(Context ctx) {
			// mContext is not declared in the adapter, so this sets the enclosing activity's
			// field, which getView and submitData both read.
			mContext = ctx;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is built on every call and convertView is not reused; each view gets
			// only the title and the two drawables for its position.
			QuestionAndAnswerView questionAndAnswerView = new QuestionAndAnswerView(
					mContext);
			questionAndAnswerView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			questionAndAnswerView.setTitle(titles[position]);
			questionAndAnswerView.setBackground(normals[position],
					selecteds[position]);
			return questionAndAnswerView;
		}
	}
}
