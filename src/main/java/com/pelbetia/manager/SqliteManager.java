/*
 * Single app-wide SQLiteOpenHelper over tizhi.db. On first open it builds its tables and data from
 * an asset script, and afterwards it serves constitution questions and scores, plans, solar terms,
 * cached doctors and pushes. Questions are read in order and numbered per constitution. Answers
 * are written back by question id, then summed or counted per constitution, or per cold/heat side,
 * to give results. Solar-term rows supply yearly date ranges and one announced marker. Each query
 * closes its cursor before returning, and single-value lookups go through queryString, which
 * yields null when no row matches.
 */
package com.pelbetia.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelbetia.info.AskDoctorExpertInfo;
import com.pelbetia.info.HealthPlanQuestionInfo;
import com.pelbetia.info.PushBroadcastInfo;
import com.pelbetia.info.PushInfo;
import com.pelbetia.info.TiZhiZiCeInfo;
import com.pelbetia.info.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库：体质与题目、养生方案、节气、医生缓存、推送。
 * 表结构和数据在 assets/tizhi.sql 中，建库时逐条执行。
 */
public class SqliteManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "tizhi.db";

	/**
	 * onCreate runs only when no database file exists yet, so script changes reach installed
	 * copies only through a version bump handled in onUpgrade.
	 */
	private static final int DB_VERSION = 1;

	/** 建库脚本，每行一条语句，以分号结尾 **/
	private static final String SQL_FILE = "tizhi.sql";

	/** 三分钟寒热测试题的体质号 **/
	private static final int TIZHI_THREE = 12;

	/**
	 * Holds the application context, so the helper does not keep an activity alive.
	 */
	private static SqliteManager mInstance;

	private Context mContext;

	private SqliteManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/**
	 * Synchronized so that two threads cannot both create an instance.
	 */
	public static synchronized SqliteManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SqliteManager(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(SQL_FILE), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Only whole lines that are blank or start with -- are skipped; text after a
				// statement on the same line is kept.
				if (line.length() == 0 || line.startsWith("--")) {
					continue;
				}
				sb.append(line).append('\n');
				// A statement may span several lines: lines are collected until one ends with ';',
				// then run as one statement. For example, "CREATE TABLE t (" followed by "id
				// INTEGER);" becomes a single execSQL call.
				if (line.endsWith(";")) {
					db.execSQL(sb.toString());
					sb.setLength(0);
				}
			}
			reader.close();
		} catch (IOException e) {
			// 没有脚本就没有数据，建库失败
			throw new IllegalStateException("无法读取 " + SQL_FILE, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第 1 版
	}

	/**
	 * 体质名称，没有该体质时为空串
	 */
	public String getTizhiValueById(int id) {
		String value = queryString("SELECT name FROM tizhi WHERE id = ?", String.valueOf(id));
		return value == null ? "" : value;
	}

	/**
	 * 体质的五项描述，没有该体质时为 null
	 */
	public TiZhiZiCeInfo getTizhiZiCeInfo(int id) {
		TiZhiZiCeInfo info = null;
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT xingtitezheng, xinlitezheng, changjianbiaoxian, shiyingnengli, fabingqingxiang FROM tizhi WHERE id = ?",
				new String[] { String.valueOf(id) });
		if (cursor.moveToFirst()) {
			info = new TiZhiZiCeInfo();
			info.xingtitezheng = cursor.getString(0);
			info.xinlitezheng = cursor.getString(1);
			info.changjianbiaoxian = cursor.getString(2);
			info.shiyingnengli = cursor.getString(3);
			info.fabingqingxiang = cursor.getString(4);
		}
		cursor.close();
		return info;
	}

	/**
	 * 题目：flag 0 为体质 1-9 全部，1-9 为该体质，98 为三分钟寒热测试；只取 sex 适用的题。
	 * position 为题目在所属体质（本次列表）中的序号，从 0 起；答案从未答开始。
	 */
	public List<HealthPlanQuestionInfo> getTizhiQuestionAll(int flag, String sex) {
		// Maps flag to an inclusive tizhi range: 0 gives 1 to 9, 98 gives 12 to 12, and any other
		// value, for example 3, gives 3 to 3.
		int from = flag;
		int to = flag;
		if (flag == 0) {
			from = 1;
			to = 9;
		} else if (flag == 98) {
			from = TIZHI_THREE;
			to = TIZHI_THREE;
		}
		List<HealthPlanQuestionInfo> list = new ArrayList<HealthPlanQuestionInfo>();
		// Rows marked 'all' are taken for any sex. Ordering by tizhi, then id, keeps each
		// constitution's questions together.
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT id, tizhi, question FROM question WHERE tizhi BETWEEN ? AND ? AND (sex = 'all' OR sex = ?) ORDER BY tizhi, id",
				new String[] { String.valueOf(from), String.valueOf(to), sex });
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			HealthPlanQuestionInfo info = new HealthPlanQuestionInfo();
			info.id = cursor.getInt(0);
			info.tizhi = cursor.getInt(1);
			info.question = cursor.getString(2);
			// Numbers the questions within each tizhi: rows with tizhi 1, 1, 2 get positions 0, 1,
			// 0.
			Integer count = counts.get(info.tizhi);
			info.position = count == null ? 0 : count;
			counts.put(info.tizhi, info.position + 1);
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * 每个体质一个全 0 的答案数组，长度为该体质的题数
	 */
	public Map<Integer, int[]> getTizhiQuestionMap(List<HealthPlanQuestionInfo> list) {
		// Counts the questions per tizhi, then allocates zeroed arrays of that length. For
		// example, eight questions of tizhi 1 and seven of tizhi 2 give {1: int[8], 2: int[7]}; an
		// empty list gives an empty map.
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (HealthPlanQuestionInfo info : list) {
			Integer count = counts.get(info.tizhi);
			counts.put(info.tizhi, count == null ? 1 : count + 1);
		}
		Map<Integer, int[]> map = new HashMap<Integer, int[]>();
		for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
			map.put(entry.getKey(), new int[entry.getValue()]);
		}
		return map;
	}

	/**
	 * 保存一道题的答案 1-5
	 */
	public void updateAnswer(int id, int answer) {
		getWritableDatabase().execSQL("UPDATE question SET answer = ? WHERE id = ?", new Object[] { answer, id });
	}

	/**
	 * 清除体质 1-9 保存的答案
	 */
	public void restorData() {
		// The three-minute test's tizhi 12 is left alone, so the two tests are reset separately.
		getWritableDatabase().execSQL("UPDATE question SET answer = 0 WHERE tizhi BETWEEN 1 AND 9");
	}

	/**
	 * 清除三分钟寒热测试保存的答案
	 */
	public void restorData2() {
		getWritableDatabase().execSQL("UPDATE question SET answer = 0 WHERE tizhi = ?", new Object[] { TIZHI_THREE });
	}

	/**
	 * {已答题数, 答案之和}
	 */
	public int[] getScoreByTizhi(int tizhi) {
		// Unanswered rows (0) count toward neither value: answers 3, 0, 5 give {2, 8}.
		int[] arr = new int[2];
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT COUNT(*), SUM(answer) FROM question WHERE tizhi = ? AND answer > 0",
				new String[] { String.valueOf(tizhi) });
		if (cursor.moveToFirst()) {
			arr[0] = cursor.getInt(0);
			arr[1] = cursor.getInt(1);
		}
		cursor.close();
		return arr;
	}

	/**
	 * 寒、热两类题各自的答案之和，"寒:热"
	 */
	public String getScore2(int tizhi) {
		int cold = 0;
		int heat = 0;
		// Sums per side column; sides other than cold and heat are ignored. For example, cold
		// answers 4 and 2 with a heat answer 3 give "6:3".
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT side, SUM(answer) FROM question WHERE tizhi = ? GROUP BY side",
				new String[] { String.valueOf(tizhi) });
		while (cursor.moveToNext()) {
			if ("cold".equals(cursor.getString(0))) {
				cold = cursor.getInt(1);
			} else if ("heat".equals(cursor.getString(0))) {
				heat = cursor.getInt(1);
			}
		}
		cursor.close();
		return cold + ":" + heat;
	}

	/**
	 * 寒、热、两边都不是（答"没有""很少"）的答案个数；"有时"及以上算作该题一边
	 */
	private int[] getSideCount(int tizhi) {
		int[] arr = new int[3];
		// Answers below 3, unanswered 0 included, are grouped as 'none'. Cold 4, heat 1 and cold 0
		// give {1, 0, 2}.
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT CASE WHEN answer < 3 THEN 'none' ELSE side END AS s, COUNT(*) FROM question WHERE tizhi = ? GROUP BY s",
				new String[] { String.valueOf(tizhi) });
		while (cursor.moveToNext()) {
			String side = cursor.getString(0);
			if ("cold".equals(side)) {
				arr[0] = cursor.getInt(1);
			} else if ("heat".equals(side)) {
				arr[1] = cursor.getInt(1);
			} else {
				arr[2] = cursor.getInt(1);
			}
		}
		cursor.close();
		return arr;
	}

	/**
	 * 寒热倾向：偏寒的答案多为偏寒，偏热的多为偏热，一样多为寒热平和
	 */
	public String getResultByTizhi2(int tizhi) {
		int[] arr = getSideCount(tizhi);
		// A tie, including 0 against 0, is neutral.
		if (arr[0] > arr[1]) {
			return "偏寒";
		} else if (arr[1] > arr[0]) {
			return "偏热";
		}
		return "寒热平和";
	}

	/**
	 * 落在倾向一边的答案个数（寒热平和时为两边都不是的个数）
	 */
	public int getScorethree2(int tizhi) {
		// {3, 1, 4} gives 3; the tie {2, 2, 4} gives 4.
		int[] arr = getSideCount(tizhi);
		if (arr[0] > arr[1]) {
			return arr[0];
		} else if (arr[1] > arr[0]) {
			return arr[1];
		}
		return arr[2];
	}

	/**
	 * 体质的方案：page 1 养生计划，2 医生计划；没有时为空串
	 */
	public String getPlanByTizhi(String tizhi, int page) {
		// The constitution is passed by name and joined to its id in the tizhi table.
		String value = queryString(
				"SELECT p.content FROM plan p JOIN tizhi t ON p.tizhi = t.id WHERE t.name = ? AND p.page = ?", tizhi,
				String.valueOf(page));
		return value == null ? "" : value;
	}

	/**
	 * 今年 24 个节气的 [开始, 下一个节气开始) 毫秒；在今年小寒之前时取上一年的（冬至跨到今年）
	 */
	public List<long[]> getSolarTermRanges() {
		List<int[]> dates = new ArrayList<int[]>();
		// Stored months are 1-based; getTime turns them into Calendar's 0-based months.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT month, day FROM solar_terms ORDER BY id", null);
		while (cursor.moveToNext()) {
			dates.add(new int[] { cursor.getInt(0), cursor.getInt(1) });
		}
		cursor.close();
		List<long[]> list = new ArrayList<long[]>();
		long now = System.currentTimeMillis();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Before this year's first term, for example on 3 January when the first term is 5
		// January, the previous year's ranges are used; their last range then covers today.
		if (now < getTime(year, dates.get(0))) {
			year--;
		}
		for (int i = 0; i < dates.size(); i++) {
			long start = getTime(year, dates.get(i));
			// The last term's range ends at the first term of the following year.
			long end = i + 1 < dates.size() ? getTime(year, dates.get(i + 1)) : getTime(year + 1, dates.get(0));
			list.add(new long[] { start, end });
		}
		return list;
	}

	private long getTime(int year, int[] date) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields, so each boundary is local midnight of that date.
		calendar.clear();
		calendar.set(year, date[0] - 1, date[1]);
		return calendar.getTimeInMillis();
	}

	/**
	 * 节气拼音，如 XIAOHAN
	 */
	public String getJieqiById(int id) {
		return queryString("SELECT pinyin FROM solar_terms WHERE id = ?", String.valueOf(id));
	}

	/**
	 * 节气中文名，如 小寒
	 */
	public String getJieqiNameById(int id) {
		return queryString("SELECT name FROM solar_terms WHERE id = ?", String.valueOf(id));
	}

	/**
	 * 记下最后一次提醒的节气
	 */
	public void updateJieQi(String pinyin) {
		// One statement marks the rows with this pinyin and unmarks all others.
		getWritableDatabase().execSQL(
				"UPDATE solar_terms SET announced = CASE WHEN pinyin = ? THEN 1 ELSE 0 END", new Object[] { pinyin });
	}

	/**
	 * 最后一次提醒的节气拼音，没有时为 null
	 */
	public String getLastJieQi() {
		return queryString("SELECT pinyin FROM solar_terms WHERE announced = 1");
	}

	/**
	 * 本地保存的用户资料，没有时为 null
	 */
	public UserInfo getUserInfo(String uuid) {
		UserInfo info = null;
		Cursor cursor = getReadableDatabase().rawQuery("SELECT sex FROM users WHERE uuid = ?", new String[] { uuid });
		if (cursor.moveToFirst()) {
			info = new UserInfo();
			info.sex = cursor.getString(0);
		}
		cursor.close();
		return info;
	}

	public void insert_doctor(AskDoctorExpertInfo info) {
		// Doctors are cached under their own name, and groups under their organisation name;
		// replace() overwrites a row that conflicts with a table constraint.
		replaceDoctor(info.uuid, info.name, info.photo);
	}

	/**
	 * 机构以机构名作为 name 保存
	 */
	public void insert_group(AskDoctorExpertInfo info) {
		replaceDoctor(info.uuid, info.orgnization, info.photo);
	}

	private void replaceDoctor(String uid, String name, String photo) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("name", name);
		values.put("photo", photo);
		getWritableDatabase().replace("doctor", null, values);
	}

	/**
	 * 缓存的医生或机构，没有时为 null
	 */
	public AskDoctorExpertInfo getDoctorInfoByUid(String uid) {
		AskDoctorExpertInfo info = null;
		Cursor cursor = getReadableDatabase().rawQuery("SELECT uid, name, photo FROM doctor WHERE uid = ?",
				new String[] { uid });
		if (cursor.moveToFirst()) {
			info = new AskDoctorExpertInfo();
			info.uuid = cursor.getString(0);
			info.name = cursor.getString(1);
			info.photo = cursor.getString(2);
		}
		cursor.close();
		return info;
	}

	/**
	 * 缓存的头像，没有时为 null
	 */
	public String get_doctor_photo(String uid) {
		return queryString("SELECT photo FROM doctor WHERE uid = ?", uid);
	}

	public void insertMsgPush(PushInfo info) {
		ContentValues values = new ContentValues();
		values.put("msgid", info.msgid);
		values.put("type", info.type);
		values.put("content", info.content);
		// ct is the device clock at the time of insertion.
		values.put("ct", System.currentTimeMillis());
		getWritableDatabase().insert("push_msg", null, values);
	}

	public void insertBroadcast(PushBroadcastInfo info) {
		ContentValues values = new ContentValues();
		values.put("bid", info.bid);
		values.put("title", info.title);
		values.put("ct", System.currentTimeMillis());
		getWritableDatabase().insert("push_broadcast", null, values);
	}

	/**
	 * 该提问的推送标为已读
	 */
	public void updateClickStatus(String msgid) {
		// Marks every stored push for that question.
		getWritableDatabase().execSQL("UPDATE push_msg SET click = 1 WHERE msgid = ?", new Object[] { msgid });
	}

	/**
	 * 第一行第一列的文字，没有时为 null
	 */
	private String queryString(String sql, String... args) {
		// args are bound to the ? placeholders; getLastJieQi passes none.
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}
}
