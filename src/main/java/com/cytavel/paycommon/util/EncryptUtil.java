package com.cytavel.paycommon.util;

import android.text.TextUtils;
import android.util.Base64;

public class EncryptUtil {

    public EncryptUtil() {
    }

    public static String base64DecodedStr(String str) {
        // Decoding uses the default flags and the platform charset; empty or null input gives an
        // empty string.
        return TextUtils.isEmpty(str) ? "" : new String(Base64.decode(str, Base64.DEFAULT));
    }

    public static String base64EncodeStr(String str) {
        // URL_SAFE plus NO_WRAP, so the output has no line breaks and no plus or slash characters.
        return TextUtils.isEmpty(str) ? "" : Base64.encodeToString(str.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
