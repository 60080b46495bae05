/*
 * Opens ConstitutionDetailActivity for flag "4" with a value of 12.5. It checks the name, the five
 * description texts, the animated ring and the three entry buttons. click() taps a view, takes the
 * next started Intent, and asserts its target class and int "flag" extra.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.widget.TextView;

import com.pelbetia.view.RoundProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;

/** 体质描述：数据库里的五项描述、人群比例的环、三个测试/方案入口 */
public class ConstitutionDetailActivityTest extends AppHarness {

	private String text(ConstitutionDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Intent click(ConstitutionDetailActivity a, int id, Class<?> target, int flag) {
		a.findViewById(id).performClick();
		Intent intent = nextStarted();
		assertEquals(target.getName(), intent.getComponent().getClassName());
		// The -1 default makes a missing flag fail the assertion.
		assertEquals(flag, intent.getIntExtra("flag", -1));
		return intent;
	}

	@Test
	public void showsDescriptionRingAndEntries() throws Exception {
		ConstitutionDetailActivity a = Robolectric.buildActivity(ConstitutionDetailActivity.class,
				new Intent().putExtra("flag", "4").putExtra("value", 12.5f)).setup().get();
		// The texts load asynchronously, so the test waits for the name before reading the rest.
		waitUntil(() -> "痰湿体质".equals(text(a, R.id.tv_3)));
		assertEquals("12.5%", text(a, R.id.tv_1));
		assertEquals("体形肥胖，腹部肥满松软。", text(a, R.id.physicalself_test_tv_xingtitezheng));
		assertEquals("性格偏温和、稳重，多善于忍耐。", text(a, R.id.physicalself_test_tv_xinlitezheng));
		assertEquals("面部皮肤油脂较多，多汗且黏，胸闷，痰多，口黏腻或甜，喜食肥甘甜黏，苔腻，脉滑。",
				text(a, R.id.physicalself_test_tv_changjianbiaoxian));
		assertEquals("对梅雨季节及湿重环境适应能力差。", text(a, R.id.physicalself_test_tv_shiyingnengli));
		assertEquals("易患消渴、中风、胸痹等病。", text(a, R.id.physicalself_test_tv_fabingqingxiang));
		// 环每 100 ms 加 3，越过 12（12.5 取整）后停在 15
		RoundProgressBar ring = (RoundProgressBar) a.findViewById(R.id.roundProgressBar1);
		// mProgress is private, so reflection reads the ring's value.
		Field progress = RoundProgressBar.class.getDeclaredField("mProgress");
		progress.setAccessible(true);
		waitUntil(() -> progress.getInt(ring) == 15);
		// Another 300 ms would allow about three more steps, so a value still at 15 shows the
		// animation stopped.
		idle(300);
		assertEquals(15, progress.getInt(ring));

		// The plan and simple-test entries pass the constitution's flag, 4.
		click(a, R.id.physicalself_test_rl_wuxuceshi, ConstitutionPlanActivity.class, 4);
		click(a, R.id.physicalself_test_rl_jiandanceshi, ConstitutionMeasureActivity.class, 4);
		// The standard test entry passes 0 rather than the constitution's flag.
		click(a, R.id.physicalself_test_rl_biaozhunceshi, ConstitutionMeasureActivity2.class, 0);
	}
}
