// Stand-in for the Inside SDK's app info (not served): the app key and product id the host starts the
// SDK with, and the login info (JSON text) of the account signed in through it.
package com.alipay.android.phone.inside.common.info;

import android.content.Context;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    private volatile String appKey;
    private volatile String productId;
    private volatile String accountLoginInfo;

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public static AppInfo getInstance(Context context) {
        return INSTANCE;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAccountLoginInfo() {
        return accountLoginInfo;
    }

    public void setAccountLoginInfo(String accountLoginInfo) {
        this.accountLoginInfo = accountLoginInfo;
    }
}
