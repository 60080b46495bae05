/*
 * Exercises ConstitutionMeasureActivity for single-type tests (flag 1–9) and the all-type test
 * (flag 0). answer() opens the activity for a flag and sex and asserts that the page count equals
 * the number of supplied answers. It then clicks each answer or taps next, idling the looper
 * between pages. submit() finishes the run and returns the result Intent, asserting bool is false.
 * assertRecord() checks the newest "testrecords" entry, so every test that uploads must log in
 * first.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 单项体质测试（flag 1–9，0 为全部体质）：按性别取题、分页作答、(和−n)/(4n)·100 计分、上传并打开结果 */
public class ConstitutionMeasureActivityTest extends AppHarness {

	static final int[] ANSWERS = { R.id.rb_answer1, R.id.rb_answer2, R.id.rb_answer3, R.id.rb_answer4, R.id.rb_answer5 };

	/** 以 sex 打开 flag 的测试，逐页作答（0 为不答，翻到下一页） */
	private ConstitutionMeasureActivity answer(int flag, String sex, int... answers) {
		prefs().edit().putString("health_30_sex", sex).commit();
		ConstitutionMeasureActivity a = Robolectric.buildActivity(ConstitutionMeasureActivity.class,
				new Intent().putExtra("flag", flag)).setup().get();
		// The varargs length doubles as the expected number of questions for this flag and sex.
		assertEquals(answers.length, a.listFragment.size());
		for (int i = 0; i < answers.length; i++) {
			assertEquals((i + 1) + "/" + answers.length, ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
			if (answers[i] > 0) {
				a.listFragment.get(i).getView().findViewById(ANSWERS[answers[i] - 1]).performClick();
			} else {
				a.tv_next.performClick();
			}
			ShadowLooper.idleMainLooper();
		}
		return a;
	}

	/** 提交，返回结果界面的 Intent */
	private Intent submit(ConstitutionMeasureActivity a) throws Exception {
		a.findViewById(R.id.bt_right).performClick();
		waitUntil(a::isFinishing);
		Intent intent = nextStarted();
		assertEquals(ConstitutionMeasureResultActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.getBooleanExtra("bool", true));
		return intent;
	}

	private void assertRecord(String score, String tizhi) {
		List<Map<String, Object>> records = server.stored("testrecords");
		Map<String, Object> r = records.get(records.size() - 1);
		assertEquals("u1", r.get("uid"));
		assertEquals(score, r.get("score"));
		assertEquals(tizhi, r.get("tizhi"));
	}

	@Test
	public void femaleBloodStasisTestIsUploadedAndOpensResult() throws Exception {
		login("u1");
		// Female blood-stasis test. Answers 3, 3, 3, 2 sum to 11 over n = 4, so (11−4)/16·100 =
		// 43.75, stored as 43, which is at least 40 and gives a full match.
		ConstitutionMeasureActivity a = answer(6, "female", 3, 3, 3, 2);
		assertEquals("您有痛经或经血色暗、有血块吗？",
				((TextView) a.listFragment.get(3).getView().findViewById(R.id.tv_question)).getText().toString());
		Intent result = submit(a);
		// Only the sixth slot, type 6, carries a score.
		assertRecord("0:0:0:0:0:43:0:0:0", "符合瘀血体质");
		assertEquals("符合瘀血体质", result.getStringExtra("value"));
		assertEquals(43, result.getIntExtra("max", 0));
		// The flag passes through to the result screen and is also saved as last_tizhi_id.
		assertEquals(6, result.getIntExtra("flag", 0));
		assertEquals(6, prefs().getInt("last_tizhi_id", 0));
	}

	/** 未答题数、未登录去登录、30–39 只写体质名、低于 30 不上传直接出结果 */
	@Test
	public void thresholdsAndRefusals() throws Exception {
		int stored = server.stored("testrecords").size();
		// The second question is skipped (answer 0), so submission first reports one unanswered
		// question.
		ConstitutionMeasureActivity a = answer(2, "male", 2, 0, 3);
		a.findViewById(R.id.bt_right).performClick();
		assertEquals("您有1道题没有做完", toast());
		a.listFragment.get(1).getView().findViewById(R.id.rb_answer2).performClick();
		a.findViewById(R.id.bt_right).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login("u1");
		// Answers 2, 2, 3 sum to 7 over n = 3, so (7−3)/12·100 = 33.3, stored as 33. In the 30–39
		// band only the bare type name is stored.
		Intent result = submit(answer(2, "male", 2, 2, 3));
		assertRecord("0:33:0:0:0:0:0:0:0", "阳虚体质");
		assertEquals(33, result.getIntExtra("max", 0));
		assertEquals(stored + 1, server.stored("testrecords").size());

		// Answers 2, 2, 2 give (6−3)/12·100 = 25. Below 30 there is no upload, and the activity
		// finishes at once with a "does not fit" value, so no wait is needed.
		a = answer(2, "male", 2, 2, 2);
		a.findViewById(R.id.bt_right).performClick();
		assertTrue(a.isFinishing());
		result = nextStarted();
		assertEquals("不符合阳虚体质", result.getStringExtra("value"));
		assertEquals(25, result.getIntExtra("max", 0));
		// Lets any asynchronous upload finish, then confirms only the earlier record exists.
		idle(500);
		assertEquals(stored + 1, server.stored("testrecords").size());
	}

	/** 全部体质（flag 0）：上传九项得分和最高分的结果 */
	@Test
	public void allConstitutionTestUploadsNineScores() throws Exception {
		login("u1");
		// The all-type test has 29 questions. Answering 3 everywhere gives (3n−n)/(4n) = 50 for
		// each of the nine types.
		int[] answers = new int[29];
		Arrays.fill(answers, 3);
		ConstitutionMeasureActivity a = answer(0, "male", answers);
		a.findViewById(R.id.bt_right).performClick();
		waitUntil(a::isFinishing);
		// With all nine types tied at 50, the expected result names the type in the first slot.
		assertRecord("50:50:50:50:50:50:50:50:50", "符合气虚体质");
		Intent result = nextStarted();
		// flag 0 opens the result screen with bool true, while single tests pass false.
		assertTrue(result.getBooleanExtra("bool", false));
		assertEquals("符合气虚体质", result.getStringExtra("value"));
	}
}
