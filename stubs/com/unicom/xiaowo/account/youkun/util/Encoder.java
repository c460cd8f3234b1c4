// Stand-in for the China Unicom one-tap login SDK's encoder (not served): Base64 of the UTF-8 text.
package com.unicom.xiaowo.account.youkun.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Encoder {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
