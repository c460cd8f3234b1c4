// Stand-in for the NetEase security SDK (com.netease.NetSecKit), not served: its device
// fingerprint is computed natively from device traits; here the same traits (ANDROID_ID and the
// build's identity fields) are joined and, when asked to transform, hashed with SHA-256.
package com.netease.NetSecKit.interfacejni;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecruityInfo {

    private final Application application;

    public SecruityInfo(Application application) {
        this.application = application;
    }

    /** The raw traits, or their SHA-256 hex digest when isTransform is set. */
    public String getFingerPrint(boolean isTransform) {
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        String traits = androidId + "|" + Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL + "|"
                + Build.DEVICE + "|" + Build.FINGERPRINT;
        if (!isTransform) {
            return traits;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(traits.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
