/*
 * Static helpers: keyword highlighting, numbers parsed or defaulted to zero, a non-empty check and
 * a 500 ms click throttle shared by all callers.
 */
package com.pet.circle.main.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MTUtils {
  private static long lastClickTime = 0;
  private static final long TIME = 500;
  /**
   * Lowercases both strings and quotes the keyword, so the match is literal and case-insensitive,
   * then colours each hit in the original text. For example, "Cat cat" with "CAT" colours 0-3 and
   * 4-7.
   */
  public static SpannableString matcherSearchTitle(int color, String string, String keyword) {
    //compile转换成Pattern
    String regG = string.toLowerCase();
    // 关键字按字面匹配
    Pattern p = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
    Matcher m = p.matcher(regG);
    SpannableString spannableString = new SpannableString(string);

    while (m.find()) {
      int start = m.start();
      int end = m.end();
      spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // 用来指定某一段文本的颜色
    }
    return spannableString;
  }

  /**
   * Any failure, including null or "12a", returns 0, which cannot be told apart from a real 0.
   */
  public static int parseInt(String string) {
    try {
      return Integer.parseInt(string);
    }catch (Throwable throwable){
      return 0;
    }
  }

  public static long parseLong(String string) {
    try {
      return Long.parseLong(string);
    }catch (Throwable throwable){
      return 0;
    }
  }

  public static boolean hasMore(List list) {
    return list !=null && list.size() > 0;
  }

  /**
   * Only accepted clicks move lastClickTime. For example, taps at 0, 300 and 600 ms give false,
   * true and false.
   */
  public static boolean isFastDoubleClick() {
    long time = System.currentTimeMillis();

    long timeD = time - lastClickTime;

    if (timeD < TIME) {
      return true;
    }
    lastClickTime = time;
    return false;
  }
}
