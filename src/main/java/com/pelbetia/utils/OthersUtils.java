/*
 * Static Android helpers: drawing a QR code bitmap with ZXing, turning compact date strings and
 * millisecond timestamps into Chinese labels, checking phone, e-mail and digit input, converting
 * between dp and pixels, writing prices into TextViews, and running a per-second payment countdown
 * on a TextView. The methods do not depend on each other. The one exception is countDown, which
 * writes the static recLen just before the timer task it builds copies it. Several catch their own
 * exceptions and return an empty string, a default text or a partly built result instead of
 * throwing.
 */
package com.pelbetia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OthersUtils {
	// 定时器使用到的数据
	static int recLen = 0;

	// 二维码生成工具方法
	public static Bitmap CreateTwoDCode(String str, int mWidth, int mHeight)
			throws WriterException {
		// 生成二维矩阵,编码时指定大小
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, mWidth, mHeight);
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int width = matrix.getWidth();
		// Row-major layout: module (x, y) goes to index y * width + x, which matches the stride
		// passed to setPixels below.
		int height = matrix.getHeight();
		// Entries that are never set stay 0, which is fully transparent in ARGB_8888, so only the
		// dark modules are painted.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = Color.BLACK;
				}

			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * The value is formatted as a wall-clock Date in the default time zone, so only minutes and
	 * seconds past the hour appear: 3,725,000 ms (1 h 2 min 5 s) gives "02:05" in a zone whose
	 * offset is whole hours.
	 */
	public static String getTimeCount(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		return sdf.format(new Date(time)); // 分:秒
	}


	public static String getTime(String date, String time) {
		// Drops the first four characters and puts a dash after the next two, so an eight-digit
		// yyyyMMdd string becomes "MM-dd". Input shorter than six characters makes substring
		// throw.
		String months = date.substring(4, date.length());
		months = months.substring(0, 2) + "-" + months.substring(2);
		// The period keyword is matched ignoring case; any other value adds no suffix.
		if ("day".equalsIgnoreCase(time)) {
			months += " 上午";
		} else if ("noon".equalsIgnoreCase(time)) {
			months += " 下午";
		} else if ("evening".equalsIgnoreCase(time)) {
			months += " 晚上";
		}

		return months;
	}


	// 全角转半角
	public static String toDBC(String input) {
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space U+3000, which is mapped to an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms U+FF01 to U+FF5E sit exactly 65248 above ASCII 33 to 126, so
			// subtracting maps them across: 65313 (full-width A) becomes 65 (A).
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}


	/**
	 * Returns "yyyy-MM-dd", a space and the Chinese weekday, then the period label with no space
	 * before it. An unparsable date gives "", and an unknown period leaves just the date and
	 * weekday.
	 */
	public static String getWeekDateTime(String date0, String time0) {
		String time = "";
		Date date;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			date = sdf.parse(date0);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			time = sdf1.format(date);
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				time += " 星期日";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
				time += " 星期一";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
				time += " 星期二";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
				time += " 星期三";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
				time += " 星期四";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
				time += " 星期五";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				time += " 星期六";
			}

			if ("day".equalsIgnoreCase(time0)) {
				time += "上午";
				return time;
			} else if ("noon".equalsIgnoreCase(time0)) {
				time += "下午";
				return time;
			} else if ("evening".equalsIgnoreCase(time0)) {
				time += "晚上";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Works like getWeekDateTime without the period suffix; each early return yields the same
	 * string the final return would.
	 */
	public static String getWeekDateTime2(String date0) {
		String time = "";
		Date date;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			date = sdf.parse(date0);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			time = sdf1.format(date);
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				time += " 星期日";
				return time;
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
				time += " 星期一";
				return time;
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
				time += " 星期二";
				return time;
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
				time += " 星期三";
				return time;
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
				time += " 星期四";
				return time;
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
				time += " 星期五";
				return time;
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				time += " 星期六";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static void countDown(String time, final Activity mActivity,
			final TextView tv) {
		// A non-numeric time makes parseLong throw before any Timer exists, and the empty catch
		// then leaves the view untouched.
		try {
			// Whole seconds from the given millisecond timestamp up to now: a timestamp 90,000 ms
			// in the past gives 90, and a future one gives a negative count.
			recLen = (int) ((Calendar.getInstance().getTimeInMillis() - Long
					.parseLong(time)) / 1000);

			// Each call creates its own Timer. The Timer thread hands every tick to the UI thread,
			// because the TextView may only be changed there.
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				// Each countdown keeps its own copy, so a second one started alongside does not
				// change this one.
				int recLen = OthersUtils.recLen;
				int minutes;
				int seconds;
				private static final int SECONDS_PER_HOUR = 60 * 60;

				private static final int SECONDS = 60;

				@Override
				public void run() {
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The count is decremented before any test, so from 90 the first tick
							// shows 89, which is 1 minute and 29 seconds: "请在01分29秒内支付".
							recLen--;
							minutes = recLen / SECONDS;
							seconds = recLen % SECONDS;
							// Ticking stops when the activity finishes, when the count hits 0, or
							// when it is negative or above 3600; only 1 to 3600 seconds keep the
							// view visible.
							if (mActivity.isFinishing()) {
								timer.cancel();
							} else if (recLen == 0) {
								tv.setVisibility(View.GONE);
								timer.cancel();
							} else if (recLen > 0 && recLen <= SECONDS) {
								tv.setVisibility(View.VISIBLE);
								// Under a minute only the seconds show, padded to two digits: 7
								// gives "请在07秒内支付".
								tv.setText("请在"
										+ (recLen < 10 ? "0" + recLen : recLen
												+ "") + "秒内支付");
							} else if (recLen > SECONDS && recLen <= SECONDS_PER_HOUR) {
								tv.setVisibility(View.VISIBLE);
								tv.setText("请在"
										+ (minutes < 10 ? "0" + minutes + ""
												: minutes + "")
										+ "分"
										+ (seconds < 10 ? "0" + seconds + ""
												: seconds + "") + "秒内支付");
							} else {
								tv.setVisibility(View.GONE);
								timer.cancel();
							}
						}

					});

				}

			};
			// The first tick comes one second after scheduling, then one per second at a fixed
			// rate.
			timer.scheduleAtFixedRate(task, 1 * 1000, 1 * 1000);

		} catch (Exception e) {

		}

	}

	// 判断输入的是不是手机号
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits, starting with 1 then one of 3, 4, 5, 7 or 8.
		Pattern p = Pattern
				.compile("^[1][34578][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 验证E-mail的合法性
	public static boolean checkEmail(String email) {

		String regex = "\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?";
		return Pattern.matches(regex, email);
	}

	// 判断用户输入的是否是数字
	public static boolean isNumber(String str) {
		// Accepts 1 to 30 ASCII digits and nothing else, so null, "", signs and decimal points all
		// give false.
		return (null != str ? Pattern.matches("[0-9]{1,30}", str)
				: false);
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getWindowHeight(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int Dp2Px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5
		// + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int Px2Dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, which truncates to 3
		// dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static boolean isEquals(String actual, String expected) {
		// Null or empty on either side counts as unequal, even when both sides are empty.
		return TextUtils.isEmpty(actual) || TextUtils.isEmpty(expected) ? false
				: actual.equals(expected);
	}

	public static void setPrice(TextView tv, int price) {
		// Divides by 100 and shows at most two decimals with trailing zeros dropped: 1050 gives
		// "￥10.5" and 1000 gives "￥10".
		float fl = (float) (price / 100.0);
		tv.setText("￥" + new DecimalFormat("#.##").format(fl));
	}
	
	public static void setPrice(TextView tv, double price) {
		float fl = (float) (price / 100.0);
		tv.setText("￥" + new DecimalFormat("#.##").format(fl));
	}

	public static void setPrice(TextView tv, String price) {
		// The string is shown exactly as given, with no division by 100.
		tv.setText("￥" + price);
	}
	
	// 编码转utf8
	public static String toUtf8(String in) {
		// Encoding and decoding use the same charset; "" comes back only when an exception is
		// caught.
		String out = "";
		try {
			byte b[] = in.getBytes("UTF-8");
			out = new String(b, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public static Properties getNetConfigProperties() {
		Properties props = new Properties();
		// The leading slash makes the path absolute on the class path instead of relative to this
		// package.
		InputStream in = OthersUtils.class
				.getResourceAsStream("/assets/agentconfig.properties");
		try {
			// If loading throws IOException, the returned Properties hold whatever was read before
			// the failure, possibly nothing.
			props.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}
	
	/**
	 * 编码参数
	 */
	public static String encodeParams(String param) {
		// "none" is returned only if UTF-8 is reported as unsupported. Otherwise spaces become "+"
		// and reserved characters become %XX escapes.
		String res = "none";
		try {
			res = URLEncoder.encode(param, "UTF-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	
	/**
	 * list转String
	 */
	public static String listToString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		// Joins with commas and no trailing comma: ["a","b","c"] gives "a,b,c", a single item
		// comes back alone, and an empty list gives "".
		if (list.size() == 1) {
			sb.append(list.get(0));
		} else if (list.size() > 1) {
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i));
				if (i != list.size() - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}
}
