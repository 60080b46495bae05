/*
 * Tests AssessListActivity against StubServer data. A doctor's review list loads, masks phone
 * numbers and pages on pull-up, and product reviews passed in the intent are shown without a
 * request. Opening with showDialog brings up the clinic-tying dialog, whose confirm writes gid
 * into the server's stored paycards. tieDialog() builds that activity logged in and returns the
 * dialog once its OK button exists. card() reads a stored card so a test can change server state
 * while the dialog is open.
 */
package com.pelbetia.vipprivilege;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbetia.info.AssessInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 评价列表：医生/机构的评价分页，商品评价直接显示；指定医馆的对话框和它的错误码 */
public class AssessListActivityTest extends AppHarness {

	private static ListView list(AssessListActivity a) {
		// getRefreshableView returns the ListView inside the pull-to-refresh wrapper, and that
		// ListView's adapter is what the tests read.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static String cell(ListView lv, int i, int id) {
		// Adapter position 0 holds the loading header, whose spinner is looked up in a later test,
		// so item i is read at position i + 1.
		return ((TextView) lv.getAdapter().getView(i + 1, null, lv).findViewById(id)).getText().toString();
	}

	/** 从机构页（或带着医生 doc）带着 showDialog 进来，等到指定医馆的对话框 */
	private Dialog tieDialog(String doc) throws Exception {
		login("u1");
		Robolectric.buildActivity(AssessListActivity.class,
				new Intent().putExtra("group_id", "g1").putExtra("doc_id", doc).putExtra("showDialog", true)).setup();
		// All three parts must hold, so the returned dialog is showing and uses the layout with
		// alert_ok rather than being some other dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok) != null);
		return ShadowDialog.getLatestDialog();
	}

	private Map<String, Object> card(int i) {
		return server.stored("paycards").get(i);
	}

	@Test
	public void reviewsPagedAndClinicTied() throws Exception {
		AssessListActivity doctor = Robolectric.buildActivity(AssessListActivity.class,
				new Intent().putExtra("doc_id", "d1")).setup().get();
		final ListView lv = list(doctor);
		// The adapter count includes the list's extra positions; going from 12 to 14 means the
		// second page adds two reviews.
		waitUntil(() -> lv.getAdapter().getCount() == 12);
		// Phone numbers are expected with the middle five digits masked, for example "15011112222"
		// becomes "150******222".
		assertEquals("138******678", cell(lv, 0, R.id.tv_phone));
		// Row 1 shows a name as it is, with no masking, and its rate is expected with one decimal
		// place, as "4.0".
		assertEquals("李四", cell(lv, 1, R.id.tv_phone));
		assertEquals("4.0", cell(lv, 1, R.id.tv_rate));
		doctor.onPullUpToRefresh(null);
		waitUntil(() -> lv.getAdapter().getCount() == 14);
		assertEquals("赵六", cell(lv, 11, R.id.tv_phone));

		ArrayList<AssessInfo> given = new ArrayList<AssessInfo>();
		given.add(new AssessInfo());
		given.get(0).username = "15011112222";
		given.get(0).review = "好";
		given.get(0).rate = "3";
		given.get(0).createtime = "1700000000000";
		ListView products = list(Robolectric.buildActivity(AssessListActivity.class, new Intent()
				.putExtra("is_product_review", true).putExtra("assessInfos", given)).setup().get());
		idle(500);
		// idle(500) gives the activity time to finish any work. The single given review then
		// yields a count of 3, matching the two extra positions the doctor list shows.
		assertEquals(3, products.getAdapter().getCount());
		assertEquals("150******222", cell(products, 0, R.id.tv_phone));

		Dialog dialog = tieDialog(null);
		assertTrue(((TextView) dialog.findViewById(R.id.alert_message)).getText().toString().startsWith("一旦指定医馆"));
		dialog.findViewById(R.id.alert_ok).performClick();
		waitUntil(() -> "指定成功".equals(toast()));
		assertEquals("g1", card(0).get("gid"));// 第一张正常、未指定的卡 c1
	}

	@Test
	public void doctorReviewsTieTheFreeCard() throws Exception {
		// With a doctor id in the intent, confirming is still expected to tie card 0 to the group
		// g1.
		tieDialog("d1").findViewById(R.id.alert_ok).performClick();
		waitUntil(() -> "指定成功".equals(toast()));
		assertEquals("g1", card(0).get("gid"));
	}

	@Test
	public void errorReplyEndsRefreshAndEmptyPullUpLoadsFirstPage() throws Exception {
		PullToRefreshListView ptr = Robolectric.buildActivity(AssessListActivity.class,
				new Intent().putExtra("doc_id", "d0")).setup().get().findViewById(R.id.pull_refresh_list);
		// Child 0 of the header view at position 0 is used as the refresh spinner.
		final View spinner = ((ViewGroup) ptr.getRefreshableView().getAdapter().getView(0, null, null)).getChildAt(0);
		ptr.onRefreshingStart();
		// Hiding the spinner is the only sign that the error reply ended the refresh.
		waitUntil(() -> spinner.getVisibility() == View.GONE);// 没有这个医生：回错误

		AssessListActivity group = Robolectric.buildActivity(AssessListActivity.class,
				new Intent().putExtra("group_id", "g1")).setup().get();
		group.onPullUpToRefresh(null);// 列表还空着
		final ListView lv = list(group);
		waitUntil(() -> lv.getAdapter().getCount() == 12);
	}

	@Test
	public void tieErrorCodes() throws Exception {
		Dialog dialog = tieDialog(null);
		card(0).put("gid", "g2");// 对话框开着时 c1 已被指定
		dialog.findViewById(R.id.alert_ok).performClick();
		waitUntil(() -> "至尊卡或翡翠卡已经指定医馆".equals(toast()));

		// gid is reset so that the second dialog again finds c1 untied and the error comes from
		// the uid change alone.
		card(0).put("gid", "");
		dialog = tieDialog(null);
		card(0).put("uid", "u2");// 对话框开着时 c1 已不是这个用户的
		dialog.findViewById(R.id.alert_ok).performClick();
		waitUntil(() -> "至尊卡或翡翠卡不存在".equals(toast()));
		// After the failed tie, the card's gid is expected to stay empty.
		assertEquals("", card(0).get("gid"));
	}
}
