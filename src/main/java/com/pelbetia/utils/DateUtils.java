package com.pelbetia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期
 */
public class DateUtils {

	/**
	 * 今天的日期，如 2016-03-20
	 */
	public static String getSplashImgTime() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
