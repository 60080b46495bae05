/*
 * Fills the group checkup booking form one field at a time, submitting after each step to check
 * that the toast names the first empty field, in the order city, company, phone, contact, count,
 * then date. The date is picked in a DatePickerDialog and written as yyyyMMdd. A phone number
 * whose second digit is 6, or one that is only ten digits long, is refused with no request sent. A
 * complete form posts to the stub server, whose stored "tjqy" record is checked field by field.
 */
package com.pelbetia.physical_examination;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 团体体检预约：空着的项和错的手机号按名字拒绝，填全后 user/add_tjqy 存下预约 */
public class ExaminationSubscribeActivityTest extends AppHarness {

	/**
	 * Set by the test before submit() and fill() are called.
	 */
	private ExaminationSubscribeActivity activity;

	/** 提交，返回提示 */
	private String submit() {
		activity.findViewById(R.id.bt_submit).performClick();
		// The message of the toast shown by the click is returned, so each step can check which
		// field was refused.
		return toast();
	}

	private void fill(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void refusesByNameThenPostsBooking() throws Exception {
		login("u1");
		activity = Robolectric.buildActivity(ExaminationSubscribeActivity.class).setup().get();
		assertEquals("请填写城市", submit());
		fill(R.id.et_city, "杭州");
		assertEquals("请填写单位名称", submit());
		fill(R.id.et_company_name, "仁和科技");
		assertEquals("请填写手机", submit());
		fill(R.id.et_phone, "16812345678");
		assertEquals("请填写联系人", submit());
		fill(R.id.et_contact_person, "张三");
		assertEquals("请填写体检人数", submit());
		fill(R.id.et_examination_count, "30");
		assertEquals("请填写体检时间", submit());
		activity.findViewById(R.id.et_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May and the field must show 20240506.
		picker.updateDate(2024, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-looper work so the date listener's update lands before the field is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("20240506", ((EditText) activity.findViewById(R.id.et_date)).getText().toString());
		assertEquals("手机号码不正确", submit());// 第二位不能是 6
		fill(R.id.et_phone, "1381234567");
		assertEquals("手机号码不正确", submit());// 只有 10 位
		// Nothing is stored yet, so none of the refused submits reached the server.
		assertTrue(server.stored("tjqy").isEmpty());

		fill(R.id.et_phone, "13812345678");
		fill(R.id.et_remark, "上午");
		submit();
		// The post is asynchronous, so the test waits for the success toast before reading the
		// stored record.
		waitUntil(() -> "预约成功".equals(toast()));
		Map<String, Object> booking = server.stored("tjqy").get(0);
		assertEquals("u1", booking.get("uid"));
		assertEquals("张三", booking.get("name"));
		assertEquals("13812345678", booking.get("phone"));
		assertEquals("仁和科技", booking.get("company"));
		assertEquals("杭州", booking.get("city"));
		assertEquals("20240506", booking.get("date"));
		assertEquals("30", booking.get("count"));
		// The QQ field was never filled and must be sent as an empty string.
		assertEquals("", booking.get("qq"));
		assertEquals("上午", booking.get("remark"));
	}
}
