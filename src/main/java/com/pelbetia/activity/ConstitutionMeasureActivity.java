/*
 * Runs a constitution questionnaire as a pager of question fragments and turns the answers into
 * scores. Questions for the given type id, or for every type when the id is 0, are loaded for the
 * user's sex, and an answer map keyed by type id is built from the same list. In each answer
 * array, 0 counts as unanswered. Submitting first counts missing answers, then either opens the
 * result screen directly or posts the scores and a type label to the server, and onResponse stores
 * the last type id and shows or opens the result. Back and home ask for confirmation while answers
 * are missing.
 */
package com.pelbetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.pelbetia.adapter.ListFragmentAdapter;
import com.pelbetia.application.RequestManager;
import com.pelbetia.fragment.HealthPlanMeasureFragment;
import com.pelbetia.info.HealthPlanQuestionInfo;
import com.pelbetia.info.UserInfo;
import com.pelbetia.manager.SPManager;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.ToastUtil;
import com.pelbetia.view.CurstomAlertDiaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zjtr.client.android.R;

public class ConstitutionMeasureActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, Response.Listener<String> {
	public ViewPager pager;
	private ImageView iv_back;
	private TextView tv_title;
	private Button bt_right;
	/**
	 * Type id from the intent. With 0, every type in map is counted and scored together.
	 */
	private int flag;
	public int count = 0;
	public int progress = 0;
	public TextView tv_previous;
	public TextView tv_next;
	public List<Fragment> listFragment = new ArrayList<Fragment>();
	/**
	 * Kept in step by onPageSelected, so the previous and next buttons move relative to the page
	 * actually shown, even after a swipe.
	 */
	public int currentPageIndex = 0;
	private List<HealthPlanQuestionInfo> list = new ArrayList<HealthPlanQuestionInfo>();
	/**
	 * Maps a type id to its answer values. calculateQuestion and everyScore read these arrays.
	 */
	public Map<Integer, int[]> map = new HashMap<Integer, int[]>();
	private String url = "";
	private Dialog dialog = null;
	/**
	 * Filled by calculateQuestion, which resets it first, and read right after that call.
	 */
	private int unfinished = 0;
	private String sex;
	private String sub_question;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_plan_measure);
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		if (activityCount >= 3 || activityCount == -1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否做完问题
				calculateQuestion();
				if (unfinished != 0) {
					// 有题目未做完
					showWarnDialog("题目尚未做完或提交，是否退出?", 1);
				} else {
					screenManager.backMainActivity();
				}
			}
		});
		sub_question = getIntent().getStringExtra("sub_question");
		UserInfo userInfo = sqliteManager.getUserInfo(uuid);
		// Falls back to the stored sex preference, default "male", when no user record exists for
		// the current uuid.
		if (userInfo == null) {
			sex = prefrences.getString("health_30_sex", "male");
		} else {
			sex = userInfo.sex;
		}

		url = "https://203.0.113.10/save_testrecord";
		flag = getIntent().getIntExtra("flag", 0);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		bt_right = (Button) findViewById(R.id.bt_right);
		bt_right.setText("提交");
		bt_right.setVisibility(View.VISIBLE);
		bt_right.setOnClickListener(this);
		tv_previous = (TextView) findViewById(R.id.tv_previous);
		tv_previous.setOnClickListener(this);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.pager);
		// The question list and the answer map come from the same query result, so fragment i
		// shows list entry i.
		list = sqliteManager.getTizhiQuestionAll(flag, sex);
		map = sqliteManager.getTizhiQuestionMap(list);
		for (int i = 0; i < list.size(); i++) {
			HealthPlanMeasureFragment fragment = new HealthPlanMeasureFragment();
			Bundle bundle = new Bundle();
			// The index is 1-based for display.
			bundle.putInt("index", i + 1);
			bundle.putSerializable("info", list.get(i));
			fragment.setArguments(bundle);
			listFragment.add(fragment);
		}
		pager.setAdapter(new ListFragmentAdapter(fm, listFragment));
		// The listener updates the title and currentPageIndex on every page change.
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
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_previous :// 上一个
				if (currentPageIndex == 0) {
					ToastUtil.show(mContext, "已经是第一页了", true);
				} else {
					pager.setCurrentItem(currentPageIndex - 1);
				}
				break;
			case R.id.tv_next :// 下一个
				if (currentPageIndex == listFragment.size() - 1) {
					ToastUtil.show(mContext, "已经是最后一页了", true);
				} else {
					pager.setCurrentItem(currentPageIndex + 1);
				}
				break;
			case R.id.iv_back :// 返回键
				onBackPressed();
				break;
			case R.id.bt_right :// 提交按钮
				// 判断是否做完问题
				calculateQuestion();
				if (unfinished != 0) {
					// 有题目未做完
					showSubmitDialog("您有" + unfinished + "道题没有做完");
				} else {
					// A user who is not logged in is sent to login instead of posting.
					if (isLogin) {
						submitData();
					} else {
						isStartLogin(true);
					}
				}
				break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		currentPageIndex = arg0;
		tv_title.setText((arg0 + 1) + "/" + list.size());
	}

	/**
	 * 提交问题Dialog
	 */
	public void showSubmitDialog(String warn) {
		ToastUtil.show(mContext, warn, true);
	}

	/**
	 * 返回键问题Dialog
	 */
	public void showWarnDialog(String warn, final int flag) {
		// The parameter flag shadows the field: 0 finishes this screen and 1 returns to the main
		// screen. The second listener only closes the dialog.
		dialog = new CurstomAlertDiaLog(mContext, R.style.MyDialog, warn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (flag == 0) {
					finish();
				} else if (flag == 1) {
					screenManager.backMainActivity();
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * @Description 统计未做完的题目数量，结果保存在unfinished中
	 * @return void
	 */
	public void calculateQuestion() {
		// With a type id, only that type's array is counted, and map.get(flag) must be present.
		// With 0, every array in the map is counted.
		unfinished = 0;
		if (flag != 0) {
			for (int i = 0; i < map.get(flag).length; i++) {
				if (map.get(flag)[i] == 0) {
					unfinished++;
				}
			}
		} else {
			Set<Integer> s = map.keySet();
			for (Integer key : s) {
				int[] arr = map.get(key);
				for (int i = 0; i < arr.length; i++) {
					if (arr[i] == 0) {
						unfinished++;
					}
				}
			}
		}
	}

	/**
	 * Converts one type's answers to a 0 to 100 score: the sum of the nonzero answers minus the
	 * item count, divided by four times the count. For answers 3, 4, 2 this gives (9 - 3) / 12 *
	 * 100 = 50. The division is done in float and the cast truncates. Each 0 answer also adds one
	 * to unfinished.
	 */
	public int everyScore(int flag) {
		int value = 0;
		for (int i = 0; i < map.get(flag).length; i++) {
			if (map.get(flag)[i] == 0) {
				unfinished++;
			} else {
				value += map.get(flag)[i];
			}
		}
		value = value - map.get(flag).length;
		float max = map.get(flag).length * 4;
		value = (int) ((value / max) * 100);
		return value;
	}

	/**
	 * 拼接各体质得分，以冒号分隔
	 */
	private String getScoreTotalValue() {
		// Joins every type's score with colons in keySet iteration order, then trims the last
		// colon. The map must hold at least one key, or the trim gets end index -1 and throws.
		StringBuilder sb = new StringBuilder();
		Set<Integer> s = map.keySet();
		for (Integer key : s) {
			int value = everyScore(key);
			sb.append(value + ":");
		}
		String str = sb.toString();
		return str.substring(0, str.length() - 1);
	}

	/**
	 * 提交数据
	 */
	public void submitData() {
		// On a single-constitution test, a score below 30 produces a "不符合" result. That result
		// skips the upload and opens the result screen directly.
		if (flag != 0 && getTizhiValue().contains("不")) {
			Intent intent = new Intent(mContext, ConstitutionMeasureResultActivity.class);
			intent.putExtra("bool", false);
			int max = everyScore(flag);
			intent.putExtra("max", max);
			intent.putExtra("value", getTizhiValue());
			intent.putExtra("flag", flag);
			startActivity(intent);
			finish();
		}
		else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", prefrences.getString("login_uuid", ""));
			// A single-type test still sends nine slots. Its score goes at position flag - 1 and
			// the other slots are 0; for example, flag 3 with score 57 gives 0:0:57:0:0:0:0:0:0.
			if (flag != 0) {
				int[] arr = new int[9];
				for (int i = 0; i < arr.length; i++) {
					if (flag - 1 == i) {
						arr[i] = everyScore(flag);
					} else {
						arr[i] = 0;
					}
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < arr.length; i++) {
					sb.append(arr[i] + ":");
				}
				String str = sb.toString();
				str = str.substring(0, str.length() - 1);
				map.put("score", str);
			} else {
				map.put("score", getScoreTotalValue());
			}
			// The full test sends the combined verdict from getResultInfo. That verdict is empty
			// when the top score is below 30 and neither rule for the ninth type applies.
			if (flag == 0) {
				map.put("tizhi", getResultInfo(flag, new Intent()));
			} else {
				map.put("tizhi", getTizhiValue());
			}
			// The progress dialog stays up until onResponse dismisses it.
			showDialogFragment("");
			StringRequest request = this.getStringRequest(Request.Method.POST, url, this, map);
			RequestManager.addRequest(request);
		}
	}

	@Override
	public void onBackPressed() {
		// 判断是否做完问题
		calculateQuestion();
		if (unfinished != 0) {
			// 有题目未做完
			showWarnDialog("题目尚未做完或提交，是否退出?", 0);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Labels the current type by its score: 40 or more prefixes "符合", 30 to 39 gives the bare
	 * name, and below 30 prefixes "不符合". submitData looks for "不" in that last prefix with
	 * contains.
	 */
	public String getTizhiValue() {
		String value;
		int max = everyScore(flag);
		if (max >= 40) {
			value = "符合" + sqliteManager.getTizhiValueById(flag);
		} else if (max >= 30 && max < 40) {
			value = sqliteManager.getTizhiValueById(flag);
		} else {
			value = "不符合" + sqliteManager.getTizhiValueById(flag);
		}
		return value;
	}

	@Override
	public void onResponse(String response) {
		// Returns early when the screen is already closing, so no dialog or navigation runs on it.
		if (isFinishing()) {
			return;
		}
		dismissDialogFragment();
		// Stops when the error handler returns null.
		Object object = onHandleErrorMessage(ParserManager.getHealthPlanMeasurrParser(response));
		if (object == null) {
			return;
		}
		if ("true".equalsIgnoreCase(object.toString())) {
			// 保存最后一次体质的ID
			SPManager.putInt(prefrences, "last_tizhi_id", flag);
			if (!TextUtils.isEmpty(sub_question)) {
				// 连续关闭三个页面后提示结果
				screenManager.popActivity(screenManager.currentActivity());
				screenManager.popActivity(screenManager.currentActivity());
				screenManager.popActivity(screenManager.currentActivity());
				// Full tests toast the combined verdict, and single-type tests toast the
				// getTizhiValue label.
				ToastUtil.show(mContext, "您" + (flag == 0 ? getResultInfo(flag, new Intent()) : getTizhiValue()), true);
			} else {
				Intent intent = new Intent(mContext, ConstitutionMeasureResultActivity.class);
				if (flag == 0) {
					// 计分问卷
					intent.putExtra("bool", true);
					String mValue = getResultInfo(flag, intent);
					// An empty verdict, meaning a top score under 30, keeps the user on this
					// screen with a toast instead of opening the result screen.
					if (!TextUtils.isEmpty(mValue)) {
						intent.putExtra("value", getResultInfo(flag, intent));
						intent.putExtra("flag", flag);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(mContext, "没有检测到你的体质", Toast.LENGTH_SHORT).show();
					}
				} else {
					intent.putExtra("bool", false);
					int max = everyScore(flag);
					intent.putExtra("max", max);
					intent.putExtra("value", getTizhiValue());
					intent.putExtra("flag", flag);
					startActivity(intent);
					finish();
				}
			}
		} else {
			Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @Description 计分问卷：第9项不低于60且其余都低于30时为符合第9项，其余都低于40时为基本符合第9项；否则取最高分对应的体质
	 * @return String
	 */
	public String getResultInfo(int flag, Intent intent) {
		// Keys are used as array positions key - 1, so they must be 1 to 9. Example: a ninth score
		// of 65 with the others at most 35 fails the first test, because 35 is not below 30, and
		// passes the second, giving "基本符合".
		String str = "";
		if (flag == 0) {
			int[] arr = new int[9];
			Set<Integer> s = map.keySet();
			for (Integer key : s) {
				int value = everyScore(key);
				arr[key - 1] = value;
			}
			if (arr[8] >= 60 && arr[0] < 30 && arr[1] < 30 && arr[2] < 30 && arr[3] < 30 && arr[4] < 30 && arr[5] < 30
					&& arr[6] < 30 && arr[7] < 30) {
				flag = 9;
				return "符合" + sqliteManager.getTizhiValueById(flag);
			} else if (arr[8] >= 60 && arr[0] < 40 && arr[1] < 40 && arr[2] < 40 && arr[3] < 40 && arr[4] < 40
					&& arr[5] < 40 && arr[6] < 40 && arr[7] < 40) {
				flag = 9;
				return "基本符合" + sqliteManager.getTizhiValueById(flag);
			}
			// When several types share the top score, the lowest position wins. That score is put
			// on the intent as max.
			int max = getArrayMaxValue(arr);
			intent.putExtra("max", max);
			// 获取最高分的对应的flag
			for (int i = 0; i < arr.length; i++) {
				if (max == arr[i]) {
					flag = i + 1;
					break;
				}
			}
			// A top score of 40 or more gives "符合", 30 to 39 gives "基本符合", and below 30 gives an
			// empty string.
			if (max >= 40) {
				str = "符合" + sqliteManager.getTizhiValueById(flag);
			} else if (max < 30) {
				str = "";
			} else {
				str = "基本符合" + sqliteManager.getTizhiValueById(flag);
			}
		}
		return str;
	}

	/**
	 * Linear scan for the largest element. The array must be non-empty, since A[0] is read before
	 * the loop.
	 */
	public int getArrayMaxValue(int A[]) {
		int maxValue = A[0];
		int minValue = maxValue;
		for (int i = 0; i < A.length; i++) {
			if (A[i] > maxValue)
				maxValue = A[i];
			if (A[i] < minValue)
				minValue = A[i];
		}
		return maxValue;
	}
}
