package com.cytavel.networking.utils;

import android.content.Context;

/**
 * The app version as the gateway requests carry it.
 */
public class VersionUtils {

    public static String getVersionName(Context context) {
        return com.cytavel.publicbundle.utils.VersionUtils.getVersionName(context);
    }

    /** The version name sent in each request model's version field. */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** The version name without a "-suffix" (such as "-beta"); "" when unknown. */
    public static String getSplitBarVersionName(Context context) {
        String name = getVersionName(context);
        if (name == null) {
            return "";
        }
        int bar = name.indexOf('-');
        return bar < 0 ? name : name.substring(0, bar);
    }
}
