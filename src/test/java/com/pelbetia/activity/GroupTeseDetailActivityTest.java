/*
 * Checks GroupTeseDetailActivity's three entry Intents: a GroupTeseInfo under "productInfo", a
 * MixSearchInfo under "mix_info" that needs a detail fetch, and a Bundle. Each entry loads its
 * description into the WebView and fetches reviews asynchronously. The first review then opens the
 * review list. pay() clicks buy and returns the PaymentListActivity Intent, whose extras carry the
 * product id, gid and price. Buying while logged out goes to login instead.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelbetia.info.GroupTeseInfo;
import com.pelbetia.info.MixSearchInfo;
import com.pelbetia.vipprivilege.AssessListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商品详情：描述、第一条评价（手机号遮住）打开评价列表，购买在登录后打开支付 */
public class GroupTeseDetailActivityTest extends AppHarness {

	private static String text(GroupTeseDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Requires that the click starts the payment screen at once, so callers must be logged in
	 * first.
	 */
	private Intent pay(GroupTeseDetailActivity activity) {
		activity.findViewById(R.id.bt_pay).performClick();
		Intent intent = nextStarted();
		assertEquals(PaymentListActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void productInfoShowsDescReviewAndPays() throws Exception {
		GroupTeseInfo info = new GroupTeseInfo();
		info.desc = "<p>膏方</p>";
		info.gid = "g1";
		info.attach = new GroupTeseInfo.Attach();
		info.attach.product = new GroupTeseInfo.Product();
		info.attach.product._id = "p1";
		ActivityController<GroupTeseDetailActivity> controller = Robolectric.buildActivity(GroupTeseDetailActivity.class,
				new Intent().putExtra("productInfo", info).putExtra("price", "￥1280")).setup();
		final GroupTeseDetailActivity activity = controller.get();
		// The description HTML is loaded with loadDataWithBaseURL, and the shadow records the data
		// passed.
		assertEquals("<p>膏方</p>", shadowOf((WebView) activity.findViewById(R.id.wv_teseDetail)).getLastLoadDataWithBaseURL().data);
		// Reviews arrive asynchronously, so the block appears only after the fetch.
		waitUntil(() -> activity.findViewById(R.id.ll_review).getVisibility() == View.VISIBLE);
		assertEquals("医生很耐心，讲得很清楚。", text(activity, R.id.tv_review));
		// The phone number keeps its first three and last three digits, with the middle masked.
		assertEquals("138******678", text(activity, R.id.tv_phone));

		activity.findViewById(R.id.ll_review).performClick();
		Intent reviews = nextStarted();
		assertEquals(AssessListActivity.class.getName(), reviews.getComponent().getClassName());
		assertTrue(reviews.getBooleanExtra("is_product_review", false));
		// All three reviews are passed to the list as a serializable extra.
		assertEquals(3, ((List<?>) reviews.getSerializableExtra("assessInfos")).size());

		activity.findViewById(R.id.bt_pay).performClick();// 未登录：去登录
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("请先登录您的账号", toast());
		login("u1");
		// Pause and resume after logging in, as returning from the login screen would, before
		// buying again.
		controller.pause().resume();
		Intent intent = pay(activity);
		assertEquals("p1", intent.getStringExtra("productValue"));
		assertEquals("g1", intent.getStringExtra("gid"));
		// The payment Intent carries type 7 and the price extra unchanged.
		assertEquals(7, intent.getIntExtra("f_type", 0));
		assertEquals("￥1280", intent.getStringExtra("price"));
	}

	@Test
	public void searchResultAndBundleEntries() throws Exception {
		login("u1");
		MixSearchInfo mix = new MixSearchInfo();
		mix.out_type = "goods";
		mix.oid = "p101";
		mix.gid = "g1";
		final GroupTeseDetailActivity activity = Robolectric.buildActivity(GroupTeseDetailActivity.class,
				new Intent().putExtra("mix_info", mix)).setup().get();
		// The description is shown only once the detail fetch for oid completes, so the wait
		// covers both loads.
		waitUntil(() -> activity.findViewById(R.id.ll_review).getVisibility() == View.VISIBLE);
		assertEquals("<p>名医膏方面诊：特价优惠。</p>",
				shadowOf((WebView) activity.findViewById(R.id.wv_teseDetail)).getLastLoadDataWithBaseURL().data);
		assertEquals("特价很划算。", text(activity, R.id.tv_review));// 用详情里的 _id 查评价
		Intent intent = pay(activity);
		assertEquals("p101", intent.getStringExtra("productValue"));
		assertEquals("g1", intent.getStringExtra("gid"));
		assertEquals("￥99", intent.getStringExtra("price"));// 9900 分
		// The search entry marks the payment as tuijian.
		assertTrue(intent.getBooleanExtra("tuijian", false));

		// The Bundle entry supplies desc, pid and gid directly, with no detail fetch.
		Bundle bundle = new Bundle();
		bundle.putString("desc", "<p>针灸</p>");
		bundle.putString("pid", "p1");
		bundle.putString("gid", "g1");
		final GroupTeseDetailActivity second = Robolectric.buildActivity(GroupTeseDetailActivity.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		assertEquals("<p>针灸</p>", shadowOf((WebView) second.findViewById(R.id.wv_teseDetail)).getLastLoadDataWithBaseURL().data);
		waitUntil(() -> second.findViewById(R.id.ll_review).getVisibility() == View.VISIBLE);
		assertEquals("医生很耐心，讲得很清楚。", text(second, R.id.tv_review));
		intent = pay(second);
		assertEquals("p1", intent.getStringExtra("productValue"));
		assertEquals("g1", intent.getStringExtra("gid"));
	}
}
