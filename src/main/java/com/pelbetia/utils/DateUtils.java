/*
 * Returns today's date as a string by delegating to TimeUtils.getDate.
 */
package com.pelbetia.utils;

/**
 * 日期
 */
public class DateUtils {

	/**
	 * 今天的日期，如 2016-03-20
	 */
	public static String getSplashImgTime() {
		return TimeUtils.getDate();
	}
}
