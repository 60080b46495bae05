/*
 * Loads TjxmActivity's pull-to-refresh list of checkup items for a logged-in user. The adapter
 * holds a header and a footer, two table-head rows (a caption and a column-title row), then ten
 * items, and a manual pull-up fetches two more. The divider view2 must be hidden on the first item
 * row and shown on the last one. A user the stub server does not know gets an error reply, which
 * must still end a refresh.
 */
package com.pelbetia.physical_examination;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;

/** 检测项目：两行表头，然后是项目，上拉接着以最后一项的 ct 取下一页 */
public class TjxmActivityTest extends AppHarness {

	private static String name(ListView lv, int i) {
		// i + 1 skips the list header, so name(lv, 2) reads adapter position 3, the first item
		// after the two table-head rows.
		return ((TextView) lv.getAdapter().getView(i + 1, null, lv).findViewById(R.id.tv_name)).getText().toString();
	}

	private static String first(ViewGroup row) {
		return ((TextView) row.getChildAt(0)).getText().toString();
	}

	@Test
	public void headerRowsThenPagedItems() throws Exception {
		login("u1");
		TjxmActivity activity = Robolectric.buildActivity(TjxmActivity.class).setup().get();
		final ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		final ListAdapter adapter = lv.getAdapter();
		waitUntil(() -> adapter.getCount() == 14);// 头尾两行 + 两行表头 + 10 项
		assertEquals("以下是您可做的检测项目", first((ViewGroup) adapter.getView(1, null, lv)));
		assertEquals("项目名称", first((ViewGroup) adapter.getView(2, null, lv).findViewById(R.id.ll_out)));
		assertEquals("血常规", name(lv, 2));
		assertEquals(View.GONE, adapter.getView(3, null, lv).findViewById(R.id.view2).getVisibility());

		// The pull-up handler is called directly with null, since no real gesture is needed.
		activity.onPullUpToRefresh(null);
		waitUntil(() -> adapter.getCount() == 16);
		// Items resume at index 12, right after the two table-head rows and the ten first-page
		// items.
		assertEquals("中医体质辨识", name(lv, 12));
		assertEquals("骨密度", name(lv, 13));
		assertEquals(View.VISIBLE, adapter.getView(14, null, lv).findViewById(R.id.view2).getVisibility());// 末行的分隔线
	}

	@Test
	public void errorReplyEndsRefresh() throws Exception {
		login("u9");// 服务器不认识的用户：回错误
		PullToRefreshListView ptr = Robolectric.buildActivity(TjxmActivity.class).setup().get().findViewById(R.id.pull_refresh_list);
		// Child 0 of the header row at position 0 is captured before the refresh starts, so its
		// visibility can be watched.
		final View spinner = ((ViewGroup) ptr.getRefreshableView().getAdapter().getView(0, null, null)).getChildAt(0);
		// The refresh is started by hand; the wait passes only once the error reply hides that
		// view again.
		ptr.onRefreshingStart();
		waitUntil(() -> spinner.getVisibility() == View.GONE);
	}
}
