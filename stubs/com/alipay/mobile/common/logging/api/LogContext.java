// Stand-in for the mPaaS log context (not served): who and which build the log lines come from.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogContext {
    private final Context context;
    private final Map<String, String> contextParams = new ConcurrentHashMap<>();
    private volatile String userId;
    private volatile String hotpatchVersion;
    private volatile String hotpatchDesc;
    private volatile String hotpatchBundleVersion;
    private volatile String bundleVersion;
    private volatile String birdNestVersion;

    public LogContext(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() { return context; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getHotpatchVersion() { return hotpatchVersion; }
    public void setHotpatchVersion(String version) { this.hotpatchVersion = version; }
    public String getHotpatchDesc() { return hotpatchDesc; }
    public void setHotpatchDesc(String desc) { this.hotpatchDesc = desc; }
    public String getHotpatchBundleVersion() { return hotpatchBundleVersion; }
    public void setHotpatchBundleVersion(String version) { this.hotpatchBundleVersion = version; }
    public String getBundleVersion() { return bundleVersion; }
    public void setBundleVersion(String version) { this.bundleVersion = version; }
    public String getBirdNestVersion() { return birdNestVersion; }
    public void setBirdNestVersion(String version) { this.birdNestVersion = version; }

    public void putContextParam(String key, String value) {
        if (value == null) {
            contextParams.remove(key);
        } else {
            contextParams.put(key, value);
        }
    }

    public String getContextParam(String key) {
        return contextParams.get(key);
    }

    public String getProductVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The release code is the build's version code. */
    public String getReleaseCode() {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The mPaaS product: the app id the manifest declares ("ALIPUSH_APPID"). */
    public String getProductId() {
        return com.alipay.mobile.common.transport.utils.MpaasPropertiesUtil.getAppId(context);
    }

    /** The release channel, as the host put it in the context params ("channelId"). */
    public String getChannelId() {
        return contextParams.get("channelId");
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 64 or 32: the word size of the running process. */
    public int runningBit() {
        return Process.is64Bit() ? 64 : 32;
    }
}
