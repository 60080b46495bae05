/*
 * Shows AskDoctorListFragment inside the slide-menu activity and checks its paged question list
 * against the stub server. Its static helpers are shared with other fragment tests: show()
 * attaches any fragment and returns its view, list() unwraps the pull-to-refresh list, text()
 * binds one data row, and scrollToEnd() simulates reaching the bottom so the next page loads. The
 * list counts include two rows that are not data, so a count of 12 means ten questions.
 */
package com.pelbetia.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbetia.activity.ChatNoSendActivity;
import com.pelbetia.activity.SlideMenuActivity;
import com.pelbetia.info.AskDoctorMessageInfo;
import com.pelbetia.utils.OthersUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import stub.StubServer;
import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.*;

/** 公开问答：最新在前，上拉带 "/游标" 取更早的一页，出错和无数据的界面，点一行打开 ChatNoSendActivity */
public class AskDoctorListFragmentTest extends AppHarness {

	static View show(android.support.v4.app.Fragment fragment) {
		SlideMenuActivity activity = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
		activity.replaceFragment(fragment);
		// Running the pending transaction makes the replace take effect now, so getView() is not
		// null when it is returned.
		activity.fm.executePendingTransactions();
		return fragment.getView();
	}

	static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** 第 i 行（不算刷新头部）里 id 的文字 */
	static String text(ListView lv, int i, int id) {
		// Each call binds a fresh row with no convertView, so no state from an earlier row can
		// leak into the text read here.
		return ((TextView) lv.getAdapter().getView(i + 1, null, lv).findViewById(id)).getText().toString();
	}

	/** 滑到最后一行停下：上拉加载 */
	static void scrollToEnd(View root) {
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		ListView lv = ptr.getRefreshableView();
		// The two calls mimic a scroll that stops with the last row visible.
		ptr.onScroll(lv, 0, lv.getCount(), lv.getCount());
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void questionsPagedNewestFirstAndRowOpensChat() throws Exception {
		View root = show(new AskDoctorListFragment("内科", ""));
		ListView lv = list(root);
		waitUntil(() -> lv.getCount() == 12);
		assertEquals("饭后胃胀，经常打嗝", text(lv, 0, R.id.tv_ask_question));
		assertEquals("多梦，白天没精神", text(lv, 9, R.id.tv_ask_question));
		scrollToEnd(root);
		// The older page adds two rows, and its first question follows straight after the first
		// page's last one.
		waitUntil(() -> lv.getCount() == 14);
		assertEquals("睡前心慌，手心发热", text(lv, 10, R.id.tv_ask_question));

		// Position 12 counts the header, so it is the twelfth question, which is expected to carry
		// msgid "p12".
		lv.performItemClick(null, 12, 12);
		Intent intent = nextStarted();
		assertEquals(ChatNoSendActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("p12", ((AskDoctorMessageInfo) intent.getSerializableExtra("info")).msgid);
	}

	@Test
	public void classificationNoDataAndErrorViews() throws Exception {
		ListView lv = list(show(new AskDoctorListFragment("内科", "失眠")));
		// The classification filter gives five questions plus the two extra rows.
		waitUntil(() -> lv.getCount() == 7);
		assertEquals("入睡困难，躺下一两个小时睡不着", text(lv, 0, R.id.tv_ask_question));

		// A department with no questions shows the no-data view, and a null classification is
		// accepted.
		View noData = show(new AskDoctorListFragment("外科", null)).findViewById(R.id.ll_public_no_data);
		waitUntil(() -> noData.getVisibility() == View.VISIBLE);

		// With the server stopped the load fails, so the error view must show and the list must be
		// hidden.
		server.stop();
		View root = show(new AskDoctorListFragment("内科", "脾胃"));
		View error = root.findViewById(R.id.ll_public_error_data);
		waitUntil(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, root.findViewById(R.id.pull_refresh_list).getVisibility());
		// The server restarts on the port taken from base_url so the fragment's next request
		// reaches it; clicking the error view then retries.
		server = StubServer.start(new URL(OthersUtils.getNetConfigProperties().getProperty("base_url")).getPort());
		error.performClick();
		// Seven questions appear after the retry.
		waitUntil(() -> list(root).getCount() == 9);
		assertEquals(View.GONE, error.getVisibility());
	}
}
