// Stand-in for the Inside SDK's local encryption (not served): texts the SDK keeps in files are sealed
// with the mPaaS storage encryptor (AES-GCM, a per-install key in private preferences) on the SDK's
// context. Null when a text can't be sealed or opened.
package com.alipay.android.phone.inside.offlinecode.utils;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;

public class Encryption {
    private static final Encryption INSTANCE = new Encryption();

    public static Encryption getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        return TaobaoSecurityEncryptor.encrypt(LauncherApplication.getAppContext(), text);
    }

    public String decrypt(String text) {
        return TaobaoSecurityEncryptor.decrypt(LauncherApplication.getAppContext(), text);
    }
}
