/*
 * Uses the helpers from AskDoctorListFragmentTest, imported statically, to show
 * TJReportAnalyzeFragment with type "tizhi" and read its report list. User u1 gets a full first
 * page and a second page after scrolling to the end. User u3 has no records, so the no-data view
 * must appear and a pull-up must still return.
 */
package com.pelbetia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.text.SimpleDateFormat;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static com.pelbetia.fragment.AskDoctorListFragmentTest.*;
import static org.junit.Assert.*;

/** 测试记录：登录的 u1 一进来就载入自己的记录，上拉按 ct 取更早的；没有记录时显示无数据 */
public class TJReportAnalyzeFragmentTest extends AppHarness {

	/**
	 * Kept so the empty-list test can call onPullUpToRefresh directly.
	 */
	private TJReportAnalyzeFragment fragment;

	private View show() {
		fragment = new TJReportAnalyzeFragment();
		Bundle args = new Bundle();
		args.putString("type", "tizhi");
		fragment.setArguments(args);
		return AskDoctorListFragmentTest.show(fragment);
	}

	@Test
	public void recordsLoadAtStartThenOlderPage() throws Exception {
		login("u1");
		View root = show();
		ListView lv = list(root);
		waitUntil(() -> lv.getCount() == 12);
		// Name and score come from separate views and are compared joined, as "气虚体质" followed by
		// "40".
		assertEquals("气虚体质40", text(lv, 0, R.id.tv_report_tizhi) + text(lv, 0, R.id.tv_report_score));
		// The expected time is formatted in the test JVM's default time zone rather than written
		// out.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1700000000000L), text(lv, 0, R.id.tv_report_time));
		scrollToEnd(root);
		waitUntil(() -> lv.getCount() == 14);
		// Index 11 is the second row of the older page, right after the ten rows loaded at start.
		assertEquals("寒热平和", text(lv, 11, R.id.tv_report_tizhi));
	}

	@Test
	public void noRecordsShowsNoDataViewAndPullUpEnds() throws Exception {
		login("u3");
		View noData = show().findViewById(R.id.ll_public_no_data);
		waitUntil(() -> noData.getVisibility() == View.VISIBLE);
		// 列表空着时上拉：结束刷新，不去取第 -1 条
		fragment.onPullUpToRefresh(null);
	}
}
