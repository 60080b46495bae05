/*
 * Opens PhysicalExaminationDetail1Activity with a report id, a constitution, a status and a zip
 * URL on the stub server. On the first open the zip must be saved under zjtr_client/zip on
 * external storage, unpacked into a folder named after it, and its index.html loaded in the
 * WebView. A second open with the server stopped must load the same page from disk. Status "new"
 * shows the apply-for-analysis button, and "read" shows the tea button instead.
 */
package com.pelbetia.physical_examination;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.pelbetia.activity.HotspotActivity;
import com.pelbetia.utils.OthersUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 体检报告：下载压缩包、解压、显示其中的页面；再次打开用存下的文件；按状态给申请解读或茶饮保健 */
public class PhysicalExaminationDetail1ActivityTest extends AppHarness {

	/**
	 * The zip URL ends in "tj1001", which names both the saved zip and the folder its index.html
	 * is unpacked into.
	 */
	private PhysicalExaminationDetail1Activity open(String status) {
		return Robolectric.buildActivity(PhysicalExaminationDetail1Activity.class, new Intent()
				.putExtra("title", "体检报告").putExtra("_id", "r1").putExtra("tz", "气虚体质").putExtra("status", status)
				.putExtra("zipUrl", OthersUtils.getNetConfigProperties().getProperty("base_url") + "tj1001")).setup().get();
	}

	private static String shown(PhysicalExaminationDetail1Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.wv_webView)).getLastLoadedUrl();
	}

	@Test
	public void downloadsUnzipsShowsThenReusesFile() throws Exception {
		final PhysicalExaminationDetail1Activity first = open("new");
		final String page = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/zjtr_client/zip/tj1001/index.html";
		// Download and unzip run asynchronously, so the test waits until the WebView's last loaded
		// URL is the unpacked page.
		waitUntil(() -> page.equals(shown(first)));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "zjtr_client/zip/tj1001.zip").isFile());
		// With status "new" the second button must be hidden.
		assertEquals(View.GONE, first.findViewById(R.id.bt_right2).getVisibility());
		first.findViewById(R.id.bt_right).performClick();// 申请解读
		Intent apply = nextStarted();
		assertEquals(ApplyForAnalyzeActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("r1", apply.getStringExtra("_id"));
		assertEquals("气虚体质", apply.getStringExtra("tz"));

		server.stop();// 第二次打开不再下载
		PhysicalExaminationDetail1Activity second = open("read");
		// There is no wait here: the page must already be loaded when setup returns, from the
		// files the first open left behind.
		assertEquals(page, shown(second));
		assertEquals(View.GONE, second.findViewById(R.id.bt_right).getVisibility());
		second.findViewById(R.id.bt_right2).performClick();// 茶饮保健
		Intent tea = nextStarted();
		assertEquals(HotspotActivity.class.getName(), tea.getComponent().getClassName());
		// The tea screen receives its topic through the "tlfx" extra.
		assertEquals("茶饮保健", tea.getStringExtra("tlfx"));
	}

	@Test
	public void failedDownloadClosesProgress() throws Exception {
		server.stop();
		final PhysicalExaminationDetail1Activity activity = open("new");
		// Both conditions must hold in the same wait: the failure toast and no fragment left under
		// the empty tag.
		waitUntil(() -> "获取数据失败".equals(toast()) && activity.fm.findFragmentByTag("") == null);// 进度框已关
	}
}
