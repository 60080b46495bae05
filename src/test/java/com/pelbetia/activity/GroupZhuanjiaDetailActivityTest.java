/*
 * Lists an organisation's doctors in GroupZhuanjiaDetailActivity. start() passes the title, gid
 * and a GroupExpertInfo carrying the organisation name. row() builds a fresh row view from the
 * adapter so its online mark reflects the current data. The first test covers paging and the
 * online marks shown when logged in. The second covers the no-data retry and that online status is
 * not requested while logged out.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbetia.info.GroupExpertInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;

/** 机构的医生：分页的医生列表，登录时标出在线，没有数据时点击重试 */
public class GroupZhuanjiaDetailActivityTest extends AppHarness {

	private GroupZhuanjiaDetailActivity start(String gid) {
		GroupExpertInfo info = new GroupExpertInfo();
		info.uuid = gid;
		info.orgnization = "本院";
		return Robolectric.buildActivity(GroupZhuanjiaDetailActivity.class, new Intent()
				.putExtra("title", "专家团队").putExtra("gid", gid).putExtra("info", info)).setup().get();
	}

	private static View row(ListView lv, int i) {
		// Position i + 1 skips the header row. A null convertView makes the adapter build a new
		// row, so repeated calls see updated state.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	@Test
	public void doctorsPagedWithOnlineMarks() throws Exception {
		login("u1");
		GroupZhuanjiaDetailActivity activity = start("g1");
		final ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertEquals("专家团队", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		waitUntil(() -> lv.getAdapter().getCount() == 12);// 头尾两行 + 第一页 10 位
		waitUntil(() -> row(lv, 0).findViewById(R.id.tv_online).getVisibility() == View.VISIBLE);
		assertEquals("王建国", ((TextView) row(lv, 0).findViewById(R.id.tv_name)).getText().toString());
		// Every row shows the organisation name from the info extra.
		assertEquals("本院", ((TextView) row(lv, 0).findViewById(R.id.tv_orgnization)).getText().toString());
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_online).getVisibility());// d2 不在线
		assertEquals(View.VISIBLE, row(lv, 2).findViewById(R.id.tv_online).getVisibility());// d3 在线

		// The refresh view argument is not needed for loading the next page, so null is passed.
		activity.onPullUpToRefresh(null);
		waitUntil(() -> lv.getAdapter().getCount() == 14);
		assertEquals("孙燕", ((TextView) row(lv, 11).findViewById(R.id.tv_name)).getText().toString());// d12 接在 d11 后
	}

	@Test
	public void onlineNotAskedWhenLoggedOutAndNoDataRetries() throws Exception {
		prefs().edit().putString("login_uuid", "u1").commit();// 留着 uuid，但未登录
		GroupZhuanjiaDetailActivity activity = start("g3");
		final ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		final View noData = activity.findViewById(R.id.ll_public_no_data);
		waitUntil(() -> noData.getVisibility() == View.VISIBLE);
		// With no doctors for g3, the list is hidden and the no-data view shown.
		assertEquals(View.GONE, activity.findViewById(R.id.pull_refresh_list).getVisibility());

		// The twelfth stored doctor (index 12) moves to g3, so a retry finds one doctor.
		server.stored("doctors").get(12).put("gid", "g3");// d13 转到 g3
		noData.performClick();
		// 3 rows means the header, one doctor and the footer.
		waitUntil(() -> lv.getAdapter().getCount() == 3);
		assertEquals(View.GONE, noData.getVisibility());
		idle(1500);// 在线查询定时 1 秒后才跑，未登录时不查（d13 在线）
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_online).getVisibility());
	}
}
