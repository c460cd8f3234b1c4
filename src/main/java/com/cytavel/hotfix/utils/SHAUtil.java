/*
 * Hex digest helpers for strings and files. The string methods hash the text's bytes in the
 * platform default charset and build a lowercase hex string. They return null for null or empty
 * text or an unknown algorithm. The file methods stream the file through fileDigest and format the
 * bytes with toHexString, so an unreadable file yields an empty string rather than an exception.
 */
package com.cytavel.hotfix.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHAUtil {

    public static String sha256(String strText) {
        return digest(strText, "SHA-256");
    }

    /**
     * 摘要生成规则
     *
     * @param strType "SHA-512", "SHA-256", "SHA-1", "MD5"
     */
    private static String digest(String strText, String strType) {
        // 返回值
        String strResult = null;
        // 是否是有效字符串
        if (strText != null && strText.length() > 0) {
            try {
                // 创建摘要对象 并傳入摘要類型
                MessageDigest messageDigest = MessageDigest.getInstance(strType);
                // 传入要计算的字符串
                messageDigest.update(strText.getBytes());
                // 得到 byte 類型结果
                byte byteBuffer[] = messageDigest.digest();

                // 將 byte 轉換爲 string
                StringBuffer strHexString = new StringBuffer();
                // 遍歷 byte buffer
                for (int i = 0; i < byteBuffer.length; i++) {
                    // 0xff & widens the signed byte without sign extension, so byte -1 gives "ff".
                    // A one-digit result such as "5" for byte 5 is padded below to "05". That
                    // keeps two characters per byte, which is 64 for SHA-256.
                    String hex = Integer.toHexString(0xff & byteBuffer[i]);
                    if (hex.length() == 1) {
                        strHexString.append('0');
                    }
                    strHexString.append(hex);
                }
                // 得到返回結果
                strResult = strHexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return strResult;
    }

    /**
     * 字節數組轉換爲十六進制字符串
     */

    private static String toHexString(byte[] hash) {


        // A null from fileDigest lands here, so file hashing failures come back as an empty
        // string.
        if (hash == null || hash.length == 0)
            return "";

        StringBuilder sb = new StringBuilder();


        for (byte b : hash) {

            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, which
            // pads each byte to two digits. Byte 10 gives 266, then "10a", then "0a"; byte -1
            // gives 511, then "1ff", then "ff".
            sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));

        }

        return sb.toString();

    }

    public static String sha512(String strText) {

        return digest(strText, "SHA-512");
    }

    /**
     * 文件摘要生成规则
     */
    private static byte[] fileDigest(String filePath, String algorithm) {
        try (InputStream fis = new FileInputStream(filePath)) {
            byte[] bf = new byte[1024];

            MessageDigest sha = MessageDigest.getInstance(algorithm);

            int len;

            // Reads at most 1024 bytes per pass and feeds only the len bytes actually read, so a
            // short final read adds no stale bytes from the previous pass.
            while ((len = fis.read(bf)) != -1) {

                sha.update(bf, 0, len);

            }

            byte[] hash = sha.digest();

            return hash;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing file, a read error or an unknown algorithm, is
            // printed and turned into null.
            return null;
        }

    }

    /**
     * 文件 MD5 摘要
     */
    public static String md5File(String filePath) throws Exception {

        byte[] hash = fileDigest(filePath, "MD5");

        return toHexString(hash);


    }

    /**
     * 文件 SHA-256 摘要
     */
    public static String sha256File(String filePath) throws Exception {

        byte[] hash = fileDigest(filePath, "SHA-256");

        return toHexString(hash);


    }


    /**
     * 文件 SHA-512 摘要
     */
    public static String sha512File(String filePath) throws Exception {

        byte[] hash = fileDigest(filePath, "SHA-512");

        return toHexString(hash);

    }
}
