// Stand-in for the account SDK's shared-login service (a sign-in service, not served): the shared login
// is read from the account SDK's shared sign-in store; no account SDK runs here to write it, so there is
// none (null) until something stores one.
package com.alipay.user.mobile.login.sso.impl;

import android.content.Context;

import com.alipay.user.mobile.accountbiz.sp.SecurityShareStore;
import com.alipay.user.mobile.login.sso.info.SsoLoginInfo;

public class SsoServiceImpl {
    private static volatile SsoServiceImpl instance;

    private final Context context;

    private SsoServiceImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SsoServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (SsoServiceImpl.class) {
                if (instance == null) {
                    instance = new SsoServiceImpl(context);
                }
            }
        }
        return instance;
    }

    public SsoLoginInfo fetchSsoLoginInfo() {
        String token = SecurityShareStore.getString(context, "ssoLoginToken");
        if (token == null) {
            return null;
        }
        SsoLoginInfo info = new SsoLoginInfo();
        info.loginToken = token;
        info.loginId = SecurityShareStore.getString(context, "ssoLoginId");
        return info;
    }
}
