/*
 * Formats a millisecond duration as mm:ss, or as HH:mm:ss from one hour up, and falls back to
 * 00:00 when the duration rounds to zero seconds.
 */
package com.alipay.mobile.beehive.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    public static String formatDuration(long duration) {
        String s = formatElapsed(duration);
        if (TextUtils.isEmpty(s)) {
            return "00:00";
        } else {
            return s;
        }
    }

    private static String formatElapsed(long millis) {
        String str = "";
        long milliseconds = millis < 0 ? 0 : millis;

        // Rounds to the nearest second: 1499 ms gives 1 and prints 00:01, while 3599500 ms gives
        // 3600 and switches the pattern to 01:00:00.
        long seconds = Math.round(milliseconds / 1000.0F);
        if (seconds > 0) {
            // format the duration rounded to whole seconds
            long rounded = seconds * 1000L;
            String pattern = rounded >= 3600000L ? "HH:mm:ss" : "mm:ss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // GMT keeps the epoch-based Date from picking up a local time offset.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            str = simpleDateFormat.format(new Date(rounded));
        }
        return str;
    }

}
