package com.cytavel.publicbundle.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <br>Description  : Date formatting, parsing and comparing
 */
public class DateTimeUtils {

  /**
   * Formats a date with the given pattern, e.g. "yyyy-MM-dd HH:mm:ss.SSS".
   */
  public static String formatDate(Date date, String pattern) {
    if (date == null) {
      return "";
    }
    return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
  }

  /**
   * Parses text with the given pattern; blank or unparsable text gives null.
   */
  public static Date parseDate(String text, String pattern) {
    if (TextUtils.isEmpty(text)) {
      return null;
    }
    try {
      return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    } catch (ParseException e) {
      return null;
    }
  }

  /**
   * True when both dates fall on the same calendar day.
   */
  public static boolean isSameDay(Date date1, Date date2) {
    if (date1 == null || date2 == null) {
      return false;
    }
    Calendar c1 = Calendar.getInstance();
    c1.setTime(date1);
    Calendar c2 = Calendar.getInstance();
    c2.setTime(date2);
    return c1.get(Calendar.ERA) == c2.get(Calendar.ERA)
        && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
        && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
  }

  /**
   * A duration in minutes as days, hours and minutes: 90 gives "1小时30分钟", 1440 gives "1天".
   */
  public static String formatDuration(long minutes) {
    long days = minutes / (24 * 60);
    long hours = minutes % (24 * 60) / 60;
    long mins = minutes % 60;
    StringBuilder builder = new StringBuilder();
    if (days > 0) {
      builder.append(days).append("天");
    }
    if (hours > 0) {
      builder.append(hours).append("小时");
    }
    if (mins > 0 || builder.length() == 0) {
      builder.append(mins).append("分钟");
    }
    return builder.toString();
  }
}
