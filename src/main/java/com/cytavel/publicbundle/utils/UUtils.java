/*
 * Holds small UI and input helpers: a font loaded from the app's assets, phone-number masking and
 * an ID-card format check.
 */
package com.cytavel.publicbundle.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

public class UUtils {

  /**
   * Returns null when the font asset is missing or cannot be read.
   */
  public static Typeface getCustomTypeface(Context context) {
    try {
      return Typeface.createFromAsset(context.getAssets(), "fonts/TSTARPRO-Medium.otf");
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * 隐藏手机号中间4位
   */
  public static String maskPhoneNumber(String orig) {
    // Only strings of exactly 11 characters are masked: "12345678901" becomes "123****8901". Any
    // other length comes back unchanged.
    if (TextUtils.isEmpty(orig)) {
      return orig;
    }

    if (orig.length() != 11) {
      return orig;
    }

    return orig.substring(0, 3) + "****" + orig.substring(7, 11);
  }

  /**
   * Checks format only, with no checksum: 15 digits, or 17 digits followed by a digit, x or X. A
   * null argument throws NullPointerException.
   */
  public static boolean isValidIdCard(String idCard) {
    String regex = "[0-9]{17}x";
    if (idCard.matches(regex)) {
      return true;
    }

    regex = "[0-9]{15}";
    if (idCard.matches(regex)) {
      return true;
    }

    regex = "[0-9]{17}X";
    if (idCard.matches(regex)) {
      return true;
    }

    regex = "[0-9]{18}";
    if (idCard.matches(regex)) {
      return true;
    }

    return false;
  }
}
