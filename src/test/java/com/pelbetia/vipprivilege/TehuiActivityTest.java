/*
 * Tests TehuiActivity lists for two flags: 2 gives the "特价" specials and 1 gives the "折扣" member
 * discounts. It checks titles, prices, the pull-up page and the intent that opens
 * TehuiDetailActivity. The detail screen is then built from that same intent. It is expected to
 * show the HTML description, the first review with a masked phone, and a pay button that starts
 * PaymentListActivity. list() builds a fresh activity each time and stores it in a field, so later
 * pull-up calls go to the newest list.
 */
package com.pelbetia.vipprivilege;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbetia.activity.PaymentListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 特惠：特价或折扣的列表和价格，点一行带着规则给出的价格打开详情；详情显示第一条评价和购买 */
public class TehuiActivityTest extends AppHarness {

	private TehuiActivity activity;

	private ListView list(int flag, String title) throws Exception {
		// Each call replaces the field, so activity always points at the list returned most
		// recently.
		activity = Robolectric.buildActivity(TehuiActivity.class,
				new Intent().putExtra("flag", flag).putExtra("title", title)).setup().get();
		assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		final ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitUntil(() -> lv.getAdapter().getCount() == 12);
		return lv;
	}

	private static String cell(ListView lv, int id) {
		// Position 1 is the first data row, because position 0 is taken by the list header.
		return ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(id)).getText().toString();
	}

	/** 点第一行，返回打开详情的 Intent */
	private Intent open(ListView lv) {
		// Clicks position 1 with a null view and id 0. nextStarted() then removes and returns the
		// intent recorded on the application.
		lv.performItemClick(null, 1, 0);
		Intent intent = nextStarted();
		assertEquals(TehuiDetailActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void specialsOpenDetailWithReviewAndPay() throws Exception {
		final ListView lv = list(2, "特价");
		assertEquals("名医膏方面诊", cell(lv, R.id.tv_title));
		assertEquals("原价￥129", cell(lv, R.id.tv_price));
		assertEquals("现价￥99", cell(lv, R.id.tv_dz_price));
		assertEquals("杭州", cell(lv, R.id.tv_address));
		Intent intent = open(lv);
		// For specials, the intent's price is expected to be the current price shown in the row,
		// 99, not the original 129.
		assertEquals(99.0, intent.getDoubleExtra("price", 0), 0);
		assertEquals("p101", intent.getStringExtra("pid"));
		activity.onPullUpToRefresh(null);// 以最后一项的 updatetime 取下一页
		waitUntil(() -> lv.getAdapter().getCount() == 14);
		assertEquals("产后调理", ((TextView) lv.getAdapter().getView(12, null, lv).findViewById(R.id.tv_title)).getText().toString());

		// The detail activity is built from the exact intent the list started, so pid and price
		// travel through unchanged.
		final TehuiDetailActivity detail = Robolectric.buildActivity(TehuiDetailActivity.class, intent).setup().get();
		assertEquals("<p>名医膏方面诊：特价优惠。</p>",
				shadowOf((WebView) detail.findViewById(R.id.wv_tehuiDetail)).getLastLoadDataWithBaseURL().data);
		waitUntil(() -> detail.findViewById(R.id.ll_review).getVisibility() == View.VISIBLE);
		assertEquals("特价很划算。", ((TextView) detail.findViewById(R.id.tv_review)).getText().toString());
		assertEquals("138******678", ((TextView) detail.findViewById(R.id.tv_phone)).getText().toString());
		detail.findViewById(R.id.ll_review).performClick();
		assertEquals(AssessListActivity.class.getName(), nextStarted().getComponent().getClassName());
		detail.findViewById(R.id.bt_pay).performClick();
		Intent pay = nextStarted();
		assertEquals(PaymentListActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("p101", pay.getStringExtra("productValue"));
		assertEquals("g1", pay.getStringExtra("gid"));
		assertEquals("1", pay.getStringExtra("flag"));
		// The price extra is expected as a string built from the double, hence "￥99.0" with its
		// trailing ".0".
		assertEquals("￥99.0", pay.getStringExtra("price"));
		assertEquals(10, pay.getIntExtra("f_type", 0));
	}

	@Test
	public void discountPriceRules() throws Exception {
		ListView lv = list(1, "折扣");
		assertEquals("体质辨识", cell(lv, R.id.tv_title));
		assertEquals("原价￥200", cell(lv, R.id.tv_price));
		assertEquals("会员折扣价￥170", cell(lv, R.id.tv_dz_price));
		assertEquals("八五折优惠", cell(lv, R.id.tag_textview));
		// Without login_vip, the discounted row still shows its member price, but the opened
		// detail is expected to receive the original 200.
		assertEquals(200.0, open(lv).getDoubleExtra("price", 0), 0);// 非会员：原价

		// login_vip is set before list() builds a new activity; the earlier list is not reused for
		// the member case.
		prefs().edit().putString("login_vip", "true").commit();
		assertEquals(170.0, open(list(1, "折扣")).getDoubleExtra("price", 0), 0);// 会员：20000×85%
	}
}
