// Stand-in for the mPaaS network SDK's security helper (not served): data is decrypted with the AES
// key the host has stored under the given name (AES/ECB/PKCS5Padding); with no key stored there is
// nothing to decrypt with, which is an error.
package com.alipay.mobile.common.netsdkextdependapi.security;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    private static final Map<String, byte[]> KEYS = new ConcurrentHashMap<>();

    public static void putKey(String name, byte[] key) {
        KEYS.put(name, key.clone());
    }

    public static byte[] decrypt(byte[] data, String keyName) throws GeneralSecurityException {
        byte[] key = KEYS.get(keyName);
        if (key == null) {
            throw new GeneralSecurityException("no key stored under " + keyName);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
