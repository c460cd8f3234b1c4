package com.cytavel.bundlelibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 应用版本、渠道、名称与 WebView UA 后缀
 */
public class AppUtils {

    /** The manifest meta-data key that names the distribution channel. */
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    /**
     * versionName of this app; empty when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The distribution channel the manifest names, or the version name when it names none.
     */
    public static String getChannelOrVersion(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object channel = meta == null ? null : meta.get(CHANNEL_META_KEY);
            if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                return channel.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // falls back to the version
        }
        return getVersionName(context);
    }

    /**
     * Appended to a WebView's user agent so that pages know the app and its version.
     */
    public static String getUserAgent(Context context) {
        return "; app=" + context.getPackageName() + "; version=" + getVersionName(context);
    }

    public static String getUserAgentSuffix(Context context) {
        return getUserAgent(context);
    }

    public static String getAppLabel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * Compares dotted versions part by part as numbers ("5.10.0" is newer than "5.9.2"); a missing
     * part counts as 0 and a part that is not a number as 0.
     *
     * @return -1 when version1 is older, 1 when newer, 0 when equal
     */
    public static int compareVersion(String version1, String version2) {
        String[] a = version1 == null ? new String[0] : version1.split("\\.");
        String[] b = version2 == null ? new String[0] : version2.split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
