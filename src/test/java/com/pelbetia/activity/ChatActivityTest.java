/*
 * Drives ChatActivity under Robolectric against the harness's server. open logs in, creates a real
 * ChatService and registers its binder, launches the activity, finds the header in its own window
 * and waits for the expected number of rows. Helpers read rows through the adapter, where one
 * extra item sits at each end of the list, and post() plays the doctor's side by sending forms
 * straight to the server. The tests check both the screen and what the server stored.
 */
package com.pelbetia.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbetia.info.ChatInfo;
import com.pelbetia.service.ChatService;
import com.pelbetia.utils.OthersUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 和医生聊天：提问头、回复和下拉取更早的、发送、ChatService 送来的医生回复、关闭提问 → 评价、已关闭的 E0200012 */
public class ChatActivityTest extends AppHarness {

	private ChatService service;
	private ActivityController<ChatActivity> controller;
	private ChatActivity a;
	private View header;
	private ListView list;

	/** 轮询线程没有登录时只是等待 */
	@After
	public void logout() {
		prefs().edit().clear().commit();
	}

	/** 以 u1 登录打开提问；ChatService 由宿主建好，绑定时交出它的 Binder */
	private void open(String msgId, boolean group, int count) throws Exception {
		login("u1");
		// The service is built directly so the test keeps a handle to it and can call
		// onStartCommand on it later.
		service = Robolectric.buildService(ChatService.class).create().get();
		// Registering this binder makes the activity's bindService connect to the same instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class), service.onBind(null));
		controller = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
				.putExtra("msgId", msgId).putExtra("isGroup", group).putExtra("jumpFlag", 0)).setup();
		a = controller.get();
		// The header is added through the window manager, not to the activity's layout, so it is
		// found as the view that contains bt_right1.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews())
			if (v.findViewById(R.id.bt_right1) != null)
				header = v;
		list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// count is the number of reply rows expected for msgId once the background load finishes.
		waitUntil(() -> rows() == count);
	}

	private int rows() {
		// Subtracting 2 drops the extra item at each end; this is also why row(i) reads position i
		// + 1.
		return list.getCount() - 2;
	}

	private ChatInfo row(int i) {
		return (ChatInfo) list.getItemAtPosition(i + 1);
	}

	/** 这一行显示在左边（医生一方）的话，不在左边为 null */
	private String left(int i) {
		// getView builds a new row with no convertView, so the visibility reflects only this item.
		TextView v = (TextView) list.getAdapter().getView(i + 1, null, list).findViewById(R.id.tv_chat_left);
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
	}

	private String text(int id) {
		return ((TextView) header.findViewById(id)).getText().toString();
	}

	private void send(String text) {
		((EditText) a.findViewById(R.id.et_send)).setText(text);
		a.findViewById(R.id.bt_send).performClick();
	}

	/** 别人（医生一方）向服务器发的 POST */
	private void post(String path, String form) throws Exception {
		// base_url comes from the app's network configuration, so these posts reach the same
		// server the activity talks to.
		HttpURLConnection c = (HttpURLConnection) new URL(OthersUtils.getNetConfigProperties().getProperty("base_url") + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// Any body containing a "result" field counts as accepted; "\\A" makes Scanner return the
		// whole body as one token.
		assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"result\""));
	}

	@Test
	public void chatsWithTheDoctorAndClosesTheQuestion() throws Exception {
		// Question m1 starts with 10 replies.
		open("m1", false, 10);
		assertEquals("气虚体质\n最近总是乏力，稍微活动就出汗，吃饭也不香，请问该如何调理？", text(R.id.tv_chat_header_top));
		// The title is filled in asynchronously, hence the wait.
		waitUntil(() -> "王建国".equals(text(R.id.tv_title1)));
		assertEquals("大概两个月了。", row(0).content);
		assertEquals("可以，坚持两周后再来反馈。", left(9));

		// 下拉：比第一行更早的两条放到前面
		((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).onRefreshingStart();
		// Two older replies bring the total to 12, and the former first row moves to index 2.
		waitUntil(() -> rows() == 12);
		assertEquals("医生您好，我最近总觉得累。", row(0).content);
		assertEquals("大概两个月了。", row(2).content);

		send("好的，我试试。");
		// The sent text appears locally at once, as the last row.
		assertEquals("好的，我试试。", row(12).content);
		// The store starts with 25 comments, so 26 means exactly one was saved, at index 25.
		waitUntil(() -> server.stored("comments").size() == 26);
		Map<String, Object> sent = server.stored("comments").get(25);
		assertEquals("u1 m1 好的，我试试。", sent.get("uid") + " " + sent.get("msgid") + " " + sent.get("content"));

		// 医生的回复经 ChatService 送到界面（活动启动服务时给的 msgid 和 flag 3）
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		// The form body is sent as-is, so the values must already be URL-encoded.
		post("comment", "uid=d1&msgid=m1&c=%E4%B8%8D%E5%AE%A2%E6%B0%94");
		// The new row can come only from the service, because the reply was posted outside the
		// activity.
		waitUntil(() -> rows() == 14);
		assertEquals("不客气", left(13));
		// 别的提问的回复只发通知
		post("comment", "uid=d1&msgid=m5&c=ok");
		// A reply for a different question raises one notification and leaves the list at 14 rows.
		waitUntil(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
		assertEquals(14, rows());

		Button close = (Button) header.findViewById(R.id.bt_right1);
		assertEquals("关闭提问", close.getText().toString());
		close.performClick();
		// Closing asks for confirmation; only alert_ok sends the close.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
		// contentEquals compares against the CharSequence directly.
		waitUntil(() -> "评价".contentEquals(close.getText()));
		assertEquals("问题已关闭", toast());
		// Once the question is closed, the input bar is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.ll_chat).getVisibility());
		// The closed flag is stored on the first message record.
		assertEquals("true", server.stored("messages").get(0).get("closed"));
		// The same button now opens CommentActivity, with the question passed in the info extra.
		close.performClick();
		Intent rate = nextStarted();
		assertEquals(CommentActivity.class.getName(), rate.getComponent().getClassName());
		assertTrue(rate.hasExtra("info"));
	}

	/** 错误与分支：医生关闭后发送得 E0200012（提示、撤回本地一行、服务器不存），打开已关闭或已评价的提问 */
	@Test
	public void closedQuestionRefusesComments() throws Exception {
		open("m1", false, 10);
		// The doctor closes m1 on the server while the activity still shows it as open.
		post("message/close", "uid=d1&msgid=m1");
		send("还在吗？");
		// The local row appears before the server answers.
		assertEquals(11, rows());
		// The E0200012 reply removes that row again, back to 10.
		waitUntil(() -> rows() == 10);
		assertEquals("医生已经关闭该问题", toast());
		// Still 25, so the server kept nothing.
		assertEquals(25, server.stored("comments").size());

		// 打开已关闭的提问：没有输入框，未评价时可评价，已评价的没有按钮
		controller.pause().stop().destroy();
		// m2 is closed but not yet rated and has 3 replies.
		open("m2", false, 3);
		assertEquals(View.GONE, a.findViewById(R.id.ll_chat).getVisibility());
		// 没有取得焦点的输入框时滑动列表
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		// A closed, unrated question offers rating through the header button.
		assertEquals("评价", text(R.id.bt_right1));
		controller.pause().stop().destroy();
		// m4 is already rated, so the header button is hidden.
		open("m4", false, 2);
		assertEquals(View.GONE, header.findViewById(R.id.bt_right1).getVisibility());
	}

	/** 群组提问（isGroup）：group/ 的提问、回复、发送和关闭，机构名作标题，机构的话在左边 */
	@Test
	public void groupQuestionTakesTheGroupPaths() throws Exception {
		// isGroup is true, and m3 has 4 rows.
		open("m3", true, 4);
		waitUntil(() -> "仁和中医诊所".equals(text(R.id.tv_title1)));
		assertEquals("小儿推拿一周两到三次即可。", left(1));
		// Row 2 is the user's own message, so it is not on the left.
		assertEquals(null, left(2));
		send("好的");
		waitUntil(() -> server.stored("comments").size() == 26);
		// The comment was stored under m3 through the group send path.
		assertEquals("m3", server.stored("comments").get(25).get("msgid"));
		header.findViewById(R.id.bt_right1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
		waitUntil(() -> "评价".equals(text(R.id.bt_right1)));
		// The closed flag lands on the third stored message.
		assertEquals("true", server.stored("messages").get(2).get("closed"));
	}

	/** 通知再打开（jumpFlag 1）另一提问：列表换成它的回复，不与旧的混在一起 */
	@Test
	public void reopenedFromNotificationReloadsTheList() throws Exception {
		open("m1", false, 10);
		// 新的 Intent 前后，界面先暂停再恢复
		controller.pause().newIntent(new Intent(app, ChatActivity.class).putExtra("msgId", "m4").putExtra("jumpFlag", 1)).resume();
		// Waits until the last row is m4's final reply.
		waitUntil(() -> rows() > 0 && "睡前用热水泡脚，少看手机。".equals(row(rows() - 1).content));
		// The extra idle time gives any late m1 rows a chance to arrive, so the count below also
		// proves none were mixed in.
		idle(500);
		// Only m4's two replies remain.
		assertEquals(2, rows());
		assertEquals("晚上总是醒。", row(0).content);
	}

	/** 提问没有取到时下拉：再取一次提问 */
	@Test
	public void pullWithoutTheQuestionAsksForItAgain() throws Exception {
		// m6 cannot be loaded, so the list stays empty.
		open("m6", false, 0);
		waitUntil(() -> "获取数据错误".equals(toast()));
		((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).onRefreshingStart();
		// A second toast shows that the pull asked for the question again and failed again.
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
	}
}
