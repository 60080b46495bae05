/*
 * Base class for the Robolectric tests. Before each test it nulls the static singletons of
 * ScreenManager and SqliteManager and takes the test Application. It then starts StubServer on the
 * port of base_url, and it stops the server after each test. Helpers write login prefs, step the
 * main looper in real time until a condition holds, and read the latest toast and the next started
 * activity.
 */
package zjtr.client.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelbetia.application.ScreenManager;
import com.pelbetia.manager.SPManager;
import com.pelbetia.manager.SqliteManager;
import com.pelbetia.utils.OthersUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的共同部分：每个测试一个新的替身服务器（base_url 的端口，干净的数据），
 * 单例随每个测试的新 Application 重来，登录状态按登录后留下的偏好设置写入。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected StubServer server;

	protected Application app;

	@Before
	public void startServer() throws Exception {
		// The singletons are cleared before the test touches them, so they are rebuilt around this
		// test's Application instead of keeping an object created for an earlier test.
		reset(ScreenManager.class, "instance");
		reset(SqliteManager.class, "mInstance");
		app = RuntimeEnvironment.getApplication();
		// URL.getPort returns -1 when base_url has no explicit port, so base_url needs one for the
		// server to bind where the app sends requests.
		server = StubServer.start(new URL(OthersUtils.getNetConfigProperties().getProperty("base_url")).getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void reset(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// Passing null as the target works only because the field is static; a missing name throws
		// NoSuchFieldException and fails the setup.
		field.set(null, null);
	}

	/** 登录后留下的偏好设置 */
	protected void login(String uuid) {
		// commit() writes synchronously, so code started right after login() sees the stored
		// state.
		prefs().edit().putBoolean("login_status", true).putString("login_uuid", uuid)
				.putString("login_sessionkey", "sk-" + uuid).commit();
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences(SPManager.sp_name, Context.MODE_PRIVATE);
	}

	/** 让主线程的消息和延时任务往前走，直到条件成立（最多 10 秒） */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, not looper time. Each pass advances the main looper by
		// 100 ms, then sleeps 20 ms so background threads can run. An exception thrown by the
		// condition ends the wait at once.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached in 10 s");
	}

	/** 让主线程走一会儿（等待不该发生的事时用） */
	protected void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected Intent nextStarted() {
		// Removes the returned intent from the application's queue and gives null when nothing was
		// started, so each call sees the next start only once.
		return shadowOf(app).getNextStartedActivity();
	}
}
