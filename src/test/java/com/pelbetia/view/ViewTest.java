/*
 * Exercises dialogs and custom views against activities built by Robolectric. The first test shows
 * CurstomAlertDiaLog, SubscribeDialog and SelectQuestionDialog and clicks their controls. Each
 * listener call is appended to the shared told list, whose order is checked in one assertion. The
 * second test runs with native graphics so drawing yields real pixels. It checks
 * ChatProblemActivity's image pager and HerbalistChineseListView's red match spans. It also checks
 * PathView's point heights, read from a rendered bitmap through draw() and pointY(), and
 * RoundProgressBar's arc colours.
 */
package com.pelbetia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.*;

import com.pelbetia.activity.*;
import com.pelbetia.activity2.EveryPackageQuestionActivity;
import com.pelbetia.info.*;
import com.pelbetia.utils.OthersUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.*;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 对话框和视图 */
public class ViewTest extends AppHarness {

	/**
	 * Records listener calls in call order: "ok" and "back" from the alert buttons, view ids from
	 * SubscribeDialog clicks, and the spinner item that was selected.
	 */
	private final List<Object> told = new ArrayList<>();

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** 对话框：提示文字、按钮和它们的监听者 */
	@Test
	public void dialogsShowMessagesAndCallTheirListeners() {
		SlideMenuActivity activity = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
		// This form takes two message strings and a null back listener, and the back button is
		// expected to be hidden.
		CurstomAlertDiaLog alert = new CurstomAlertDiaLog(activity, R.style.MyDialog, "确定删除？", "删除后不能恢复", v -> told.add("ok"), null);
		alert.show();
		assertEquals("提示确定删除？删除后不能恢复", text(alert, R.id.alert_title) + text(alert, R.id.alert_message) + text(alert, R.id.alert_message2));
		assertEquals(View.GONE, alert.findViewById(R.id.alert_back).getVisibility());
		alert.findViewById(R.id.alert_ok).performClick();
		// The form with one message string and two listeners is expected to hide the second
		// message line and keep the back button.
		alert = new CurstomAlertDiaLog(activity, R.style.MyDialog, "退出？", v -> told.add("ok"), v -> told.add("back"));
		alert.show();
		assertEquals(View.GONE, alert.findViewById(R.id.alert_message2).getVisibility());
		alert.findViewById(R.id.alert_back).performClick();

		SubscribeDialog subscribe = new SubscribeDialog(activity, v -> told.add(v.getId()), new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				told.add(parent.getItemAtPosition(position));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		}, new String[] { "上午", "下午" });
		subscribe.show();
		subscribe.setAmount("￥200");
		subscribe.setNumber("2人");
		assertEquals("￥2002人", text(subscribe, R.id.amount) + text(subscribe, R.id.number));
		subscribe.findViewById(R.id.cancel).performClick();
		subscribe.findViewById(R.id.confirm).performClick();
		subscribe.findViewById(R.id.triangle).performClick();
		((Spinner) subscribe.findViewById(R.id.time_spinner)).setSelection(1);
		// The Spinner's selection listener is not called synchronously by setSelection, so the
		// main looper is idled before "下午" is expected in told.
		shadowOf(activity.getMainLooper()).idle();
		// Only the first six entries are compared, so any entries added later are ignored.
		assertEquals(Arrays.asList("ok", "back", R.id.cancel, R.id.confirm, R.id.triangle, "下午"), told.subList(0, 6));

