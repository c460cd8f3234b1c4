/*
 * Encrypts and decrypts strings with ECIES using Base64-encoded EC keys, and hashes strings to hex
 * SHA-256. A static block registers the SpongyCastle provider when the class loads, and the key
 * and cipher lookups depend on it.
 */
package com.cytavel.securitykit.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Security;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class CryptoUtils {

    static {
        // Position 1 gives this provider top priority and makes the name "SC", which every
        // KeyFactory and Cipher lookup below asks for, resolvable.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Each byte is masked to 0-255 and padded to two lowercase hex digits, so 0x0A gives "a" and
     * then "0a".
     */
    private static String byte2Hex(byte[] bytes) throws Exception {
        StringBuilder stringBuffer = new StringBuilder();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                //得到一位的进行补0操作
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }
    /**
     * Takes Base64 ciphertext and a Base64 PKCS#8 private key; the plaintext bytes are turned into
     * a String with the platform default charset.
     */
    public static String decrypt(String input, String key) throws Exception {
        byte[] bytes = Base64.decode(input.getBytes(StandardCharsets.UTF_8.name()), Base64.DEFAULT);
        byte[] decode = Base64.decode(key.getBytes(), Base64.DEFAULT);

        PKCS8EncodedKeySpec encodedKeySpec = new PKCS8EncodedKeySpec(decode);
        ECPrivateKey ecPrivateKey = (ECPrivateKey) KeyFactory.getInstance("EC", "SC").generatePrivate(encodedKeySpec);
        Cipher cipher = Cipher.getInstance("ECIES", "SC");
        cipher.init(Cipher.DECRYPT_MODE, ecPrivateKey);
        return new String(cipher.doFinal(bytes));
    }

    /**
     * Takes a Base64 X.509 public key; newlines are stripped so the Base64 result is one line.
     */
    public static String encrypt(String input, String key) throws Exception {
        byte[] decode = Base64.decode(key.getBytes(), Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decode);
        ECPublicKey ecPublicKey = (ECPublicKey) KeyFactory.getInstance("EC", "SC").generatePublic(x509EncodedKeySpec);
        Cipher cipher = Cipher.getInstance("ECIES", "SC");
        cipher.init(Cipher.ENCRYPT_MODE, ecPublicKey);

        return Base64.encodeToString(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8.name())), Base64.DEFAULT).replaceAll("\n","");
    }

    /**
     * A 32-byte digest always yields 64 hex characters.
     */
    public static String getSHA256(String str) throws Exception {
        MessageDigest messageDigest;
        messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(str.getBytes("UTF-8"));
        byte[] byteBuffer = messageDigest.digest();
        return byte2Hex(byteBuffer);
    }
}
