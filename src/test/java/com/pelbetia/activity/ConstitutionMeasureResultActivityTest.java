/*
 * Opens ConstitutionMeasureResultActivity with its four extras (bool, value, flag, max) and checks
 * what it shows. assertShown() compares the result text and the visibility of the message,
 * standard, restart and plan views, in that order. Below 30 on a single test, the plan button
 * gives way to the other three views. Each button click is then followed to the screen it starts
 * or to finishing the activity.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 测试结果：环和文字；单项低于 30 给出标准测试和重新测试，否则查看方案 */
public class ConstitutionMeasureResultActivityTest extends AppHarness {

	private ConstitutionMeasureResultActivity open(boolean bool, String value, int flag, int max) {
		return Robolectric.buildActivity(ConstitutionMeasureResultActivity.class, new Intent().putExtra("bool", bool)
				.putExtra("value", value).putExtra("flag", flag).putExtra("max", max)).setup().get();
	}

	/**
	 * visibility[i] pairs with ids[i], so callers pass four values in the order message, standard,
	 * restart, plan.
	 */
	private void assertShown(ConstitutionMeasureResultActivity a, String result, int... visibility) {
		assertEquals(result, ((TextView) a.findViewById(R.id.tv_result)).getText().toString());
		int[] ids = { R.id.tv_message, R.id.bt_standard, R.id.bt_restart, R.id.bt_fangan };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(visibility[i], a.findViewById(ids[i]).getVisibility());
		}
	}

	@Test
	public void resultOpensPlan() {
		ConstitutionMeasureResultActivity a = open(true, "符合阴虚体质", 3, 75);
		// For a score shown normally, the text is max as a percentage, a newline, and a sentence
		// built from value.
		assertShown(a, "75%\n您基本符合阴虚体质", View.GONE, View.GONE, View.GONE, View.VISIBLE);
		// Opening the screen saves the flag under "tizhiflag".
		assertEquals(3, prefs().getInt("tizhiflag", 0));
		a.findViewById(R.id.bt_fangan).performClick();
		Intent plan = nextStarted();
		assertEquals(ConstitutionPlanActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals(3, plan.getIntExtra("flag", 0));
		assertTrue(a.isFinishing());
	}

	/** 单项测试：30 及以上照常显示；低于 30 显示提示，标准测试和重新测试 */
	@Test
	public void singleTestBranches() {
		// A single test at 33 is still at least 30, so it shows the percentage and the plan button
		// like a standard result.
		assertShown(open(false, "阳虚体质", 2, 33), "33%\n您基本阳虚体质", View.GONE, View.GONE, View.GONE, View.VISIBLE);
		ConstitutionMeasureResultActivity a = open(false, "不符合阳虚体质", 2, 25);
		// Below 30, only value is shown, and the message, standard and restart views replace the
		// plan button.
		assertShown(a, "不符合阳虚体质", View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
		a.findViewById(R.id.bt_standard).performClick();
		Intent standard = nextStarted();
		assertEquals(ConstitutionMeasureActivity2.class.getName(), standard.getComponent().getClassName());
		// The standard test is launched with flag 0; the default of −1 makes a missing extra fail.
		assertEquals(0, standard.getIntExtra("flag", -1));
		a.findViewById(R.id.bt_restart).performClick();
		assertTrue(a.isFinishing());
	}
}
