/*
 * Static helpers that hash data and encode bytes as text. MD5 digests of byte arrays or files come
 * back raw, as lowercase hex through toHexString, or as Base64 through toBase64, while sha1OfFile
 * streams a file through SHA-1 and returns lowercase hex or null. The methods share no state, and
 * each call creates its own MessageDigest.
 */
package com.cytavel.imageloader.oss;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BinaryUtil {


    /**
     * Base64.DEFAULT ends the output with a newline, and trim removes it, so a 16-byte MD5 gives
     * exactly 24 characters.
     */
    public static String toBase64(byte[] data) {
        return new String(Base64.encode(data, Base64.DEFAULT)).trim();
    }

    public static byte[] fromBase64(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * Reads the file in 10 KB chunks and feeds only the bytes each read returned into the digest,
     * so a short final chunk adds no stale buffer data; a missing file throws IOException.
     */
    public static byte[] md5OfFile(String path) throws IOException {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            int bufferSize = 1024 * 10;
            byte[] buffer = new byte[bufferSize];

            File file = new File(path);
            FileInputStream in = new FileInputStream(file);

            int readed;
            while ((readed = in.read(buffer))!= -1) {
                messageDigest.update(buffer, 0, readed);
            }
            in.close();

            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not found.");
        }

    }

    public static byte[] md5(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not found.");
        }
    }

    public static String md5HexOfFile(String path) throws IOException {
        return toHexString(md5OfFile(path));
    }

    public static String md5Hex(byte[] data) {
        return toHexString(md5(data));
    }

    public static String md5Base64OfFile(String path) throws IOException {
        return toBase64(md5OfFile(path));
    }

    public static String md5Base64(byte[] data) {
        return toBase64(md5(data));
    }


    /**
     * Unlike the MD5 helpers, any failure here, including a missing file, returns null instead of
     * throwing; zero-byte reads are skipped, and the loop stops once read returns -1.
     */
    public static String sha1OfFile(String path) {
        InputStream input = null;
        String str;
        try {
            input = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            int numRead = 0;
            while (numRead != -1) {
                numRead = input.read(buffer);
                if (numRead > 0) {
                    messageDigest.update(buffer, 0, numRead);
                }
            }
            byte[] digestBytes = messageDigest.digest();
            str = toLowerHex(digestBytes);
        } catch (Exception e) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ee) {
                }
            }
        }
        return str;
    }

    /**
     * A null array gives an empty string. %02x prints each byte's unsigned value as two digits, so
     * -1 becomes ff and 10 becomes 0a.
     */
    public static String toHexString(byte[] input) {
        if (input == null) {
            return "";
        }

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < input.length; i++) {
            result.append(String.format("%02x", input[i]));
        }

        return result.toString();
    }

    private static String toLowerHex(byte[] bytes) {
        String digest = "";
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair: 0x0a
            // becomes 0x10a, then "10a", then "0a".
            digest += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return digest.toLowerCase();
    }

}
