/*
 * Shows two fragments through AskDoctorListFragmentTest.show, with arguments built by one helper.
 * VipHealthServiceFragment gets a VipPersonalInfo and must lay out sixteen title/value rows in
 * ll_infomation. VipHealthServiceQuestionFragment gets a question list, a JSON array of answers
 * and a reply. It must pair each question with the answer at the same index and show the reply, or
 * a placeholder when the reply is empty.
 */
package com.pelbetia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.TextView;

import com.pelbetia.info.AskPagersInfo;
import com.pelbetia.info.VipPersonalInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.*;

/** 会员健康档案的各行；服务包问题和各自的回答、医生的回复 */
public class VipHealthServiceFragmentTest extends AppHarness {

	/**
	 * Every call stores the same two-answer JSON array next to the given value and reply.
	 */
	private static View show(Fragment fragment, String key, java.io.Serializable value, String reply) {
		Bundle args = new Bundle();
		args.putSerializable(key, value);
		args.putString("answer", "[\"7小时\",\"偶尔\"]");
		args.putString("reply", reply);
		fragment.setArguments(args);
		return AskDoctorListFragmentTest.show(fragment);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void recordRowsAndAnsweredQuestions() {
		VipPersonalInfo info = new VipPersonalInfo();
		info.address = "杭州市西湖区";
		info.yinshi_list = Arrays.asList("清淡", "少盐");
		info.familydisease_list = Arrays.asList("高血压", "糖尿病");
		info.height = "170";
		info.weight = "60";
		info.bloodpress = "120/80";
		info.heartrate = "70";
		ViewGroup rows = (ViewGroup) show(new VipHealthServiceFragment(), "info", info, null).findViewById(R.id.ll_infomation);
		assertEquals(16, rows.getChildCount());
		// Masking with Gravity.RIGHT checks only that the right-alignment bits are set, whatever
		// the other gravity bits are.
		assertEquals(Gravity.RIGHT, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_child_value)).getGravity() & Gravity.RIGHT);
		for (String s : new String[] { "0通讯地址：杭州市西湖区", "3您的饮食习惯和口味：清淡,少盐", "12家族疾病史：高血压,糖尿病",
				"14一般情况：身高：170cm  体重：60kg  血压：120/80mmhg  心率：70次/分钟" }) {
			// Each spec begins with the row index: cutting from the first non-digit leaves the
			// index, so "3您的…" reads row 3; cutting the leading digits leaves the expected title
			// and value joined.
			View row = rows.getChildAt(Integer.parseInt(s.replaceAll("\\D.*", "")));
			// List fields must be joined with commas, and the general row must add units after
			// height, weight, pressure and rate.
			assertEquals(s, s.replaceAll("^\\d+", "") , text(row, R.id.tv_child_title) + text(row, R.id.tv_child_value));
		}

		ArrayList<AskPagersInfo> questions = new ArrayList<>();
		for (String q : new String[] { "每天睡几个小时？", "是否常熬夜？" }) {
			questions.add(new AskPagersInfo());
			questions.get(questions.size() - 1).question = q;
		}
		View page = show(new VipHealthServiceQuestionFragment(), "list", questions, "早睡早起");
		rows = (ViewGroup) page.findViewById(R.id.ll_infomation);
		// Two questions yield four children; child 2 must hold the second question, a newline, a
		// space and "偶尔", the second answer in the array.
		assertEquals(4, rows.getChildCount());
		assertEquals("是否常熬夜？\n 偶尔", ((TextView) rows.getChildAt(2)).getText().toString());
		assertEquals("早睡早起", text(page, R.id.tv_jianyi));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_jianyi).getVisibility());
		// An empty reply string must show the placeholder instead.
		assertEquals("暂无回复", text(show(new VipHealthServiceQuestionFragment(), "list", questions, ""), R.id.tv_jianyi));
	}
}
