/*
 * Fills the shared static configuration from an application context: package and version info, app
 * id, install channel, server domain lists, key values and the version of an optional push
 * library. Values set through GsConfig win over manifest meta-data, which is read through
 * com.getui.gs.g.d.a. The public static fields keep their defaults until a(Context) runs. Missing
 * meta-data falls back to defaults, except the app id, whose absence aborts initialization.
 */
package com.getui.gs.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.getui.gs.ias.core.GsConfig;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.server.ServerManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class b {
    // application context
    public static Context a;
    // public key, may be overridden by the IAS_P meta-data
    public static String b = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9PkwyShdEmTYQE+KFGBlkzQLIzZlsHsltb6ROW96w18U+YTBcoQ6cDxKMHc1c1fbqHM2b2LRrC9q78ZaC4MeYXzFRl2MYU3d+0Qz++xiv31Y+idvmHUN2MXrmo5cfvuwI65t6F883fehNstbdCW2QFDS3jXkrY4DinRf4VGokdwIDAQAB";
    // key, may be overridden by the IAS_K meta-data
    public static String c = "YOUR_IAS_KEY";
    // app id
    public static String d = "";
    public static volatile String e = "";
    // install channel
    public static String f = "";
    // package name
    public static String g = "";
    // version name
    public static String h = "";
    // version code
    public static int i = -1;
    // sdk version
    public static String j = "GSIDO-1.3.2.0";
    // version of the push sdk, if present
    public static String k = "";
    public static int l;

    /**
     * 初始化
     */
    public static void a(Context context) throws Throwable {
        String str;
        // Keeps the application context rather than the caller's, so the static field does not
        // hold a shorter-lived context.
        a = context.getApplicationContext();
        g = a.getPackageName();
        PackageManager pm = a.getPackageManager();
        // Lookup failures such as NameNotFoundException propagate to the caller through the
        // declared Throwable.
        PackageInfo pi = pm.getPackageInfo(g, 0);
        h = pi.versionName;
        i = pi.versionCode;

        // GET_META_DATA is needed so the meta-data lookups below have data to read.
        ApplicationInfo appInfo = pm.getApplicationInfo(g, PackageManager.GET_META_DATA);
        // from gconfig
        if (!TextUtils.isEmpty(GsConfig.getAppId())) {
            str = GsConfig.getAppId();
        } else {
            // Tries GS_APPID first, then GETUI_APPID. If both are empty, it throws before d is
            // set, although a, g, h and i are already assigned.
            str = com.getui.gs.g.d.a(appInfo, "GS_APPID");
            if (TextUtils.isEmpty(str)) {
                str = com.getui.gs.g.d.a(appInfo, "GETUI_APPID");
            }
            if (TextUtils.isEmpty(str)) {
                throw new IllegalStateException("appId not found");
            }
        }
        d = str;
        com.getui.gs.g.a.a("gs init: appId is " + d);

        // from gconfig or manifest
        if (!TextUtils.isEmpty(GsConfig.getInstallChannel())) {
            // A missing channel is not an error; f then keeps its previous value, empty by
            // default.
            f = GsConfig.getInstallChannel();
        } else {
            str = com.getui.gs.g.d.a(appInfo, "GT_INSTALL_CHANNEL");
            if (!TextUtils.isEmpty(str)) {
                f = str;
            }
        }
        com.getui.gs.g.a.a("gs init: channel is " + f);

        // 动态注册 ias 的基本配置
        final Map<String, List<String>> baseMap = new HashMap<>();
        List<String> iasList = new ArrayList<>();
        try {
            // Splits a comma-separated value, so "x,y" becomes [x, y]. If the lookup or split
            // throws, the built-in pair is used, and finally stores whichever list was assigned.
            iasList = Arrays.asList(com.getui.gs.g.d.a(appInfo, "IAS_API_DOMAIN").split(","));
        } catch (Throwable t) {
            iasList = Arrays.asList("https://ido.getui.net,https://ido.gepush.com".split(","));
        } finally {
            baseMap.put("ido.as", iasList);
        }

        List<String> csList = new ArrayList<>();
        try {
            csList = Arrays.asList(com.getui.gs.g.d.a(appInfo, "IAS_CONFIG_DOMAIN").split(","));
        } catch (Throwable t) {
            csList = Arrays.asList("https://c-ido.getui.net,https://c-ido.gepush.com".split(","));
        } finally {
            baseMap.put("ido.cs", csList);
        }

        // Registers both lists under the keys "ido.as" and "ido.cs".
        ServerManager.addBuildInServerMap(baseMap);

        // 秘钥相关配置
        try {
            // Defaults in b and c are replaced only by non-empty meta-data. Any failure here is
            // swallowed, so the defaults stay.
            str = com.getui.gs.g.d.a(appInfo, "IAS_P");
            if (!TextUtils.isEmpty(str)) {
                b = str;
            }
            str = com.getui.gs.g.d.a(appInfo, "IAS_K");
            if (!TextUtils.isEmpty(str)) {
                c = str;
            }
        } catch (Throwable ignore) {
        }

        try {
            // Reflection keeps the push library optional. If the class or methods are missing or
            // the call fails, k stays empty.
            Class<?> pushManagerClz = Class.forName("com.igexin.sdk.PushManager");
            Method getInstance = pushManagerClz.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object obj = getInstance.invoke(null);
            Method getVersion = pushManagerClz.getDeclaredMethod("getVersion", Context.class);
            getVersion.setAccessible(true);
            // The version query uses GtcProvider.context(), not the context stored in a.
            k = (String) getVersion.invoke(obj, GtcProvider.context());
        } catch (Throwable e) {
        }
    }
}
