/*
 * Writes debug-level log lines only when BuildConfig.DEBUG is true, so release builds drop every
 * message.
 */
package com.pelbetia.utils;

import android.util.Log;

import zjtr.client.android.BuildConfig;

/**
 * 日志：只在调试版本（BuildConfig.DEBUG）输出
 */
public class LogUtils {

	public static void log(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
