/*
 * Checks static helpers in com.pelbetia.utils against fixed inputs and expected outputs.
 * GaoFangDataUtils symptom maps vary by constitution, sex and age, and NumberToChinese covers
 * amounts and discounts. OthersUtils covers dates, width conversion, phone and number checks, dp
 * to px, prices and a payment countdown, and TimeUtils covers conversions and comparisons. fails()
 * asserts that a call throws a given exception type, and the countdown test steps the main looper
 * through waitUntil and idle.
 */
package com.pelbetia.utils;

import android.view.View;
import android.widget.TextView;

import com.pelbetia.activity.SlideMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import zjtr.client.android.AppHarness;

import static org.junit.Assert.*;

/** 工具类：各自注释写明的规则 */
public class UtilsTest extends AppHarness {

	/**
	 * If the call returns normally, fail() throws AssertionError. That is an Error, not an
	 * Exception, so it passes the catch and fails the test. Any thrown Exception must be an
	 * instance of type, so subclasses also count, and its toString becomes the failure message.
	 */
	private static void fails(Class<?> type, Callable<?> call) {
		try {
			call.call();
			fail("no " + type.getSimpleName());
		} catch (Exception e) {
			assertTrue(e.toString(), type.isInstance(e));
		}
	}

	@Test
	public void gaoFangSubTypesBySexAndAge() {
		Map<String, String> qixu = GaoFangDataUtils.getData("气虚体质", "female", "30");
		// The key set is compared as a string, so the iteration order of the returned map is part
		// of what is checked, including the trailing "无" entry.
		assertEquals("[心气虚, 脾气虚, 肺气虚, 肝气虚, 肾气虚, 胃气虚, 无]", qixu.keySet().toString());
		assertEquals("小便次数多而清，腰膝酸软，听力减退，气短。月经量少或闭经。", qixu.get("肾气虚"));
		// The same sub-type "肾阳虚" is expected to give different text for male 60 and female 46, so
		// sex and age both select the description.
		assertTrue(GaoFangDataUtils.getData("阳虚体质", "male", "60").get("肾阳虚").endsWith("阳痿，早泄，"));
		assertEquals("腰膝酸痛，或腰以下浮肿。", GaoFangDataUtils.getData("阳虚体质", "female", "46").get("肾阳虚"));
		Map<String, String> yuxue = GaoFangDataUtils.getData("瘀血体质", "female", "15");
		assertTrue(yuxue.get("肝血瘀").endsWith("痛经或经期延后，经血紫暗有血块"));
		assertEquals("腰背疼痛，偏头痛。", yuxue.get("气滞血瘀"));
		assertEquals("咳嗽痰多，痰白黏稠，胸闷气喘。", GaoFangDataUtils.getData("痰湿体质", "male", "30").get("痰湿阻肺"));
		// An empty age is expected to give an empty map, while "三十" must throw
		// NumberFormatException. An empty age is therefore not passed to number parsing.
		assertTrue(GaoFangDataUtils.getData("气虚体质", "male", "").isEmpty());
		assertTrue(GaoFangDataUtils.getData("平和体质", "male", "30").isEmpty());
		fails(NumberFormatException.class, () -> GaoFangDataUtils.getData("气虚体质", "male", "三十"));
	}

