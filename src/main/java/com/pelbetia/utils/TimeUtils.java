/*
 * Converts between millisecond timestamps, Calendar values and date strings in several fixed
 * patterns. The patterns are held in shared static SimpleDateFormat objects that are created once
 * when the class loads and reused by every formatting method. Only date2TimeStamp builds a new
 * formatter on each call, from the pattern it is given. Empty timestamps give an empty string.
 */
package com.pelbetia.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateTimeFormat2 = new SimpleDateFormat("MM-dd HH:mm:ss");
    private static SimpleDateFormat dateTimeFormat3 = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat dateTimeFormat4=new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat dateTimeFormat5=new SimpleDateFormat("yyyyMMdd");

    // 返回当前日期
    public static String getDate() {
        return dateFormat.format(new Date());
    }

    // 比较时间戳大小
    public static int compareData(String compareMilliTime) {
        // Returns 1 when the timestamp is strictly later than now, -1 when it is equal or earlier,
        // and 0 when the text is not a number.
        int result = 0;
        try {
            long milliTime = Long.parseLong(compareMilliTime);
            Calendar cal = Calendar.getInstance();
            long nowTime = cal.getTimeInMillis();
            if (milliTime > nowTime) {
                result = 1;
            } else {
                result = -1;
            }

        } catch (Exception e) {

        }

        return result;
    }

    // 时间戳毫秒转为日期 年月日格式
    public static String millisToDate(String milliTime) {
        String result = "";
        // Null or "" gives "". Any other text must be a decimal long or Long.parseLong throws, and
        // the same holds for the three methods below.
        if (TextUtils.isEmpty(milliTime)) {
            return result;
        }
        long time = Long.parseLong(milliTime);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        result = dateFormat.format(cal.getTime());
        return result;
    }

    // 时间戳毫秒转为日期 年月日时分秒格式
    public static String millisToDateTime(String milliTime) {
        String result = "";
        if (TextUtils.isEmpty(milliTime)) {
            return result;
        }
        long time = Long.parseLong(milliTime);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        result = dateTimeFormat.format(cal.getTime());
        return result;
    }

    // 时间戳毫秒转为日期 月日时分秒格式
    public static String millisToDateTime2(String milliTime) {
        String result = "";
        if (TextUtils.isEmpty(milliTime)) {
            return result;
        }
        long time = Long.parseLong(milliTime);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // MM-dd HH:mm:ss leaves out the year, and HH is the 24-hour clock.
        result = dateTimeFormat2.format(cal.getTime());
        return result;
    }

    // 时间戳毫秒转为日期 月日格式
    public static String millisToDateTime3(String milliTime) {
        String result = "";
        if (TextUtils.isEmpty(milliTime)) {
            return result;
        }
        long time = Long.parseLong(milliTime);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        result = dateTimeFormat3.format(cal.getTime());
        return result;
    }

    // 日期格式字符串转换成时间戳
    public static long date2TimeStamp(String date_str,String format){
        // Stays 0 when the pattern is invalid or the text does not parse. A date-only pattern is
        // read as midnight in the default time zone.
        long time=0l;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
             time = sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;

    }
    // calendar 格式装换成 2016年11月02日
    public static String dateToFormat(Calendar dateTime) {
        // Month and day are zero-padded between the 年, 月 and 日 markers.
        return dateTimeFormat4.format(dateTime.getTime());
    }
    // calendar 格式装换成 20161102
    public static String dateToFormat4(Calendar dateTime) {
        // Eight digits: the year, then the zero-padded month and day.
        return dateTimeFormat5.format(dateTime.getTime());
    }

}
