/*
 * Converts a count of seconds into Chinese day, hour, minute and second text.
 */
package com.dranorex.jiangzao.common.utils;

/**
 * 时间工具
 */
public class DateUtils {

    /**
     * 秒数转成 时分秒，超过一天时带上天数，例如 3725 为 "1小时2分5秒"
     */
    public static String secondToTime(long second) {
        // Peels off the largest unit first with / and %: 90061 gives 1 day, 1 hour, 1 minute and 1
        // second.
        long days = second / 86400;
        second = second % 86400;
        long hours = second / 3600;
        second = second % 3600;
        long minutes = second / 60;
        second = second % 60;
        // Days appear only when above zero; hours are always shown, even when zero.
        if (days > 0) {
            return days + "天" + hours + "小时" + minutes + "分" + second + "秒";
        }
        return hours + "小时" + minutes + "分" + second + "秒";
    }
}
