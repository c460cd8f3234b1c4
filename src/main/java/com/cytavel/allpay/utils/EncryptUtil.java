/*
 * Encodes text as URL-safe Base64 without line wrapping and decodes it back, using the platform
 * default charset; null or empty input yields "".
 */
package com.cytavel.allpay.utils;

import android.text.TextUtils;
import android.util.Base64;

/**
 * EncryptUtil.java
 * 字符串Base64编解码工具类
 */
public class EncryptUtil {
    
    public static String encodeBase64(String encodeStr) {
        if (TextUtils.isEmpty(encodeStr)) {
            return "";
        }
        return Base64.encodeToString(encodeStr.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }
    
    public static String decodeBase64(String decodeStr) {
        if (TextUtils.isEmpty(decodeStr)) {
            return "";
        }
        // Maps '-' and '_' back to '+' and '/' so the standard-alphabet decoder accepts the
        // URL-safe form.
        return new String(Base64.decode(decodeStr.replace('-', '+').replace('_', '/'), Base64.DEFAULT));
    }
}
