/*
 * Exercises SPManager's static helpers on the logged-in preferences. clearLoginInfo must drop the
 * session keys and the last constitution result while keeping the password, the welcome and survey
 * flags, and the server version. putJituanId must append group ids into one comma-joined string.
 * clearRegister must then drop the group list and the password but keep the version.
 */
package com.pelbetia.manager;

import android.content.SharedPreferences;

import org.junit.Test;

import zjtr.client.android.AppHarness;

import static com.pelbetia.manager.SPManager.*;
import static org.junit.Assert.*;

/** SPManager：退出登录时保留账号、欢迎页、问卷状态和版本号，其余清掉；集团 id 用逗号连起来 */
public class SPManagerTest extends AppHarness {

	@Test
	public void clearLoginKeepsAccountAndSurveyStateAndJoinsGroups() {
		login("u1");
		SharedPreferences sp = prefs();
		putString(sp, sp_key_login_pwd, "pw");
		putBoolean(sp, sp_key_welcome, false);
		putBoolean(sp, sp_key_30_submit, false);
		putInt(sp, sp_key_server_version, 7);
		putInt(sp, sp_last_tizhi, 3);
		clearLoginInfo(sp);
		assertFalse(sp.contains(sp_key_login_status) || sp.contains(sp_key_login_uuid) || sp.contains(sp_key_login_sessionkey));
		assertFalse(sp.contains(sp_last_tizhi));
		assertEquals("pw", getString(app, sp_name, sp_key_login_pwd, ""));
		// Both flags were written as false and are read with a default of true, so a false result
		// proves they survived the clear.
		assertFalse(sp.getBoolean(sp_key_welcome, true) || sp.getBoolean(sp_key_30_submit, true));
		assertEquals(7, getInt(sp, sp_key_server_version, 0));

		putJituanId(app, sp, "g1");
		putJituanId(app, sp, "g2");
		// The second id is appended after a comma, in insertion order.
		assertEquals("g1,g2", sp.getString(sp_key_login_jituan, ""));
		removeHistorySp(sp, sp_key_login_jituan);
		new SPManager().clearRegister(sp);
		assertFalse(sp.contains(sp_key_login_jituan) || sp.contains(sp_key_login_pwd));
		// The server version must outlast both clearLoginInfo and clearRegister.
		assertTrue(sp.contains(sp_key_server_version));
	}
}
