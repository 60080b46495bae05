/*
 * Checks ConsumeDetailActivity for card c1 as user u1. The first page fills the list, amounts are
 * shown in yuan, and pull-up appends the next page. A pull-up before any data has arrived is
 * expected to load the first page instead.
 */
package com.pelbetia.vipprivilege;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;

/** 消费明细：这张卡的消费，金额以元显示，上拉接着旧的 */
public class ConsumeDetailActivityTest extends AppHarness {

	@Test
	public void cardConsumptionInYuan() throws Exception {
		login("u1");
		ConsumeDetailActivity activity = Robolectric.buildActivity(ConsumeDetailActivity.class,
				new Intent().putExtra("_id", "c1")).setup().get();
		final ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitUntil(() -> lv.getAdapter().getCount() == 12);
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("推拿理疗", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		// Amounts are expected without trailing zero decimals: "￥50" for a whole amount and
		// "￥62.5" or "￥187.5" otherwise.
		assertEquals("￥62.5", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
		assertEquals("￥50", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_amount)).getText().toString());

		activity.onPullUpToRefresh(null);
		waitUntil(() -> lv.getAdapter().getCount() == 14);
		// Position 12 is the first row that pull-up added, since the first page took positions up
		// to 11.
		row = lv.getAdapter().getView(12, null, lv);
		assertEquals("体质辨识", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("￥187.5", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
	}

	@Test
	public void pullUpOnEmptyListLoadsFirstPage() throws Exception {
		login("u1");
		ConsumeDetailActivity activity = Robolectric.buildActivity(ConsumeDetailActivity.class,
				new Intent().putExtra("_id", "c1")).setup().get();
		activity.onPullUpToRefresh(null);// 列表还空着
		final ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitUntil(() -> lv.getAdapter().getCount() == 12);
	}
}
