/*
 * Formats amounts and digit strings for display. parseAndFormat parses a string amount and hands
 * it to divideAndFormat, which divides by 1000 and rounds. toChineseNumber works alone and spells
 * a digit string in Chinese numerals.
 */
package com.cytavel.publicbundle.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberUtils {
  /**
   * The double becomes its exact BigDecimal, is divided by 1000 and rounded half-up, so 12345.0
   * with digits 2 gives 12.345 and then "12.35".
   */
  public static String divideAndFormat(double mount,int digits){
    return new BigDecimal(mount)
        .divide(new BigDecimal(1000))
        .setScale(digits, BigDecimal.ROUND_HALF_UP)
        .toPlainString();
  }
  
  /**
   * Input must be ASCII digits only. Each digit except the last gets a unit from
   * chineseUnit[len-2-index], so a string of up to 12 digits stays inside the 11-entry unit table.
   */
  public static String toChineseNumber(String num) {
    String chineseNum[] = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
    String chineseUnit[] = { "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千" };
    StringBuilder chineseNumBuilder = new StringBuilder();
    int len = num.length();
    for (int index = 0; index < len; index++) {
      int n = num.charAt(index) - '0';
      // A zero or the final digit gets no unit. For "105" this gives 一百, then 零, then 五, which is
      // 一百零五.
      if (index != len - 1 && n != 0) {
        chineseNumBuilder.append(chineseNum[n])
            .append(chineseUnit[len - 2 - index]);
      } else {
        chineseNumBuilder.append(chineseNum[n]);
      }
    }
    return chineseNumBuilder.toString();
  }
  
  public static String parseAndFormat(String mount,int digits){
    // An empty or null string counts as 0, so digits 2 gives "0.00", and "2500" gives "2.50". Text
    // that is not a number throws NumberFormatException.
    return divideAndFormat(TextUtils.isEmpty(mount)?0:Double.valueOf(mount),digits);
  }
}
