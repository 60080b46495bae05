/*
 * Opens ConstitutionPlanActivity and checks four things: the title, the current solar term line,
 * the two pager pages, and that the radio buttons and pager stay in step. The expected term is
 * computed from today's date using TERMS, so the test does not depend on when it runs. A second
 * launch uses the tizhi and jieqi extras instead of flag and expects them to be shown directly.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 体质方案：标题、当前节气、养生/医生两页与单选按钮同步 */
public class ConstitutionPlanActivityTest extends AppHarness {

	/** 节气的开始日（月日）和名称，当天在某节气开始日及其后、下一个开始日之前即为该节气 */
	static final String TERMS = "0105小寒0120大寒0204立春0219雨水0305惊蛰0320春分0404清明0420谷雨0505立夏0521小满0605芒种0621夏至"
			+ "0707小暑0722大暑0807立秋0823处暑0907白露0923秋分1008寒露1023霜降1107立冬1122小雪1207大雪1221冬至";

	private String page(ConstitutionPlanActivity a, int index, int id) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		return ((TextView) pager.getChildAt(index).findViewById(id)).getText().toString();
	}

	@Test
	public void planPagesFollowRadioButtons() {
		Calendar now = Calendar.getInstance();
		// Today is encoded as month × 100 + day, so March 5 becomes 305, comparable to the
		// four-digit starts in TERMS.
		int today = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
		// The default covers January 1–4, which fall before the first start (0105) and so remain
		// in the last term of the previous year.
		String term = "冬至";
		// Each entry is six characters: four digits of start date followed by a two-character
		// name. The loop keeps the last start not after today.
		for (int i = 0; i < TERMS.length(); i += 6) {
			if (Integer.parseInt(TERMS.substring(i, i + 4)) <= today) {
				term = TERMS.substring(i + 4, i + 6);
			}
		}
		ConstitutionPlanActivity a = Robolectric.buildActivity(ConstitutionPlanActivity.class,
				new Intent().putExtra("flag", 4)).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals("痰湿体质", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("当前节气：" + term, page(a, 0, R.id.tv_jieqi));
		assertTrue(page(a, 0, R.id.tv_content).startsWith("饮食：饮食清淡，宜吃健脾利湿的食物"));
		assertTrue(page(a, 1, R.id.tv_content).startsWith("调理原则：健脾利湿，化痰泄浊。"));
		a.findViewById(R.id.rb_doctor).performClick();
		// Clicking the doctor radio button moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		// Moving back without smooth scroll, then idling, lets the page-change listener check the
		// first radio button.
		pager.setCurrentItem(0, false);
		ShadowLooper.idleMainLooper();
		assertTrue(((RadioButton) a.findViewById(R.id.rb_yangsheng)).isChecked());
		pager.getChildAt(0).findViewById(R.id.bt_yinshi).performClick();
		Intent products = nextStarted();
		assertEquals(ConstitutionProductActivity.class.getName(), products.getComponent().getClassName());
		// The product screen receives the constitution name taken from the title.
		assertEquals("痰湿体质", products.getStringExtra("tizhi"));

		a = Robolectric.buildActivity(ConstitutionPlanActivity.class,
				new Intent().putExtra("tizhi", "气虚体质").putExtra("jieqi", "立春")).setup().get();
		assertEquals("气虚体质", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("当前节气：立春", page(a, 0, R.id.tv_jieqi));
		assertTrue(page(a, 0, R.id.tv_content).startsWith("饮食：宜吃益气健脾的食物"));
	}
}
