// Stand-in for the Inside SDK's OTP seed store (not served): the pay-code seed the barcode plugin
// keeps for offline codes, in the SDK's private preferences; logout and un-auth delete it.
package com.alipay.android.phone.inside.main.action.provider;

import android.content.Context;

import com.alipay.android.phone.inside.framework.LauncherApplication;

public class OtpSeedOpProvider {
    static final String PREFS = "inside_otp_seed";

    /** True when the store is empty afterwards (written to disk). */
    public boolean deleteSeed() {
        Context context = LauncherApplication.getAppContext();
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
