// Stand-in for the mPaaS Nebula adapter (not served): files the container's plugins and view provider,
// opens H5 apps and urls, and updates their offline packages. No H5 container or package server runs on
// this host: a url opens in the system's viewer, an app id has no package to open, and package requests
// answer that they failed.
package com.mpaas.nebula.adapter.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MPNebula {
    private static final String TAG = "MPNebula";

    /** One plugin registration: the class, its bundle, scope ("page", "session", "service") and actions. */
    public static class PluginRegistration {
        public final String className;
        public final String bundleName;
        public final String scope;
        public final List<String> actions;

        PluginRegistration(String className, String bundleName, String scope, String[] actions) {
            this.className = className;
            this.bundleName = bundleName;
            this.scope = scope;
            this.actions = actions == null ? Collections.<String>emptyList() : Arrays.asList(actions);
        }
    }

    private static final List<PluginRegistration> plugins = new ArrayList<>();

    public static void registerH5Plugin(String className, String bundleName, String scope, String[] actions) {
        synchronized (plugins) {
            plugins.add(new PluginRegistration(className, bundleName, scope, actions));
        }
    }

    public static List<PluginRegistration> getRegisteredPlugins() {
        synchronized (plugins) {
            return new ArrayList<>(plugins);
        }
    }

    public static void setCustomViewProvider(H5ViewProvider provider) {
        H5Utils.setProvider(H5ViewProvider.class.getName(), provider);
    }

    public static void startUrl(String url, Bundle params) {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (TextUtils.isEmpty(url) || agent == null) {
            Log.w(TAG, "can't open " + url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params != null) {
            intent.putExtras(params);
        }
        agent.getApplicationContext().startActivity(intent);
    }

    public static void startApp(String appId, Bundle params) {
        Log.w(TAG, "no offline package of " + appId + " to open");
    }

    public static void updateApp(Map<String, String> apps, MpaasNebulaUpdateCallback callback, boolean force) {
        if (callback != null) {
            callback.onResult(false, false);
        }
    }

    public static void updateAllApp(MpaasNebulaUpdateCallback callback) {
        if (callback != null) {
            callback.onResult(false, false);
        }
    }

    public static void downloadApp(String appId, MpaasNebulaDownloadCallback callback) {
        if (callback != null) {
            H5DownloadRequest request = new H5DownloadRequest();
            request.setAppId(appId);
            callback.onFailed(request, -1, "no package server");
        }
    }

    public static void installApp(String appId, MpaasNebulaInstallCallback callback) {
        if (callback != null) {
            callback.onResult(false, false);
        }
    }
}
