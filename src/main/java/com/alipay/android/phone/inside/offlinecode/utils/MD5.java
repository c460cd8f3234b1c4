/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters.
 */
package com.alipay.android.phone.inside.offlinecode.utils;

import java.security.MessageDigest;

public class MD5 {
    public static String getHexDigest(String plainText) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(plainText.getBytes());
        return toHex(md.digest());
    }

    private static String toHex(byte[] bytes) {
        StringBuffer digestBuffer = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble first, each through Character.forDigit, so byte 0x0A gives
            // "0a".
            digestBuffer.append(Character.forDigit((b & 0xF0) >> 4, 16))
                    .append(Character.forDigit(b & 0xF, 16));
        }
        return digestBuffer.toString();
    }
}
