/*
 * Keeps basic app and device facts in one DeviceMeta shared by the process: version code and name,
 * package name, network type, state and address, and the WebView user agent. initialize fills most
 * fields once, loads the user agent from SPHelper storage or WebSettings, and registers a receiver
 * that rewrites the network fields on each connectivity broadcast. Each getter fetches its value
 * again while the field still holds its unset marker, so callers get a value even before
 * initialize has run.
 */
package com.cytavel.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.cytavel.deviceinfo.util.NetWorkUtils;
import com.cytavel.deviceinfo.util.SPHelper;
import com.cytavel.publicbundle.utils.SystemUtils;
import com.cytavel.publicbundle.utils.VersionUtils;

/**
 * 一些设备的基础信息
 */
public class DeviceMeta {

    private static boolean initialized;
    private static DeviceMeta instance;

    /**
     * -1 means "not read yet"; getVersionCode, getNetworkType and getNetworkState fetch again
     * while the value is below zero.
     */
    private int versionCode = -1;
    private String versionName;
    private String packageName;
    private int networkType = -1;
    private String networkAddress;
    private int networkState = -1;
    private String userAgent;
    private String placeholderTag;
    private String placeholderLabel;
    private Context appContext;

    private DeviceMeta(Context context) {
        appContext = context.getApplicationContext();
    }

    public static DeviceMeta getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceMeta.class) {
                if (instance == null) {
                    instance = new DeviceMeta(context);
                }
            }
        }
        return instance;
    }

    public static void initialize(Context context) {
        // initialized is set only after every step has finished, so a call that throws part way is
        // run again in full on the next call.
        if (initialized) return;

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        ConnectivityReceiver receiver = new ConnectivityReceiver();
        // Registered on the caller's context before the fields are filled; from then on each
        // CONNECTIVITY_ACTION broadcast calls refreshNetworkInfo.
        context.registerReceiver(receiver, filter);

        DeviceMeta meta = getInstance(context);
        meta.versionCode = VersionUtils.getVersionCode(context);
        meta.versionName = VersionUtils.getVersionName(context);
        meta.packageName = readPackageName(context);

        // Without consent the network fields and user agent stay unset here, and the lazy getters
        // fetch them on first use.
        if (SystemUtils.isPrivacyAgreed(context)) {
            DeviceMeta.refreshNetworkInfo(context);
            //初始化 userAgent
            //sp 拿
            String spUA = SPHelper.INSTANCE.getUserAgent(context);
            // An empty stored value means no UA has been saved yet, so the WebSettings default is
            // read and saved through SPHelper.
            if (TextUtils.isEmpty(spUA)) {
                spUA = WebSettings.getDefaultUserAgent(context);
                SPHelper.INSTANCE.saveUserAgent(context, spUA);
            }

            //字段已有值就用字段，没有就用 sp
            if (meta.userAgent == null) {
                // Set only if no getUserAgent call has already filled the field.
                meta.userAgent = spUA;
            }
        }

        initialized = true;
    }

    private static class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                DeviceMeta.refreshNetworkInfo(context);
            }
        }
    }

    private static void refreshNetworkInfo(Context context) {
        try {
            // Type and state are refreshed on every call, but the address only when PrivacyMeta
            // reports consent; on an exception the fields already set keep their new values and
            // the rest stay as they were.
            DeviceMeta meta = getInstance(context);
            meta.networkType = NetWorkUtils.INSTANCE.getNetworkType(context);
            meta.networkState = NetWorkUtils.INSTANCE.getNetworkState(context);
            if (PrivacyMeta.isPrivacyAgreed(context)) {
                meta.networkAddress = NetWorkUtils.INSTANCE.getNetworkAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readPackageName(Context context) {
        try {
            // Falls back to "" on any failure; getPackageName treats "" as unset and tries again
            // on its next call.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            return "";
        }
    }

    public int getVersionCode() {
        if (versionCode < 0) {
            versionCode = VersionUtils.getVersionCode(appContext);
        }
        return versionCode;
    }

    public String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            versionName = VersionUtils.getVersionName(appContext);
        }
        return versionName;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = readPackageName(appContext);
        }
        return packageName;
    }

    public int getNetworkType() {
        if (networkType < 0) {
            networkType = NetWorkUtils.INSTANCE.getNetworkType(appContext);
        }
        return networkType;
    }

    public String getNetworkAddress() {
        if (TextUtils.isEmpty(networkAddress)) {
            networkAddress = NetWorkUtils.INSTANCE.getNetworkAddress();
        }
        return networkAddress;
    }

    public int getNetworkState() {
        if (networkState < 0) {
            networkState = NetWorkUtils.INSTANCE.getNetworkState(appContext);
        }
        return networkState;
    }

    public String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            // Read straight from WebSettings, not from the SPHelper copy that initialize uses.
            userAgent = WebSettings.getDefaultUserAgent(appContext);
        }
        return userAgent;
    }

    /**
     * 强制重置 UA
     */
    public void refreshUserAgent() {
        // Updates only the stored copy, and only when it differs from the current default; the
        // userAgent field keeps the value it already had.
        String newUA = WebSettings.getDefaultUserAgent(appContext);
        if (!TextUtils.equals(newUA, SPHelper.INSTANCE.getUserAgent(appContext))) {
            SPHelper.INSTANCE.saveUserAgent(appContext, newUA);
        }
    }

}
