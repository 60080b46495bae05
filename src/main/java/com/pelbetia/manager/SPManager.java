/*
 * Key names for entries in the app's SharedPreferences files, plus static helpers that write
 * single values with a synchronous commit, read them back, and wipe login data. clearLoginInfo
 * keeps a fixed set of values across the wipe. putJituanId reads the old list through a Context
 * from the file named by sp_name but writes through the SharedPreferences it is given. Callers
 * must therefore pass that same file for the list to grow.
 */
package com.pelbetia.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SPManager {

    // 是否有未解决的崩溃日志需要提交处理
    public static final String sp_key_crashhandler = "crash_handler";
    //微信APPID
    public static final String sp_wx_appID = "WX_APP_ID_PLACEHOLDER";
    //微信AppSecret
    public static final String sp_wx_appSecret = "WX_APP_SECRET_PLACEHOLDER";
    //QQ空间分享的AppID
    public static final String sp_qZone_appID = "QZONE_APP_ID_PLACEHOLDER";
    //QQ空间分享的secret
    public static final String sp_qZone_appKey = "QZONE_APP_KEY_PLACEHOLDER";

    /**
     * Name of the main preferences file. It is not final, so getString and putJituanId use
     * whatever value it holds at call time.
     */
    public static String sp_name = "basic_sp";
    /**
     * Name of a second preferences file. No helper here opens it, so callers open it themselves
     * and pass it in.
     */
    public static String sp_history_name = "history_sp";

    // 登录
    public static final String sp_key_login_user = "login_user"; // 用户名
    public static final String sp_key_login_pwd = "login_pwd"; // 密码
    public static final String sp_key_login_sessionkey = "login_sessionkey"; // sessionkey 唯一标示用户身份
    public static final String sp_key_login_apikey = "login_apikey";
    public static final String sp_key_login_token = "login_token";
    public static final String sp_key_login_photo = "login_photo";
    public static final String sp_key_login_uuid = "login_uuid"; // 设备唯一标识符
    public static final String sp_key_login_status = "login_status"; // 0：登录中 | 1:未登录（包括选择时间）
    public static final String sp_key_login_time = "login_time"; // 开始登录时间戳
    public static final String sp_key_login_vip = "login_vip"; // 是否是VIP
    public static final String sp_key_uid_etcm = "uid_etcm"; //中药UID
    public static final String sp_key_safe_code = "safe_code";//安全卡绑定状态
    public static final String sp_key_login_vip_title = "login_vip_title"; //VIP的标题

    public static final String sp_key_login_jituan = "login_jituan"; //登录会员所属集团
    public static final String sp_key_client_version = "client_version";//app版本号
    public static final String sp_key_server_version = "server_version";//app版本号
    public static final String sp_key_welcome = "welcome";//和调用引导界面相关 true用户第一次启动app跳转到引导界面，false直接跳到首页
    public static final String sp_key_guide_img_time = "guide_img_time";//请求SD不同时间段的图片相关key

    /**
     * 复制数据库相关
     */
    public static final String sp_key_copy_database = "copy_database";//重新复制数据库文件
    public static final String sp_key_database_version = "database_version";//数据库的版本

    /**
     * 健康调查问卷状态
     */
    public static final String sp_key_30_health = "health_30_key";
    public static final String sp_key_30_submit = "health_30_submit";//是否提交问卷
    public static final String sp_key_30_age = "health_30_age";//问卷的年龄段
    public static final String sp_key_30_sex = "health_30_sex";//问卷的性别
    public static final String sp_key_30_interest = "health_30_interest";//问卷的兴趣

    public static final String sp_setting_health_counseling = "sp_setting_health_counseling";//设置健康咨询

    public static final String sp_setting_sound = "setting_sound";//设置声音
    /**
     * 体质相关
     */
    public static final String sp_last_tizhi = "last_tizhi_id";//最后一次查看的体质id
    public static final String sp_last_tizhi_name = "last_tizhi_id_name";//最后一次查看的体质name
    /**
     * 历史搜索关键字
     */
    public static final String sp_key_history = "history_json";

    // 存储string类型
    public static void putString(SharedPreferences sp, String key, String value) {
        // commit() writes to disk on the calling thread before returning. Its success flag is
        // ignored, so a failed write goes unnoticed.
        sp.edit().putString(key, value).commit();
    }

    // 存储Int类型
    public static void putInt(SharedPreferences sp, String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    // 存储boolean类型
    public static void putBoolean(SharedPreferences sp, String key, Boolean value) {
        // value is a boxed Boolean that is unboxed for putBoolean, so passing null throws
        // NullPointerException.
        sp.edit().putBoolean(key, value).commit();
    }

    // 取出String类型
    public static String getString(Context context, String spName, String key, String defValue) {
        // The file is opened by name in private mode on each call. Any spName works, not only
        // sp_name, and a missing file or key yields defValue.
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    // 取出int类型
    public static int getInt(SharedPreferences sp, String key, int value) {
        // The third argument is the default returned when the key is absent.
        return sp.getInt(key, value);
    }

    /**
     * Removes one key from whichever SharedPreferences is passed. Nothing restricts it to the
     * history file.
     */
    public static void removeHistorySp(SharedPreferences sp, String key) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key).commit();
    }

    /**
     * Wipes a whole preferences file but keeps the username, password, welcome flag, both version
     * numbers and the two questionnaire flags. Missing keys come back with their defaults, so a
     * file with no welcome key ends up with welcome=true, and one with no client_version ends up
     * with 0.
     */
    public static void clearLoginInfo(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        // 保存用户名密码
        String username = sp.getString(sp_key_login_user, "");
        String password = sp.getString(sp_key_login_pwd, "");
        boolean welcome = sp.getBoolean(sp_key_welcome, true);
        // 保存健康调查问卷状态
        boolean key30 = sp.getBoolean(sp_key_30_health, true);
        boolean submit = sp.getBoolean(sp_key_30_submit, true);
        //保存版本号
        int client_verison = sp.getInt(sp_key_client_version, 0);
        int server_version = sp.getInt(sp_key_server_version, 0);
        // clear() is staged on the same editor as the puts that follow. The first commit wipes the
        // file and restores the username, then each later commit writes back one more kept value.
        editor.clear();
        editor.putString(sp_key_login_user, username).commit();
        editor.putString(sp_key_login_pwd, password).commit();

        editor.putInt(sp_key_client_version, client_verison).commit();
        editor.putInt(sp_key_server_version, server_version).commit();
        editor.putBoolean(sp_key_welcome, welcome).commit();
        //健康调查问卷状态
        editor.putBoolean(sp_key_30_health, key30).commit();
        editor.putBoolean(sp_key_30_submit, submit).commit();
    }

    /**
     * Not static, so it needs an SPManager instance. It removes seven login-related keys and
     * leaves sessionkey, token, photo, status and the other keys in place.
     */
    public void clearRegister(SharedPreferences sp) {
        sp.edit().remove(sp_key_login_time).remove(sp_key_login_apikey)
                .remove(sp_key_login_user).remove(sp_key_login_pwd)
                .remove(sp_key_login_uuid).remove(sp_key_login_vip)
                .remove(sp_key_login_vip_title)
                .commit();
    }


    // 添加集团id
    public static void putJituanId(Context context, SharedPreferences sp, String value) {
        // Builds a comma-separated list of group ids. With "12" stored and value "34", it writes
        // "12,34". An empty or missing entry stores value alone, and duplicates are not filtered,
        // so "12" plus "12" gives "12,12".
        String oldJituan = getString(context, sp_name, sp_key_login_jituan, "");
        if (!TextUtils.isEmpty(oldJituan)) {
            String newJituan = oldJituan + "," + value;
            putString(sp, sp_key_login_jituan, newJituan);
        } else {
            putString(sp, sp_key_login_jituan, value);
        }
    }
}