	@Test
	public void numberToChinese() {
		// The second argument moves the unit. Worked from the asserts: "12345" with 0 ends in 元,
		// "1000" with 1 ends in 万, "100" with -2 still ends in 元, and "5" with 2 gives 亿.
		assertEquals("一万二仟三佰四拾五元", NumberToChinese.getChinese("12345", 0));
		assertEquals("一仟零佰零拾万", NumberToChinese.getChinese("1000", 1));
		assertEquals("一佰零拾零元", NumberToChinese.getChinese("100", -2));
		assertEquals("五亿", NumberToChinese.getChinese("5", 2));
		// "8.05" is expected to read as "八五"; TehuiActivityTest shows the same wording as "八五折优惠".
		assertEquals("八五", NumberToChinese.getDiscount("8.05"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void othersUtils() {
		SlideMenuActivity activity = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
		assertEquals("11-02 上午", OthersUtils.getTime("20161102", "day"));
		// With a six-character date and a null period, only "11-" is expected, with no day or time
		// part.
		assertEquals("11-", OthersUtils.getTime("201611", null));
		// Full-width letters and the ideographic space U+3000 are expected to become their ASCII
		// forms, giving "ABC 12".
		assertEquals("ABC 12", OthersUtils.toDBC("ＡＢＣ\u300012"));
		assertEquals("2016-11-02 星期三上午", OthersUtils.getWeekDateTime("20161102", "day"));
		assertEquals("2016-11-06 星期日", OthersUtils.getWeekDateTime("20161106", "night"));
		// An unparseable date is expected to yield an empty string rather than an exception.
		assertEquals("", OthersUtils.getWeekDateTime("nov", "day"));
		assertTrue(OthersUtils.isMobileNO("14712345678"));
		// The || means both inputs must be rejected for the assertion to pass.
		assertFalse(OthersUtils.isMobileNO("1,812345678") || OthersUtils.isMobileNO("16712345678"));
		assertFalse(OthersUtils.isNumber(null));
		assertFalse(OthersUtils.isNumber("1.5"));
		assertTrue(OthersUtils.isNumber("0123"));
		// The test runs at xhdpi, where density is 2.0, so 10.3 dp becomes 20.6 px. The expected
		// 21 shows the result is rounded, not truncated.
		assertEquals(21, OthersUtils.Dp2Px(activity, 10.3f));
		TextView tv = new TextView(activity);
		// 1200 shows as "￥12", so the int is divided by 100 and a whole result is shown without
		// decimals.
		OthersUtils.setPrice(tv, 1200);
		assertEquals("￥12", tv.getText().toString());
	}

	@Test
	public void countDownShowsPastTimesAndStopsOnFutureOnes() throws Exception {
		SlideMenuActivity activity = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
		TextView tv = new TextView(activity);
		// The deadline 36000 ms ahead is expected to hide the TextView. The view is then made
		// visible again and the looper runs 1.5 s more, and the text must still be empty, so no
		// tick writes to it afterwards.
		OthersUtils.countDown(String.valueOf(System.currentTimeMillis() + 36000), activity, tv);
		waitUntil(() -> tv.getVisibility() == View.GONE);
		tv.setVisibility(View.VISIBLE);
		idle(1500);
		assertEquals("", tv.getText().toString());
		OthersUtils.countDown(String.valueOf(System.currentTimeMillis() - 30000), activity, tv);
		waitUntil(() -> tv.getText().length() > 0);
		// A start 30000 ms in the past is expected to show 29 seconds left; this relies on the
		// first text appearing within a second of the call.
		assertEquals("请在29秒内支付", tv.getText().toString());
		activity.finish();
	}

	@Test
	public void timeUtils() {
		// Both sides format in the default time zone, so the assertion holds wherever the test
		// runs.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(1700000000000L), TimeUtils.millisToDate("1700000000000"));
		assertEquals("", TimeUtils.millisToDateTime3(null));
		fails(NumberFormatException.class, () -> TimeUtils.millisToDate("x"));
		// compareData is expected to return 1 for a future time, -1 for a past time and 0 for a
		// string that is not a number.
		assertEquals(1, TimeUtils.compareData(String.valueOf(System.currentTimeMillis() + 3600000)));
		assertEquals(-1, TimeUtils.compareData("1700000000000"));
		assertEquals(0, TimeUtils.compareData("soon"));
		assertEquals(0, TimeUtils.date2TimeStamp("nov", "yyyyMMdd"));
		Calendar day = Calendar.getInstance();
		// Parsing "20161102" and formatting it back through two formats checks that the conversion
		// round-trips to the same calendar day.
		day.setTimeInMillis(TimeUtils.date2TimeStamp("20161102", "yyyyMMdd"));
		assertEquals("2016年11月02日", TimeUtils.dateToFormat(day));
		assertEquals("20161102", TimeUtils.dateToFormat4(day));
	}
}
