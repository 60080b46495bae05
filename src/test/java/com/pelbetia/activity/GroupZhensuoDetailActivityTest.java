/*
 * Opens GroupZhensuoDetailActivity with a title and a GroupExpertInfo, then reads the URL its
 * WebView last loaded. page() asserts that the URL is under the configured base_url, fetches it
 * and returns the whole body. The test thereby checks which of two pages a title selects. A title
 * containing both keywords follows the first rule.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.pelbetia.info.GroupExpertInfo;
import com.pelbetia.utils.OthersUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 诊所页：标题含"诊所"载入机构简介，含"特色"载入特色页 */
public class GroupZhensuoDetailActivityTest extends AppHarness {

	private String page(String title) throws Exception {
		GroupExpertInfo info = new GroupExpertInfo();
		info.uuid = "g2";
		GroupZhensuoDetailActivity activity = Robolectric.buildActivity(GroupZhensuoDetailActivity.class,
				new Intent().putExtra("title", title).putExtra("info", info)).setup().get();
		String url = shadowOf((WebView) activity.findViewById(R.id.wv)).getLastLoadedUrl();
		// The URL must start with base_url from the network config properties; the URL is included
		// in the failure message.
		assertTrue(url, url.startsWith(OthersUtils.getNetConfigProperties().getProperty("base_url")));
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes the whole stream a single token, so next() returns the entire
			// page.
			return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		}
	}

	@Test
	public void loadsBriefOrSkillPage() throws Exception {
		assertTrue(page("诊所简介").contains("同济国医馆创建于1998年"));
		assertTrue(page("诊所特色").contains("同济国医馆创建于1998年"));// "诊所"先于"特色"
		assertTrue(page("特色服务").contains("同济国医馆的特色：膏方调理"));
	}
}
