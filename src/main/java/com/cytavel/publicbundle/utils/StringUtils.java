/*
 * Formats a BigDecimal to a fixed scale, truncating toward zero. For example, 1.239 at scale 2
 * gives "1.23".
 */
package com.cytavel.publicbundle.utils;

import java.math.BigDecimal;

/**
 * <br>Description  : Global string manipulation practical kits
 */
public class StringUtils {

  /**
   * 采用BigDecimal设置精度，超出精度的部分直接舍去（BigDecimal.ROUND_DOWN）
   */
  public static String formatDecimal(BigDecimal decimal, int scale) {
    if (decimal == null) {
      return "";
    }
    return decimal.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
  }
}
