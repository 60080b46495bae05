/*
 * Drives ChatService under Robolectric against the StubServer started by AppHarness, and checks
 * what its polling produces. The first test expects eleven notifications in id order, each with a
 * fixed title, text and content intent. It also expects rows in push_msg and push_broadcast and
 * three broadcast intents. The second test expects a session error to remove the login keys but
 * keep the saved user name. The third expects every thread started by create() to end after
 * destroy(). Each test logs in through prefs(), and the @After method wipes those prefs before the
 * next test.
 */
package com.pelbetia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelbetia.activity.ChatActivity;
import com.pelbetia.manager.SPManager;
import com.pelbetia.manager.SqliteManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import zjtr.client.android.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 推送：轮询 chk_message，存下回复和广播，逐类发通知；会话出错时清除登录 */
public class ChatServiceTest extends AppHarness {

	/** 轮询线程没有登录时只是等待，不会去取下一个测试的推送 */
	@After
	public void logout() {
		// clear() removes the keys written by login() and any keys a test added itself, such as
		// sp_last_tizhi. commit() writes synchronously, so the cleared state is in place before
		// the next test builds its service.
		prefs().edit().clear().commit();
	}

	/**
	 * Returns the first column of the first row as a string, or null when the query returns no
	 * row. The cursor is closed before returning.
	 */
	private static String one(SQLiteDatabase db, String sql, String... args) {
		Cursor c = db.rawQuery(sql, args);
		String r = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return r;
	}

	@Test
	public void storesPushesAndNotifiesEachKind() throws Exception {
		login("u2");
		// The plan notification checked below is expected to carry "阳虚体质" in its intent, and this
		// stored value is the only input the test gives for it.
		prefs().edit().putInt(SPManager.sp_last_tizhi, 2).commit();
		Robolectric.buildService(ChatService.class).create();
		final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// waitUntil idles the main looper between checks, so whatever the polling thread posts
		// gets delivered while the count climbs to eleven.
		waitUntil(() -> nm.size() == 11);

		// 当前节气：表里日期不晚于今天的最后一个，今年小寒之前为冬至
		SQLiteDatabase db = SqliteManager.getInstance(app).getReadableDatabase();
		Calendar now = Calendar.getInstance();
		// The boolean in ORDER BY is 1 for terms dated on or before today and 0 otherwise, so DESC
		// puts those first and id DESC picks the latest of them. For example, on 5 January the
		// argument is 105. If no row has month*100+day <= 105, every row sorts as 0 and the
		// highest id wins.
		String term = one(db, "SELECT name FROM solar_terms ORDER BY (month * 100 + day <= CAST(? AS INTEGER)) DESC, id DESC LIMIT 1",
				String.valueOf((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH)));
		List<String> titles = new ArrayList<String>(), texts = new ArrayList<String>();
		// The ids are read from 1 to 11 in order, so each expected title below is tied to one
		// fixed notification id.
		for (int id = 1; id <= 11; id++) {
			Notification n = nm.getNotification(id);
			titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
			texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		}
		assertEquals(Arrays.asList(term + "节气", "天人中医专家已回复您的提问", "新闻资讯", "我的消息", "灸服务", "商城", "服务卡",
				"会员尊享", "付款提示", "付款提示", "提示信息"), titles);
		assertEquals(Arrays.asList(term + "节气到了，请查看新的养生方案", "建议少食多餐，饭后不要立刻躺下。", "春季养肝正当时",
				"本周六仁和中医诊所义诊", "您的灸服务已使用一次", "您的商品已使用", "您的服务已使用一次", "您的服务已使用一次",
				"您已成功支付99元", "您的VIP服务将于7天后到期", "收到新的报告解读"), texts);
		// getSavedIntent returns the Intent wrapped inside the PendingIntent that was set as
		// contentIntent.
		Intent plan = shadowOf(nm.getNotification(1).contentIntent).getSavedIntent();
		assertEquals("阳虚体质", plan.getStringExtra("tizhi"));
		Intent reply = shadowOf(nm.getNotification(2).contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), reply.getComponent().getClassName());
		// The reply notification for msgid m6 should open ChatActivity with that id. Its jumpFlag
		// is expected to be 1, and isGroup is read with a default of true so that an absent extra
		// would fail the check.
		assertEquals("m6", reply.getStringExtra("msgId"));
		assertEquals(1, reply.getIntExtra("jumpFlag", 0));
		assertFalse(reply.getBooleanExtra("isGroup", true));

		assertEquals("建议少食多餐，饭后不要立刻躺下。", one(db, "SELECT content FROM push_msg WHERE msgid = ?", "m6"));
		assertEquals("本周六仁和中医诊所义诊", one(db, "SELECT title FROM push_broadcast WHERE bid = ?", "b1"));
		// The count covers every broadcast sent through the application during the test, not only
		// those tied to these pushes.
		assertEquals(3, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void sessionErrorClearsTheLogin() throws Exception {
		login("u9");
		// The user name is stored so the test can check that clearing the session leaves this key
		// alone.
		prefs().edit().putString(SPManager.sp_key_login_user, "13800000000").commit();
		Robolectric.buildService(ChatService.class).create();
		// The condition becomes true once login_uuid is gone; the two checks after it then confirm
		// the other login keys.
		waitUntil(() -> !prefs().contains("login_uuid"));
		assertFalse(prefs().getBoolean("login_status", false));
		assertEquals("13800000000", prefs().getString(SPManager.sp_key_login_user, ""));
	}

	@Test
	public void pollingEndsWhenDestroyed() throws Exception {
		// The threads alive before create() are recorded here, so the difference after create()
		// gives exactly the threads started while the service was being created.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServiceController<ChatService> service = Robolectric.buildService(ChatService.class).create();
		List<Thread> started = new ArrayList<Thread>(Thread.getAllStackTraces().keySet());
		started.removeAll(before);
		service.destroy();
		// Passes once every thread started during create() has ended; waitUntil fails the test if
		// any is still alive after 10 s.
		waitUntil(() -> started.stream().noneMatch(Thread::isAlive));
	}
}