		PrivateHealthServiceActivity service = Robolectric.buildActivity(PrivateHealthServiceActivity.class).setup().get();
		List<AskpagerStatus> packs = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			AskpagerStatus s = new AskpagerStatus();
			s.pkid = "pk" + i;
			s.name = "问卷" + i;
			// Only pk0 is marked as answered, which is why row 0 is expected to read "已完成" and row
			// 1 "未完成".
			s.isinput = i == 0;
			packs.add(s);
		}
		// Runs i = 1 first, then i = 0, building a new dialog each time because clicking a row is
		// expected to dismiss the dialog.
		for (int i = 1; i >= 0; i--) {
			SelectQuestionDialog select = new SelectQuestionDialog(service, packs, null, new Intent(service, SlideMenuActivity.class));
			select.show();
			ListView lv = (ListView) select.findViewById(R.id.listView);
			// The list height is expected to be one third of the window height reported by
			// OthersUtils.
			assertEquals(OthersUtils.getWindowHeight(service) / 3, lv.getLayoutParams().height);
			View row = lv.getAdapter().getView(i, null, lv);
			assertEquals(i == 0 ? "问卷0已完成" : "问卷1未完成", ((TextView) row.findViewById(R.id.tv_service_name)).getText().toString()
					+ ((TextView) row.findViewById(R.id.tv_service_status)).getText());
			lv.performItemClick(row, i, i);
			assertFalse(select.isShowing());
			// getNextStartedActivityForResult removes the intent it returns, so each pass reads
			// only the start caused by its own click.
			ShadowActivity.IntentForResult started = shadowOf(service).getNextStartedActivityForResult();
			assertEquals(30, started.requestCode);
			assertEquals((i == 0 ? EveryPackageQuestionActivity.class : SlideMenuActivity.class).getName(), started.intent.getComponent().getClassName());
			// String concatenation turns a missing flag into "null". The expected values are
			// therefore "pk1null" for the unanswered pack and "pk01" for the answered one, which
			// goes to EveryPackageQuestionActivity.
			assertEquals("pk" + i + (i == 0 ? "1" : null), started.intent.getStringExtra("sub_type") + started.intent.getStringExtra("flag"));
		}
	}

	/**
	 * Measures the view at exactly size by size, lays it out at the origin and draws it into a new
	 * ARGB bitmap without attaching it to a window.
	 */
	private static Bitmap draw(View view, int size) {
		int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
		view.measure(spec, spec);
		view.layout(0, 0, size, size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 一列里折线点颜色的像素的平均高度 */
	private static float pointY(Bitmap b, float x) {
		// Only pixels that exactly equal the line colour are counted, so blended edge pixels are
		// left out. If the column has none, the result is 0f / 0, which is NaN.
		int sum = 0, n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			if (b.getPixel((int) x, y) == Color.parseColor("#44B85D")) {
				sum += y;
				n++;
			}
		return (float) sum / n;
	}

	/** 视图：提问的图片页、检索结果的标红、折线图、圆环 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void questionImagesSearchMatchesChartAndRing() throws Exception {
		AskDoctorMessageInfo info = new AskDoctorMessageInfo();
		info.question = "最近总是乏力";
		for (String name : new String[] { "q1.png", "q2.png" }) {
			info.files.add(new AskDoctorMessageInfo.FileInfo());
			info.files.get(info.files.size() - 1).filename = name;
		}
		Activity activity = Robolectric.buildActivity(ChatProblemActivity.class,
				new Intent(app, ChatProblemActivity.class).putExtra("info", info)).setup().get();
		assertEquals("最近总是乏力", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The page images load asynchronously, so the test waits for the first page's ImageView to
		// hold a BitmapDrawable before checking that the loading view is hidden.
		waitUntil(() -> pager.getChildCount() > 0
				&& ((ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
		assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.loading).getVisibility());

		List<HerbalistChineseInfo> herbs = new ArrayList<>();
		// In "参(须)参" the characters sit at indices 0 to 4. "(须)" covers 1 to 4, with the end index
		// exclusive, and "参" occurs at 0 to 1 and 4 to 5.
		for (String name : new String[] { "人参", "参(须)参" }) {
			herbs.add(new HerbalistChineseInfo());
			herbs.get(herbs.size() - 1).name = name;
		}
		ListView lv = new ListView(activity);
		HerbalistChineseListView search = new HerbalistChineseListView(activity, new ArrayList<>(), lv);
		List<HerbalistChineseInfo> picked = new ArrayList<>();
		search.setOnHerbalistChineseListViewListener(picked::add);
		for (String input : new String[] { "(须)", "参" }) {
			search.setData(herbs, input);
			TextView row = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_list);
			Spanned text = (Spanned) row.getText();
			String red = "";
			for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
				red += span.getForegroundColor() == Color.RED ? text.getSpanStart(span) + "-" + text.getSpanEnd(span) + " " : "";
			// The expected "1-4 " shows the parentheses in the input are matched literally; read
			// as a regex group, "(须)" would only match 须 at 2 to 3.
			assertEquals(input.length() > 1 ? "1-4 " : "0-1 4-5 ", red);
			row.performClick();
		}
		// Each input clicks row 1 once, so picked.get(1) comes from the second click and must be
		// the second herb.
		assertEquals(herbs.get(1), picked.get(1));

		PathView chart = new PathView(activity);
		chart.setData(new String[] { "1月", "2月", "3月" }, new int[] { 20, 80, 50 }, 3);
		Bitmap b = draw(chart, 300);
		assertEquals(3, chart.xPoint.size());
		// pointY is read at the x positions that PathView recorded while drawing, which is why
		// xPoint is only checked after draw().
		float y20 = pointY(b, chart.xPoint.get(0)), y80 = pointY(b, chart.xPoint.get(1)), y50 = pointY(b, chart.xPoint.get(2));
		assertTrue(y80 < y50);
		// If height is linear in value, the ratio is (80-20)/(50-20) = 60/30 = 2; the 0.1
		// tolerance allows for pixel rounding.
		assertEquals(2f, (y20 - y80) / (y20 - y50), 0.1f);
		// 再给六个点、换个大小：间距跟着变，最后一点仍在图内
		chart.setData(new String[] { "1", "2", "3", "4", "5", "6" }, new int[] { 1, 2, 3, 4, 5, 6 }, 6);
		draw(chart, 200);
		// With six points in a 200 px view, the last recorded x must still fall inside the width.
		assertTrue(chart.xPoint.get(5) < 200);

		RoundProgressBar ring = new RoundProgressBar(activity, null);
		// setProgress is called from another thread, and join() ensures the call has returned
		// before the ring is drawn.
		Thread worker = new Thread(() -> ring.setProgress(25));
		worker.start();
		worker.join();
		// d is the offset on each axis of a point at 45 degrees, because 0.7071 is about cos 45°.
		// The point lies at radius 50 - 4 dp from the centre of the 100 px bitmap. At density 1,
		// round(46 × 0.7071) = round(32.53) = 33.
		int d = Math.round((50 - 4 * activity.getResources().getDisplayMetrics().density) * 0.7071f);
		b = draw(ring, 100);
		// At 25 % the upper-right point (50+d, 50-d) is expected in the progress colour, while the
		// lower-left point (50-d, 50+d) keeps the background colour.
		assertEquals(Color.parseColor("#7BC143"), b.getPixel(50 + d, 50 - d));
		assertEquals(Color.parseColor("#E5E5E5"), b.getPixel(50 - d, 50 + d));
		ring.setProgress(150);
		ring.setCricleProgressColor(Color.RED);
		// With progress 150 and a new colour, the lower-left point is expected to be painted red
		// as well.
		assertEquals(Color.RED, draw(ring, 100).getPixel(50 - d, 50 + d));
	}
}
