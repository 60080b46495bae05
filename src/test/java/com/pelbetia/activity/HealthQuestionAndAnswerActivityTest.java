package com.pelbetia.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 完善资料：性别、年龄（选择框返回 "number"）、兴趣；登录时存到服务器，否则存在本地并进主界面 */
public class HealthQuestionAndAnswerActivityTest extends AppHarness {

	/**
	 * Builds the profile screen with no extras.
	 */
	private HealthQuestionAndAnswerActivity open() {
		return Robolectric.buildActivity(HealthQuestionAndAnswerActivity.class).setup().get();
	}

	private void tap(HealthQuestionAndAnswerActivity a, int... positions) {
		GridView grid = (GridView) a.findViewById(R.id.gv);
		for (int p : positions) {
			// Clicks the grid child at position p, passing p as both position and id.
			grid.performItemClick(grid.getChildAt(p), p, p);
		}
	}

	@Test
	public void loggedInProfileIsStoredOnServer() throws Exception {
		login("u1");
		HealthQuestionAndAnswerActivity a = open();
		a.findViewById(R.id.radioFemale).performClick();
		a.findViewById(R.id.ll_age).performClick();
		ShadowActivity shadow = shadowOf(a);
		// Age is chosen in a dialog started for a result, and the current value 25 is sent along.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(SelectedAgeDialogActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(25, pick.getIntExtra("value", 0));
		SelectedAgeDialogActivity dialog = Robolectric.buildActivity(SelectedAgeDialogActivity.class, pick).setup().get();
		((NumberPicker) dialog.findViewById(R.id.np_age)).setValue(40);
		dialog.findViewById(R.id.bt_ok).performClick();
		// Hands the dialog's result back to the profile screen, as the system would, so the age
		// text updates.
		shadow.receiveResult(pick, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertEquals("40岁", ((TextView) a.findViewById(R.id.tv1)).getText().toString());
		// Position 5 is tapped twice and ends unselected, leaving two interests joined by ':' in
		// the stored profile.
		tap(a, 2, 5, 0, 5);
		a.findViewById(R.id.bt_submit).performClick();
		// Submission is asynchronous, and the local flag is set when it completes.
		waitUntil(() -> prefs().getBoolean("health_30_submit", false));
		// The server already holds one profile, so the new upload is at index 1.
		Map<String, Object> profile = server.stored("profiles").get(1);
		assertEquals("u1", profile.get("uuid"));
		assertEquals("female", profile.get("sex"));
		assertEquals("40", profile.get("age"));
		assertEquals("茶饮:煲汤", profile.get("interest"));
	}

	@Test
	public void loggedOutProfileIsKeptLocallyAndOpensMenu() {
		HealthQuestionAndAnswerActivity a = open();
		a.findViewById(R.id.radioFemale).performClick();
		// The last sex clicked wins, so male is stored.
		a.findViewById(R.id.radioMale).performClick();
		tap(a, 11, 4);
		a.findViewById(R.id.bt_submit).performClick();
		assertEquals("male", prefs().getString("health_30_sex", null));
		// The age is never changed, so the default 25 is kept.
		assertEquals("25", prefs().getString("health_30_age", null));
		assertEquals("食物养生:按摩", prefs().getString("health_30_interest", null));
		assertEquals(SlideMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// While logged out nothing is uploaded, and the profile count stays at the harness's one.
		assertEquals(1, server.stored("profiles").size());
	}
}
