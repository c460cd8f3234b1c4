// Stand-in for the mPaaS transport's properties helper (not served): the mPaaS app id, read as
// the tree's dynamic-release MpaasPropertiesUtil reads it, from the manifest meta-data
// "ALIPUSH_APPID"; null when the app declares none.
package com.alipay.mobile.common.transport.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MpaasPropertiesUtil {

    public static String getAppId(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get("ALIPUSH_APPID");
            return value == null ? null : value.toString().trim();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
