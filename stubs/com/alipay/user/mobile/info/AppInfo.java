// Stand-in for the account SDK's app info (not served): the SDK id and version its logs carry. The SDK
// runs inside this app, so both are the app's package name and version name; the apdid token is the
// device-security SDK's, the product id the Inside SDK was started with.
package com.alipay.user.mobile.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getSdkId() {
        Context context = LauncherApplication.getAppContext();
        return context == null ? null : context.getPackageName();
    }

    public String getSdkVersion() {
        Context context = LauncherApplication.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getApdidToken() {
        Context context = LauncherApplication.getAppContext();
        return context == null ? null : APSecuritySdk.getInstance(context).getTokenResult().apdid;
    }

    public String getProductId() {
        return com.alipay.android.phone.inside.common.info.AppInfo.getInstance().getProductId();
    }
}
