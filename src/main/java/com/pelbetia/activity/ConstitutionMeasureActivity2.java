/*
 * Runs a constitution questionnaire: one pager page per question, then scores the answers locally
 * and posts the result to the server. onCreate picks the question set, and the non-empty
 * "threeminutes" extra selects both the second set and the submit branch (submitData2 and handler
 * case 2 instead of submitData and case 1). The flag field is written as a side effect of
 * getLastTizhi and getMaxValue. The handler later stores it and forwards it, so a scoring call
 * must run before the handler's success branch reads flag.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.umeng.analytics.MobclickAgent;
import com.pelbetia.adapter.ListFragmentAdapter;
import com.pelbetia.fragment.HealthPlanMeasureFragment2;
import com.pelbetia.info.HealthPlanQuestionInfo;
import com.pelbetia.info.UserInfo;
import com.pelbetia.manager.SPManager;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.ToastUtil;
import com.pelbetia.view.CurstomAlertDiaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zjtr.client.android.R;

public class ConstitutionMeasureActivity2 extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Kept in sync by onPageSelected, and read by the previous/next buttons to bound navigation.
	 */
	public int currentPageIndex = 0;
	public ViewPager pager;
	private TextView tv_title;
	private ImageView iv_back;
	private Button bt_right;
	public TextView tv_next;
	public TextView tv_previous;
	public List<HealthPlanQuestionInfo> list = new ArrayList<HealthPlanQuestionInfo>();
	public List<Fragment> listFragment = new ArrayList<Fragment>();
	private String sex;
	private int health = 0;
	/**
	 * Index 1..9 of the winning constitution score, set by getLastTizhi/getMaxValue; 0 until one
	 * of them runs.
	 */
	private int flag = 0;
	private String sub_question;
	private String threeminutes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		health = getIntent().getIntExtra("health", 0);
		threeminutes = getIntent().getStringExtra("threeminutes");
		setContentView(R.layout.activity_health_plan_measure);
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		// The home shortcut is shown only when activityCount is at least 3 or is -1.
		if (activityCount >= 3 || activityCount == -1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int unfinished = getUnFinishCount();
				if (unfinished != 0) {
					// Mode 1 makes showWarnDialog return to the main activity rather than just
					// finishing.
					showWarnDialog("题目尚未做完或提交，是否退出?", 1);
				} else {
					screenManager.backMainActivity();
				}
			}
		});
		sub_question = getIntent().getStringExtra("sub_question");
		UserInfo userInfo = sqliteManager.getUserInfo(uuid);
		// With no stored user record, sex falls back to the preference value, defaulting to
		// "male"; it selects which questions are loaded.
		if (userInfo == null) {
			sex = prefrences.getString("health_30_sex", "male");
		} else {
			sex = userInfo.sex;
		}
		// A non-empty threeminutes extra loads question set 98 and calls restorData2; otherwise
		// set 0 and restorData are used.
		if (!TextUtils.isEmpty(threeminutes)) {
			list = sqliteManager.getTizhiQuestionAll(98, sex);
			sqliteManager.restorData2();
		} else {
			list = sqliteManager.getTizhiQuestionAll(0, sex);
			sqliteManager.restorData();
		}
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		bt_right = (Button) findViewById(R.id.bt_right);
		bt_right.setVisibility(View.VISIBLE);
		bt_right.setText("提交");
		bt_right.setOnClickListener(this);

		tv_previous = (TextView) findViewById(R.id.tv_previous);
		tv_previous.setOnClickListener(this);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);

		pager = (ViewPager) findViewById(R.id.pager);
		// Each question gets its own fragment carrying a 1-based index, so the title count "i/N"
		// and the fragment numbering match.
		for (int i = 0; i < list.size(); i++) {
			HealthPlanMeasureFragment2 fragment = new HealthPlanMeasureFragment2();
			Bundle bundle = new Bundle();
			bundle.putInt("index", i + 1);
			bundle.putSerializable("info", list.get(i));
			if (!TextUtils.isEmpty(threeminutes)) {
				bundle.putBoolean("isThree", true);
			}
			fragment.setArguments(bundle);
			listFragment.add(fragment);
		}
		pager.setAdapter(new ListFragmentAdapter(fm,
				listFragment));
		pager.setOnPageChangeListener(this);
		tv_title.setText("1/" + list.size());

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_previous:
			// At page 0 the index would become -1, so only a toast is shown.
			if (currentPageIndex - 1 == -1) {
				ToastUtil.show(mContext, "已经是第一页了", true);
			} else {
				pager.setCurrentItem(currentPageIndex - 1);
			}
			break;
		case R.id.tv_next:
			if (currentPageIndex == listFragment.size() - 1) {
				ToastUtil.show(mContext, "已经是最后一页了", true);
			} else {
				pager.setCurrentItem(currentPageIndex + 1);
			}
			break;
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.bt_right:
			// Submission needs every question answered, then a login; if isStartLogin opens the
			// login screen, nothing is sent.
			int unfinished = getUnFinishCount();
			if (unfinished != 0) {
				showSubmitDialog("您有" + unfinished + "道题没有做完");
			} else {
				if (!isStartLogin(true)) {
					if (!TextUtils.isEmpty(threeminutes)) {
						submitData2();
					} else {
						submitData();
					}
				}
			}
			break;
		}
	}

	@Override
	public boolean isStartLogin(boolean isBack) {
		// Returns true after starting LoginActivity, which tells onClick to skip the submit.
		if (!isLogin) {
			ToastUtil.show(mContext, "请先登录您的账号", true);
			Intent intent = new Intent(mContext,LoginActivity.class);
			intent.putExtra("flag", "1");
			intent.putExtra("fromWhere", "ConstitutionMeasureActivity2");
			startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPageIndex = position;
		tv_title.setText(position + 1 + "/" + list.size());

	}

	@Override
	public void onBackPressed() {
		// With answers still open, the back press goes through showWarnDialog in mode 0, which
		// finishes the activity on confirm.
		int unfinished = getUnFinishCount();
		if (unfinished != 0) {
			showWarnDialog("题目尚未做完或提交，是否退出?", 0);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Counts entries in list whose completed is 0; an empty list yields 0, which lets back and
	 * submit through.
	 */
	public int getUnFinishCount() {
		int i = 0;
		for (HealthPlanQuestionInfo info : list) {
			if (info.completed == 0) {
				i++;
			}
		}
		return i;
	}

	private CurstomAlertDiaLog dialog;

	public void showWarnDialog(String msg, final int flag) {
		// The dialog field is reassigned on each call, so both listeners dismiss the dialog that
		// was just shown.
		dialog = new CurstomAlertDiaLog(mContext, R.style.MyDialog, msg,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						if (flag == 0) {
							finish();
						} else if (flag == 1) {
							screenManager.backMainActivity();
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	public void showSubmitDialog(String msg) {
		ToastUtil.show(mContext, msg, true);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the activity started finishing are dropped. msg.what
			// selects case 1 (full test) or case 2 (three-minute test).
			if (!isFinishing()) {
				dismissDialogFragment();
				String json = msg.obj.toString();
				LogUtils.log("json+++", json);
				switch (msg.what) {
				case 1:
					// A null result from onHandleErrorMessage is treated as a failed submit;
					// otherwise only the text "true", in any case, counts as success.
					Object object = onHandleErrorMessage(ParserManager
							.getHealthPlanMeasurrParser(json));
					if (object != null) {
						if ("true".equalsIgnoreCase(object.toString())) {
							// flag still holds the value set when submitData called getLastTizhi.
							SPManager.putInt(prefrences, "last_tizhi_id", flag);
							// With sub_question set, three activities are popped off the screen
							// stack and the result is only toasted.
							if (!TextUtils.isEmpty(sub_question)) {
								screenManager.popActivity(screenManager
										.currentActivity());
								screenManager.popActivity(screenManager
										.currentActivity());
								screenManager.popActivity(screenManager
										.currentActivity());
								
								ToastUtil.show(mContext,"您" + getLastTizhi(), true);
							} else {
								// health == 1 returns result code 0 to the caller instead of
								// opening the result screen.
								if (health == 1) {
									setResult(0, new Intent());
									finish();

								} else {
									Intent intent = new Intent(mContext,
											ConstitutionMeasureResultActivity.class);
									// getLastTizhi runs before getMaxValue; both set flag the same
									// way, so the flag extra matches the shown result.
									intent.putExtra("value", getLastTizhi());
									intent.putExtra("max", getMaxValue());
									intent.putExtra("bool", true);
									intent.putExtra("flag", flag);
									startActivity(intent);
									finish();
								}
							}
						} else {
							Toast.makeText(mContext, "没有检测到你的体质",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								mContext,
								"提交失败",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					Object object2 = onHandleErrorMessage(ParserManager
							.getHealthPlanMeasurrParser(json));
					if (object2 != null) {
						if ("true".equalsIgnoreCase(object2.toString())) {
							Intent intent = new Intent(mContext, ThreeminutesResultActivity.class);
							intent.putExtra("type", sqliteManager.getResultByTizhi2(12));
							// Integer arithmetic: a score of 5 gives 5*100/11 = 45.
							intent.putExtra("max", sqliteManager.getScorethree2(12)*100/11);// 测量的得分
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(mContext, "没有检测到你的体质",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								mContext,
								"提交失败",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		}

	};

	/**
	 * Scores one constitution from arr[0] = answered count and arr[1] = answer sum, as (sum -
	 * count) / (count * 4) * 100. For example, 3 answers summing to 9 give 6 / 12 * 100 = 50. With
	 * count 0 and sum 0, the float division gives NaN, which the int cast turns into 0.
	 */
	public int everyScore(int flag) {
		int[] arr = sqliteManager.getScoreByTizhi(flag);
		int answeredCount = arr[0];
		int answerSum = arr[1];
		int temp = (answerSum - answeredCount);
		float temp2 = answeredCount * (6 - 2);
		int result = (int) (temp / temp2 * 100);
		return result;
	}

	/**
	 * Same computation as everyScore.
	 */
	public int everyScore2(int flag) {
		int[] arr = sqliteManager.getScoreByTizhi(flag);
		int answeredCount = arr[0];
		int answerSum = arr[1];
		int temp = (answerSum - answeredCount);
		float temp2 = answeredCount * (6 - 2);
		int result = (int) (temp / temp2 * 100);
		return result;
	}

	/**
	 * Joins the nine scores for ids 1..9 with ':' and drops the trailing separator, e.g.
	 * "50:0:...:20".
	 */
	public String getLastScoreValue() {
		StringBuilder sb;
		int[] arr = new int[9];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = everyScore(i + 1);
		}
		sb = new StringBuilder();
		for (int i = 0; i < arr.length; i++) {
			sb.append(arr[i] + ":");
		}
		String result = sb.toString();
		return result.substring(0, result.length() - 1);
	}

	/**
	 * Id 9 wins outright when it scores at least 60 and every other score is below 30 ("符合"), or
	 * below 40 ("基本符合"). Otherwise the first index holding the maximum sets flag: 40 or more gives
	 * "符合", 30–39 gives "基本符合", and under 30 gives "". Example: id 3 = 45 and id 9 = 70 skips both
	 * id-9 branches; 70 is the maximum, so flag = 9 and the label is "符合".
	 */
	public String getLastTizhi() {
		String value = "";
		int[] arr = new int[9];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = everyScore(i + 1);
		}
		if (arr[8] >= 60 && arr[0] < 30 && arr[1] < 30 && arr[2] < 30
				&& arr[3] < 30 && arr[4] < 30 && arr[5] < 30 && arr[6] < 30
				&& arr[7] < 30) {
			flag = 9;
			value = "符合" + sqliteManager.getTizhiValueById(flag);
		} else if (arr[8] >= 60 && arr[0] < 40 && arr[1] < 40 && arr[2] < 40
				&& arr[3] < 40 && arr[4] < 40 && arr[5] < 40 && arr[6] < 40
				&& arr[7] < 40) {
			flag = 9;
			value = "基本符合" + sqliteManager.getTizhiValueById(flag);
		} else {
			int max = getArrayMaxValue(arr);

			for (int i = 0; i < arr.length; i++) {
				if (max == arr[i]) {
					flag = i + 1;
					break;
				}

			}
			if (max >= 40) {
				value = "符合" + sqliteManager.getTizhiValueById(flag);
			} else {
				if (max < 30) {
					value = "";
				} else {
					value = "基本符合" + sqliteManager.getTizhiValueById(flag);
				}
			}

		}
		return value;
	}

	/**
	 * Uses the same branching as getLastTizhi and sets flag identically, but returns the winning
	 * score instead of a label.
	 */
	public int getMaxValue() {
		int value = 0;
		int[] arr = new int[9];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = everyScore(i + 1);
		}
		if (arr[8] >= 60 && arr[0] < 30 && arr[1] < 30 && arr[2] < 30
				&& arr[3] < 30 && arr[4] < 30 && arr[5] < 30 && arr[6] < 30
				&& arr[7] < 30) {
			flag = 9;
			value = arr[8];
		} else if (arr[8] >= 60 && arr[0] < 40 && arr[1] < 40 && arr[2] < 40
				&& arr[3] < 40 && arr[4] < 40 && arr[5] < 40 && arr[6] < 40
				&& arr[7] < 40) {
			flag = 9;
			value = arr[8];
		} else {
			int max = getArrayMaxValue(arr);
			for (int i = 0; i < arr.length; i++) {
				if (max == arr[i]) {
					flag = i + 1;
					break;
				}
			}
			value = max;
		}
		return value;
	}

	/**
	 * Returns the largest element; an empty array throws at array[0].
	 */
	public int getArrayMaxValue(int[] array) {
		// 定义最大值和最小值，对其进行初始化
		int maxvalue = array[0];
		int minvalue = maxvalue;
		for (int i = 0; i < array.length; i++) {
			if (array[i] > maxvalue) {
				// 如果后面的数比前面的大，
				// 则把大的那个数赋给max
				maxvalue = array[i];
			}
			if (array[i] < minvalue) {
				// 则把小的那个数赋给min
				minvalue = array[i];
			}
		}
		return maxvalue;
	}

	/**
	 * Same computation as getArrayMaxValue.
	 */
	public int getArrayMaxValue2(int[] array) {
		// 定义最大值和最小值，对其进行初始化
		int maxvalue = array[0];
		int minvalue = maxvalue;
		for (int i = 0; i < array.length; i++) {
			if (array[i] > maxvalue) {
				// 如果后面的数比前面的大，
				// 则把大的那个数赋给max
				maxvalue = array[i];
			}
			if (array[i] < minvalue) {
				// 则把小的那个数赋给min
				minvalue = array[i];
			}
		}
		return maxvalue;
	}

	public void submitData() {
		// An empty label means no score reached 30, so nothing is posted.
		if (TextUtils.isEmpty(getLastTizhi())) {
			Toast.makeText(mContext, "没有检测到你的体质", Toast.LENGTH_SHORT).show();
		} else {
			showDialogFragment("");
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uuid);
			map.put("score", getLastScoreValue() + "");
			map.put("tizhi", getLastTizhi() + "");
			Message msgMessage = handler.obtainMessage();
			// what = 1 routes the reply to the full-test branch of handler.
			msgMessage.what = 1;
			requestData(Request.Method.POST,
					"https://203.0.113.10/save_testrecord", map, msgMessage);
		}

	}
	
	public void submitData2() {
		showDialogFragment("");
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uuid);
		// Score and label come from the local store for id 12, not from the nine-score calculation
		// used by submitData.
		map.put("score", sqliteManager.getScore2(12) + "");
		map.put("tizhi", sqliteManager.getResultByTizhi2(12) + "");
		map.put("type", "hanre");
		Message msgMessage = handler.obtainMessage();
		// what = 2 routes the reply to the three-minute branch of handler.
		msgMessage.what = 2;
		requestData(Request.Method.POST,
				"https://203.0.113.10/save_testrecord", map, msgMessage);
	}

}
