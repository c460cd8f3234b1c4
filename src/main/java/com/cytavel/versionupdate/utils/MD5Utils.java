/*
 * Produces MD5 digests as hexadecimal text, either for a string or for a file's contents. The two
 * paths format differently: encode emits lowercase hex, while getFileMD5 goes through bytes2Hex
 * and emits uppercase. Comparing results from the two therefore needs a case-insensitive match.
 * Both catch failures and return an empty string instead of throwing.
 */
package com.cytavel.versionupdate.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public final class MD5Utils {

    private MD5Utils() {
        // Throwing here blocks instantiation even through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 字节转十六进制字符串
     *
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    private static String bytes2Hex(byte[] bytes) {
        // 一个byte为8位，可用两个十六进制位标识
        char[] buf = new char[bytes.length << 1];
        char[] hexDigits = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        int index = 0;
        for (byte b : bytes) {
            // The high nibble comes first. For the byte 0xAB, the unsigned shift and mask give 10,
            // which is 'A', and the low nibble 11 gives 'B'. Masking with 0xf discards the sign
            // bits that a negative byte brings in.
            buf[index++] = hexDigits[b >>> 4 & 0xf];
            buf[index++] = hexDigits[b & 0xf];
        }
        return new String(buf);
    }

    /**
     * 计算字符串的MD5摘要
     */
    public static String encode(String data) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            byte[] bytes = digest.digest(data.getBytes());
            for (byte aByte : bytes) {
                // Masking with 0xff maps a negative byte into 0 to 255. Values below 16 give one
                // digit, for example 0x0a gives a, so a 0 is prepended to keep two digits per byte
                // and 32 characters in all.
                String hex = Integer.toHexString(aByte & 0xff);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取文件的md5摘要
     *
     * @param file 文件
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.exists()) {
            // A null or missing file gives the same empty string as a read failure.
            return "";
        }
        String result = "";
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // 每次读取8KB字节流,计算md5值需要减少I/O
            byte[] buffer = new byte[8192];
            int len;
            // Feeding the digest chunk by chunk keeps memory use fixed whatever the file size; len
            // can be smaller than the buffer on the last read.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            result = bytes2Hex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    // A failure to close is ignored, since the digest has already been computed.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
