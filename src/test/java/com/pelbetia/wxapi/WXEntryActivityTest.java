/*
 * Builds WXEntryActivity through setup() with no extras and expects it to be finishing once
 * setup() returns.
 */
package com.pelbetia.wxapi;

import org.junit.Test;
import org.robolectric.Robolectric;

import zjtr.client.android.AppHarness;

import static org.junit.Assert.*;

/** 微信回调：启动后即结束 */
public class WXEntryActivityTest extends AppHarness {

	@Test
	public void startsAndFinishes() {
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
