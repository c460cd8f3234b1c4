// Stand-in for the account SDK's login biz (a sign-in service, not served): no sign-in server runs
// here, so every unified login is refused: the answer carries no result code, only the refusal.
package com.alipay.user.mobile.biz;

import android.content.Context;

import com.alipay.user.mobile.login.LoginParam;
import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;

public class AliUserSdkLoginBiz {
    private static volatile AliUserSdkLoginBiz instance;

    private AliUserSdkLoginBiz() {
    }

    public static AliUserSdkLoginBiz getInstance(Context context) {
        if (instance == null) {
            synchronized (AliUserSdkLoginBiz.class) {
                if (instance == null) {
                    instance = new AliUserSdkLoginBiz();
                }
            }
        }
        return instance;
    }

    public UnifyLoginRes unifyLogin(LoginParam param) {
        UnifyLoginRes res = new UnifyLoginRes();
        res.msg = "no sign-in server: login refused";
        return res;
    }
}
