package com.pelbetia.wxapi;

import org.junit.Test;
import org.robolectric.Robolectric;

import zjtr.client.android.AppHarness;

import static org.junit.Assert.*;

/** 32 微信回调：启动后即结束（登录的替身） */
public class WXEntryActivityTest extends AppHarness {

	@Test
	public void startsAndFinishes() {
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
