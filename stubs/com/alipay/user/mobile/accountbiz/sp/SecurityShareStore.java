// Stand-in for the account SDK's shared sign-in store (a sign-in service, not served): values the
// account SDK keeps for the apps that share it, read from the app's private preferences; no account SDK
// runs here to write them, so a key nobody stored answers null (nobody signed in).
package com.alipay.user.mobile.accountbiz.sp;

import android.content.Context;

public class SecurityShareStore {

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("aliuser_security_share_store", Context.MODE_PRIVATE).getString(key, null);
    }
}
