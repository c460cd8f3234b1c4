package com.cytavel.bundlelibrary.util;

import android.content.Context;

import com.cytavel.networking.crypto.utils.Prefs;

/**
 * The device fingerprint hash that the secret exchange (SecretHelper) receives from the server;
 * captcha and security-kit requests send it along.
 */
public class FingerPrintHelper {

    /**
     * @return the saved fingerprint hash, or an empty string before the first secret exchange
     */
    public static String getFingerPrint(Context context) {
        return new Prefs(context).getFingerprintHash();
    }
}
