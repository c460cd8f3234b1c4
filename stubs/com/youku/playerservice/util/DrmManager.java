// Stand-in for the Youku player SDK (not served): the DRM key exchange. R1 is this process's random
// client half of the key; its encryption for the server needs the Alibaba security guard, which this
// host does not have, so the key index and the encrypted R1 are not available (IllegalStateException).
package com.youku.playerservice.util;

import android.content.Context;

import java.security.SecureRandom;

public class DrmManager {
    private static String sR1;

    public static synchronized String getR1() {
        if (sR1 == null) {
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            sR1 = hex.toString();
        }
        return sR1;
    }

    public static String getKeyIndex(Context context) {
        throw new IllegalStateException("no security guard: no key index");
    }

    public static String generateEncryptRClient(Context context, String keyIndex, String authCode) {
        throw new IllegalStateException("no security guard: R1 cannot be encrypted");
    }
}
