// Stand-in for the mPaaS network SDK (not served): makes a header value safe to send, percent-encoding
// (UTF-8) every character outside printable ASCII and leaving the rest as it is.
package com.alipay.mobile.common.transport.utils;

import java.nio.charset.StandardCharsets;

public class ZURLEncodedUtil {
    public static String urlEncode(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); ) {
            int cp = value.codePointAt(i);
            int len = Character.charCount(cp);
            if (cp >= 0x20 && cp < 0x7f) {
                out.append((char) cp);
            } else {
                for (byte b : value.substring(i, i + len).getBytes(StandardCharsets.UTF_8)) {
                    out.append('%').append(String.format("%02X", b & 0xff));
                }
            }
            i += len;
        }
        return out.toString();
    }
}
