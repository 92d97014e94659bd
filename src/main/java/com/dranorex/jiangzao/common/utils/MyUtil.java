/*
 * Static helpers: string storage in a private SharedPreferences file, date parsing and formatting
 * with the Chinese locale, phone-number and MD5 helpers, a main-process check, and a ListView
 * height fix for lists inside scroll containers. Each date helper that parses catches
 * ParseException and returns a fallback value instead of throwing.
 */
package com.dranorex.jiangzao.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 偏好设置、日期、校验等工具
 */
public class MyUtil {

    /**
     * Name of the private preferences file shared by every read and write here.
     */
    private static final String PREFERENCES = "jiangzao";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * 读取偏好设置，没有写过的键返回""
     */
    public static String readPreferences(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void writePreferences(Context context, String key, String value) {
        // apply() writes to disk in the background, while readPreferences sees the new value at
        // once.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Same as writePreferences.
     */
    public static void writeUserType(Context context, String key, String value) {
        writePreferences(context, key, value);
    }

    public static boolean checkPhoneNumberFormat(String phone) {
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"的时间转成pattern格式
     */
    public static String dateFormat(String dateTime, String pattern) {
        try {
            // Input not in this pattern is returned unchanged.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * 时间转成秒
     */
    public static String getStringTime(String dateTime, String pattern) {
        try {
            // Milliseconds divided by 1000, read in the default time zone; text that cannot be
            // parsed gives "0".
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(dateTime).getTime() / 1000);
        } catch (ParseException e) {
            return "0";
        }
    }

    public static String dateDayNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 秒数转成时:分:秒
     */
    public static String getDateTime(int seconds) {
        // 3725 gives "01:02:05"; hours are not capped at 24, so 90000 gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String getCurrentDate() {
        return dateDayNow("yyyyMMdd");
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 makes BigInteger treat the digest as positive, and %032x pads with leading
            // zeros, so the result is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 发布时间的显示：今天、N天前，一个月以上显示日期
     */
    public static String getTime(String date, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Now and the given date both go through the pattern, so with "yyyy-MM-dd" the time of
            // day is dropped and the difference is whole days. A date three days back gives 3,
            // shown as "3天前"; future dates give 0 or less and show "今天".
            long day = (format.parse(format.format(new Date())).getTime() - format.parse(date).getTime()) / (24 * 60 * 60 * 1000);
            if (day <= 0) {
                return "今天";
            }
            if (day < 30) {
                return day + "天前";
            }
            // From 30 days on, the input is returned as it is.
            return date;
        } catch (ParseException e) {
            return date;
        }
    }

    public static boolean inMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        // A null process list is treated as the main process.
        if (manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // Only the main process has a name equal to the package name.
                return context.getPackageName().equals(info.processName);
            }
        }
        // If the current pid is not in the list, the process is treated as the main one.
        return true;
    }

    /**
     * 嵌套在ScrollView里的ListView按条目算出高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Creates a new, unrecycled view for each item, so the cost grows with the item count.
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) measures both dimensions UNSPECIFIED, so each item gets its natural
            // size, with no width limit.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of items: n items have n - 1 dividers.
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
