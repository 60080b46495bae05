/*
 * Decides whether to show a solar-term reminder. It finds which cached time range contains the
 * current time, looks up that term, and pairs it with the last saved constitution. The caller's
 * list caches the ranges between calls and is refilled in place from the database.
 */
package com.pelbetia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbetia.info.TizhiYangShengInfo;
import com.pelbetia.manager.SPManager;
import com.pelbetia.manager.SqliteManager;

import java.util.List;

/**
 * 节气提醒
 */
public class SolarTermsUtils {

	/**
	 * 新节气开始了（与最后一次提醒的不同）且保存过最后一次的体质时，返回该节气和体质，否则为 null。
	 * list 为调用方保存的节气时间段，空的或已过完时从数据库重新取。
	 */
	public static TizhiYangShengInfo getJieqi(List<long[]> list, Context context) {
		SqliteManager sqliteManager = SqliteManager.getInstance(context);
		long now = System.currentTimeMillis();
		// The cache is refilled when it is empty or when the current time has passed the end of
		// the last range.
		if (list.isEmpty() || now >= list.get(list.size() - 1)[1]) {
			list.clear();
			list.addAll(sqliteManager.getSolarTermRanges());
		}
		int id = 0;
		for (int i = 0; i < list.size(); i++) {
			// Each range includes its start and excludes its end.
			if (now >= list.get(i)[0] && now < list.get(i)[1]) {
				// Ids start at 1: index 0 maps to id 1, which leaves 0 free to mean no current
				// term.
				id = i + 1;
				break;
			}
		}
		if (id == 0) {
			return null;
		}
		String pinyin = sqliteManager.getJieqiById(id);
		// If the term matches the last reminded one, ignoring case, it has already been shown.
		if (pinyin.equalsIgnoreCase(sqliteManager.getLastJieQi())) {
			return null;
		}
		SharedPreferences prefrences = context.getSharedPreferences(SPManager.sp_name, Context.MODE_PRIVATE);
		// 0 is the default, so if no constitution was ever saved, no reminder is shown.
		int tizhiId = SPManager.getInt(prefrences, SPManager.sp_last_tizhi, 0);
		if (tizhiId == 0) {
			return null;
		}
		TizhiYangShengInfo info = new TizhiYangShengInfo();
		info.jieqiPinYin = pinyin;
		info.jieqi = sqliteManager.getJieqiNameById(id);
		info.tizhi = sqliteManager.getTizhiValueById(tizhiId);
		return info;
	}
}
