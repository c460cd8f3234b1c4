// Stand-in for the mPaaS H5 container utilities (com.alipay.mobile.nebula.util.H5Utils, not served):
// the provider registry of the H5 container, checked against the framework before each look-up;
// typed reads of page parameters and bridge data.
package com.alipay.mobile.nebula.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5Utils {
    /** Tells whether the mPaaS framework is ready; it may start a partial init when it isn't. */
    public interface FrameworkProvider {
        boolean prepareFramework();
    }

    private static FrameworkProvider frameworkProvider;
    private static final Map<String, Object> providers = new ConcurrentHashMap<>();

    public static void setFrameworkProvider(FrameworkProvider provider) {
        frameworkProvider = provider;
    }

    public static void setProvider(String name, Object provider) {
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }

    public static Object getProvider(String name) {
        if (frameworkProvider != null) {
            frameworkProvider.prepareFramework();
        }
        return providers.get(name);
    }

    /** Whether this process is one of the container's mini-program (lite) processes. */
    /** The application context, as the framework's log context holds it. */
    public static android.content.Context getContext() {
        return com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().getApplicationContext();
    }

    public static boolean isInTinyProcess() {
        String name = android.app.Application.getProcessName();
        return name != null && name.contains(":lite");
    }

    /** A framework service by its interface name; null when the framework has none. */
    public static <T> T findServiceByInterface(String interfaceName) {
        com.alipay.mobile.framework.LauncherApplicationAgent agent =
                com.alipay.mobile.framework.LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getMicroApplicationContext().<T>findServiceByInterface(interfaceName);
    }

    /** A framework external service by its interface name; null when the framework has none. */
    public static <T> T getExtServiceByInterface(String interfaceName) {
        com.alipay.mobile.framework.LauncherApplicationAgent agent =
                com.alipay.mobile.framework.LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getMicroApplicationContext().<T>getExtServiceByInterface(interfaceName);
    }

    /**
     * Answers whether all the permissions are granted now. Those missing are asked of the system
     * through the activity (its answer comes to the activity), and this request answers false.
     */
    public static void requestPermissions(android.app.Activity activity, String[] permissions,
                                          com.alipay.mobile.nebula.permission.H5PermissionCallback callback) {
        java.util.List<String> missing = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (activity == null || activity.checkSelfPermission(permission)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty() && activity != null) {
            activity.requestPermissions(missing.toArray(new String[0]), 0);
        }
        if (callback != null) {
            callback.onRequestPermissionsResult(missing.isEmpty());
        }
    }

    /** The string under key, "" when absent or not a string. */
    public static String getString(JSONObject data, String key) {
        return getString(data, key, "");
    }

    public static String getString(JSONObject data, String key, String defaultValue) {
        if (data == null || !(data.get(key) instanceof String)) {
            return defaultValue;
        }
        return (String) data.get(key);
    }

    /** The string extra under key, "" when absent. */
    public static String getString(Bundle params, String key) {
        return getString(params, key, "");
    }

    public static String getString(Bundle params, String key, String defaultValue) {
        if (params == null || !(params.get(key) instanceof String)) {
            return defaultValue;
        }
        return params.getString(key);
    }

    public static boolean getBoolean(JSONObject data, String key, boolean defaultValue) {
        if (data == null || !(data.get(key) instanceof Boolean)) {
            return defaultValue;
        }
        return (Boolean) data.get(key);
    }

    public static int getInt(JSONObject data, String key) {
        return getInt(data, key, 0);
    }

    public static int getInt(JSONObject data, String key, int defaultValue) {
        if (data == null || !(data.get(key) instanceof Number)) {
            return defaultValue;
        }
        return ((Number) data.get(key)).intValue();
    }

    public static JSONObject getJSONObject(JSONObject data, String key, JSONObject defaultValue) {
        if (data == null || !(data.get(key) instanceof JSONObject)) {
            return defaultValue;
        }
        return (JSONObject) data.get(key);
    }

    /** The JSON object the text holds; null when it holds none. */
    public static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSONObject.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JSONArray getJSONArray(JSONObject data, String key, JSONArray defaultValue) {
        if (data == null || !(data.get(key) instanceof JSONArray)) {
            return defaultValue;
        }
        return (JSONArray) data.get(key);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs at once on the main thread, else posts it there. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Resolves url against the page address base; an absolute url stays as it is. The query
     * given (may be null) replaces the resolved one.
     */
    public static String getAbsoluteUrlV2(String base, String url, String query) {
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            String resolved = java.net.URI.create(base).resolve(url).toString();
            if (query == null) {
                return resolved;
            }
            return Uri.parse(resolved).buildUpon().encodedQuery(query).build().toString();
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /**
     * Whether an H5 app (by its id or page address) shows as a mini program. This host has no
     * H5-to-mini-program switch in its container config, so none does.
     */
    public static boolean canTransferH5ToTiny(String appIdOrUrl) {
        return false;
    }
}
