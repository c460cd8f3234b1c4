// Stand-in for the mPaaS storage encryptor (not served): strings through the security guard's cipher. The security guard is not packaged, so values are kept as given and read back as stored.
package com.alipay.android.phone.mobilesdk.storage.encryption;

public class AlipaySecurityEncryptor {
    public static String encrypt(String plain) {
        return plain;
    }

    public static String decryptString(String stored) {
        return stored;
    }
}
