/*
 * Builds the main slide-menu activity under Robolectric and checks that its menu list holds eight
 * entries. It also checks that clicking an entry starts the matching screen: position 1 opens
 * ConstitutionMeasureActivity2 with a "threeminutes" extra equal to its own key, and position 7
 * opens ExaminationSubscribeActivity.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.widget.ListView;

import com.pelbetia.physical_examination.ExaminationSubscribeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;

/** 启动：主界面的菜单，每一项打开它的界面 */
public class SlideMenuActivityTest extends AppHarness {

	@Test
	public void menuOpensItsScreens() {
		// setup() takes the activity through create, start and resume, so the menu adapter is
		// filled before the count is read.
		SlideMenuActivity activity = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
		ListView menu = (ListView) activity.findViewById(R.id.lv_menu);
		assertEquals(8, menu.getCount());
		assertEquals("三分钟寒热测试", menu.getItemAtPosition(1));

		menu.performItemClick(null, 1, 1);
		Intent intent = nextStarted();
		assertEquals(ConstitutionMeasureActivity2.class.getName(), intent.getComponent().getClassName());
		assertEquals("threeminutes", intent.getStringExtra("threeminutes"));

		// The second click is read with a fresh nextStarted() call, so it must yield the intent
		// started after the one checked above.
		menu.performItemClick(null, 7, 7);
		assertEquals(ExaminationSubscribeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
