/*
 * Drives ConstitutionMeasureActivity2 under Robolectric. answer() sets the sex preference, builds
 * the activity and walks every question page. On each page it either clicks a radio button or taps
 * the next link, then idles the main looper. submit() and assertRecord() press the right button,
 * wait for the activity to finish, and check two things: the last record the fake server stored
 * under "testrecords", and the Intent that opens the result screen. The tests cover the nine-score
 * upload, the result wording rules, the refusal paths, and the eleven-question three-minute
 * cold/heat variant.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.widget.TextView;

import com.pelbetia.info.HealthPlanQuestionInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 标准测试（flag 0）与三分钟寒热测试：全部题目作答、上传九项得分和结果、打开结果界面；平和与阈值规则 */
public class ConstitutionMeasureActivity2Test extends AppHarness {

	/**
	 * Answer value v (1 to 5) selects radio button ANSWERS[v - 1], so 1 clicks rb_answer1 and 5
	 * clicks rb_answer5; answer() handles 0 separately and never indexes this table with it.
	 */
	static final int[] ANSWERS = { R.id.rb_answer1, R.id.rb_answer2, R.id.rb_answer3, R.id.rb_answer4, R.id.rb_answer5 };

	/** 以 sex 打开测试，逐页作答（0 为不答，翻到下一页） */
	private ActivityController<ConstitutionMeasureActivity2> answer(Intent intent, String sex,
			ToIntFunction<HealthPlanQuestionInfo> answer) {
		// commit() writes synchronously, so the sex is stored before setup() creates the activity
		// that reads it.
		prefs().edit().putString("health_30_sex", sex).commit();
		ActivityController<ConstitutionMeasureActivity2> c = Robolectric.buildActivity(ConstitutionMeasureActivity2.class, intent).setup();
		ConstitutionMeasureActivity2 a = c.get();
		for (int i = 0; i < a.list.size(); i++) {
			// The title must show the one-based page index over the total, so index 0 reads "1/"
			// followed by the list size; this also proves the previous click moved to the next
			// page.
			assertEquals((i + 1) + "/" + a.list.size(), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
			int v = answer.applyAsInt(a.list.get(i));
			if (v > 0) {
				// The click goes to the radio button inside that page's fragment view; the title
				// check in the next iteration depends on it advancing the pager.
				a.listFragment.get(i).getView().findViewById(ANSWERS[v - 1]).performClick();
			} else {
				a.tv_next.performClick();
			}
			// Runs the posted page change before the loop checks the next title.
			ShadowLooper.idleMainLooper();
		}
		return c;
	}

	/** 标准测试提交：上传的得分和结果，结果界面的 max */
	private void submit(String sex, ToIntFunction<HealthPlanQuestionInfo> answer, String score, String tizhi, int max)
			throws Exception {
		// flag 0 selects the standard test, which has the nine-score upload and opens the result
		// screen with bool set to true.
		ConstitutionMeasureActivity2 a = answer(new Intent().putExtra("flag", 0), sex, answer).get();
		a.findViewById(R.id.bt_right).performClick();
		// Submission finishes asynchronously, so the record and the started Intent are checked
		// only after the activity is finishing.
		waitUntil(a::isFinishing);
		// The standard test stores an empty type, unlike the three-minute test's "hanre".
		assertRecord(score, tizhi, "");
		Intent result = nextStarted();
		assertEquals(ConstitutionMeasureResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(tizhi, result.getStringExtra("value"));
		assertEquals(max, result.getIntExtra("max", 0));
		assertTrue(result.getBooleanExtra("bool", false));
	}

	private void assertRecord(String score, String tizhi, String type) {
		List<Map<String, Object>> records = server.stored("testrecords");
		// The newest stored record is the one this submission produced.
		Map<String, Object> r = records.get(records.size() - 1);
		assertEquals("u1", r.get("uid"));
		assertEquals(score, r.get("score"));
		assertEquals(tizhi, r.get("tizhi"));
		assertEquals(type, r.get("type"));
	}

	@Test
	public void standardTestUploadsNineScores() throws Exception {
		login("u1");
		// Type 9 gets 4 on every question, giving (4n−n)/(4n) = 75. Type 1 gets 33 and every other
		// type 0. Because 33 is not below 30, the balanced type is only "basically" matched, and
		// max is 75.
		submit("male", q -> q.tizhi == 9 ? 4 : q.tizhi == 1 ? (q.position == 0 ? 3 : 2) : 1,
				"33:0:0:0:0:0:0:0:75", "基本符合平和体质", 75);
		// The balanced type's id 9 is remembered as the last result.
		assertEquals(9, prefs().getInt("last_tizhi_id", 0));
	}

	/** 平和 ≥60 其余 <30 为符合平和；否则取最高分：≥40 符合，30–39 基本符合 */
	@Test
	public void resultRules() throws Exception {
		login("u1");
		// All 5s give balanced type 100 with every other type at 0, so the full-match wording is
		// used.
		submit("male", q -> q.tizhi == 9 ? 5 : 1, "0:0:0:0:0:0:0:0:100", "符合平和体质", 100);
		// Type 3 at 75 is at least 40, so it is a full match for the female question set.
		submit("female", q -> q.tizhi == 3 ? 4 : 1, "0:0:75:0:0:0:0:0:0", "符合阴虚体质", 75);
		// Type 7 at 33 lies in 30–39, so the "basically" wording is used.
		submit("male", q -> q.tizhi == 7 ? (q.position == 0 ? 3 : 2) : 1, "0:0:0:0:0:0:33:0:0", "基本符合气郁体质", 33);
	}

	/** 未答题数、未登录去登录、都低于 30 时不上传 */
	@Test
	public void refusals() throws Exception {
		// Count taken before the run, so the final assertion proves nothing was uploaded.
		int stored = server.stored("testrecords").size();
		ActivityController<ConstitutionMeasureActivity2> c = answer(new Intent().putExtra("flag", 0), "male",
				q -> q.tizhi == 9 && q.position == 3 ? 0 : 1);
		ConstitutionMeasureActivity2 a = c.get();
		// Tapping next on the last page shows a toast instead of advancing.
		assertEquals("已经是最后一页了", toast());
		a.findViewById(R.id.bt_right).performClick();
		assertEquals("您有1道题没有做完", toast());
		// Answering the skipped question with 1 makes every answer 1, so all nine scores are 0.
		a.listFragment.get(28).getView().findViewById(R.id.rb_answer1).performClick();
		a.findViewById(R.id.bt_right).performClick();
		// Not yet logged in, so submitting opens the login screen and names this activity in
		// fromWhere.
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("ConstitutionMeasureActivity2", login.getStringExtra("fromWhere"));

		login("u1");
		// Pauses and resumes the activity after logging in, as returning from the login screen
		// would.
		c.pause().resume();
		a.findViewById(R.id.bt_right).performClick();
		// All scores are below 30, so a toast is shown, the activity stays open and nothing is
		// stored.
		assertEquals("没有检测到你的体质", toast());
		// Gives any stray asynchronous upload time to land before the count is compared.
		idle(500);
		assertFalse(a.isFinishing());
		assertEquals(stored, server.stored("testrecords").size());
	}

	@Test
	public void threeMinuteTestShowsLeaning() throws Exception {
		login("u1");
		// The three-minute extra replaces flag. Every answer is 5 and the test has eleven
		// questions.
		ConstitutionMeasureActivity2 a = answer(new Intent().putExtra("threeminutes", "threeminutes"), "male", q -> 5).get();
		assertEquals(11, a.list.size());
		a.findViewById(R.id.bt_right).performClick();
		waitUntil(a::isFinishing);
		// The score holds two parts instead of nine, and the type is "hanre".
		assertRecord("30:25", "偏寒", "hanre");
		Intent intent = nextStarted();
		assertEquals(ThreeminutesResultActivity.class.getName(), intent.getComponent().getClassName());
		ThreeminutesResultActivity r = Robolectric.buildActivity(ThreeminutesResultActivity.class, intent).setup().get();
		assertEquals("您的体质偏寒", ((TextView) r.findViewById(R.id.tv_type)).getText().toString());
		// The result screen shows the leaning and its percentage from the Intent the submission
		// started.
		assertEquals("符合程度 54%", ((TextView) r.findViewById(R.id.tv_max)).getText().toString());
	}
}
