/*
 * Covers the tabbed article list in HerbalistMsgActivity and the article screen in
 * HerbalistMsgDetailActivity. Tab titles come from the server. Each pager page is a fragment whose
 * pull-to-refresh list is read through list(), which returns null until the fragment has a view,
 * so waits can poll. Clicking a row opens the detail screen with that article's aid. The detail
 * test waits for the async load, then checks the title, the cover visibility and the body.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbetia.fragment.HerbalistMsgFragment;
import com.pelbetia.info.HerbalistArticleInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;

/** 中医资讯：服务器给的分类标签、各标签的文章列表、点一行打开文章；文章：标题、封面（空时隐藏）、正文 */
public class HerbalistMsgActivityTest extends AppHarness {

	private static ListView list(ViewPager pager, int page) {
		View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
		// getItem() gives the page's fragment. Its view is null until created, and then the list
		// is read from it.
		return view == null ? null : ((PullToRefreshListView) view.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	@Test
	public void tabsFromServerListTheirArticles() throws Exception {
		HerbalistMsgActivity a = Robolectric.buildActivity(HerbalistMsgActivity.class).setup().get();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// The tab views are the children of the indicator's first child.
		final ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0);
		waitUntil(() -> tabs.getChildCount() == 4);
		assertEquals("节气", ((TextView) tabs.getChildAt(2)).getText().toString());

		// 12 rows are the header, ten articles and the footer; position 1 is the first article.
		waitUntil(() -> list(pager, 0) != null && list(pager, 0).getCount() == 12);
		assertEquals("春季养肝正当时", ((HerbalistArticleInfo) list(pager, 0).getItemAtPosition(1)).title);
		// 上拉：比最后一篇更早的两篇接在后面
		((HerbalistMsgFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).onPullUpToRefresh(null);
		waitUntil(() -> list(pager, 0).getCount() == 14);
		// Positions 10–12 hold the tenth through twelfth articles, showing the two new ones follow
		// a10 in order.
		assertEquals("a10 a11 a12", ((HerbalistArticleInfo) list(pager, 0).getItemAtPosition(10)).aid + " "
				+ ((HerbalistArticleInfo) list(pager, 0).getItemAtPosition(11)).aid + " "
				+ ((HerbalistArticleInfo) list(pager, 0).getItemAtPosition(12)).aid);

		tabs.getChildAt(1).performClick();
		// Page 1 has three articles plus the header and footer.
		waitUntil(() -> list(pager, 1) != null && list(pager, 1).getCount() == 5);
		ListView second = list(pager, 1);
		// Position 2 is the second article, because position 0 is the header.
		second.performItemClick(null, 2, 2);
		Intent intent = nextStarted();
		assertEquals(HerbalistMsgDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("a14", intent.getStringExtra("aid"));

		tabs.getChildAt(3).performClick();
		// The no-data view is two parents above the ListView, inside the fragment's layout.
		waitUntil(() -> list(pager, 3) != null
				&& ((View) list(pager, 3).getParent().getParent()).findViewById(R.id.ll_public_no_data).getVisibility() == View.VISIBLE);
	}

	private HerbalistMsgDetailActivity article(String aid) {
		return Robolectric.buildActivity(HerbalistMsgDetailActivity.class,
				new Intent(app, HerbalistMsgDetailActivity.class).putExtra("aid", aid)).setup().get();
	}

	@Test
	public void articleShowsTitleCoverAndBody() throws Exception {
		final HerbalistMsgDetailActivity a = article("a1");
		// The article loads asynchronously, so the test waits for a non-empty title.
		waitUntil(() -> ((TextView) a.findViewById(R.id.tv_titles)).getText().length() > 0);
		assertEquals("春季养肝正当时", ((TextView) a.findViewById(R.id.tv_titles)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_image).getVisibility());
		assertEquals("春季养肝正当时。中医认为，顺应四时、调和情志、饮食有节、起居有常，是养生的根本。本文介绍具体做法。",
				((TextView) a.findViewById(R.id.tv_body)).getText().toString());

		final HerbalistMsgDetailActivity b = article("a2");
		waitUntil(() -> ((TextView) b.findViewById(R.id.tv_titles)).getText().length() > 0);
		// Article a2 has no cover, so the image view is hidden.
		assertEquals(View.GONE, b.findViewById(R.id.iv_image).getVisibility());
	}
}
