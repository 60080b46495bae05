/*
 * Loads ConstitutionProductActivity's pull-to-refresh list for a type and constitution from the
 * fake server and follows it through several refreshes. The test checks the first page, two
 * pull-ups (one returning older rows, one empty), a pull-down reload, and a second screen whose
 * first fetch is empty. titles() reads rows while skipping the header and footer, so every count
 * below is products only.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbetia.info.ConstitutionProductInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;

/** 体质商品：列表、下拉重载、上拉取更早的一页（游标为最后一行的 ct，不重复）、无数据 */
public class ConstitutionProductActivityTest extends AppHarness {

	private ConstitutionProductActivity open(String type, String tizhi) {
		return Robolectric.buildActivity(ConstitutionProductActivity.class,
				new Intent(app, ConstitutionProductActivity.class).putExtra("type", type).putExtra("tizhi", tizhi)).setup().get();
	}

	/** 列表里商品的标题（去掉下拉、上拉提示的头尾两行） */
	private static List<String> titles(ListView list) {
		List<String> r = new ArrayList<String>();
		// Starts at 1 and stops before count − 1 to leave out the header and footer rows.
		for (int i = 1; i < list.getCount() - 1; i++)
			r.add(((ConstitutionProductInfo) list.getItemAtPosition(i)).title);
		return r;
	}

	@Test
	public void listsReloadsPagesOlderAndShowsNoData() throws Exception {
		login("u1");
		final ConstitutionProductActivity a = open("饮食", "气虚体质");
		final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		final ListView list = ptr.getRefreshableView();
		assertEquals("饮食商城", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// The first page holds 10 products.
		waitUntil(() -> titles(list).size() == 10);
		assertEquals("黄芪山药粥", titles(list).get(0));
		assertEquals("糯米红枣饭", titles(list).get(9));

		// 上拉：只要比最后一行更早的两条，接在后面
		a.onPullUpToRefresh(ptr);
		// Pulling up asks for rows older than the last row's ct, and the two results are appended
		// after it.
		waitUntil(() -> titles(list).size() == 12);
		assertEquals("香菇蒸鸡", titles(list).get(10));
		assertEquals("芡实薏米汤", titles(list).get(11));
		// 再上拉是空页：已有的行留着
		a.onPullUpToRefresh(ptr);
		// An empty page arrives without a change to wait for, so the test idles, then checks that
		// the rows and the list remain.
		idle(1000);
		assertEquals(12, titles(list).size());
		assertEquals(View.VISIBLE, ptr.getVisibility());

		// 下拉：换成最新的一页
		ptr.onRefreshingStart();
		// A pull-down replaces the list with the newest page, bringing the count back from 12 to
		// 10.
		waitUntil(() -> titles(list).size() == 10);
		assertEquals("黄芪山药粥", titles(list).get(0));

		// 第一页到来之前上拉：取第一页
		final ConstitutionProductActivity none = open("保健", "阳虚体质");
		// A pull-up before any rows exist fetches the first page. That page is empty, so the
		// no-data view replaces the list.
		none.onPullUpToRefresh((PullToRefreshListView) none.findViewById(R.id.pull_refresh_list));
		waitUntil(() -> none.findViewById(R.id.ll_public_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.pull_refresh_list).getVisibility());
	}
}
