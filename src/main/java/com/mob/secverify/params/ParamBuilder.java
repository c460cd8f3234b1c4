/*
 * Builds the request parameters for the verification SDK: three key/value maps (common, init and
 * log) and one formatted token string, all drawn from the app, device and SDK configuration. A
 * single instance holds a DeviceInfo, fetched once when the instance is created. Every builder
 * catches any Throwable and logs it. A map builder then returns whatever entries were added before
 * the failure, while getOriginToken returns "". The device id is left out by the token and log
 * builders whenever VerifyState's entries contain "deviceId".
 */
package com.mob.secverify.params;

import android.os.Build;
import android.text.TextUtils;

import com.mob.MobCore;
import com.mob.secverify.SecPure;
import com.mob.secverify.log.Logger2;
import com.mob.secverify.pure.operator.OperatorVerifier;
import com.mob.secverify.pure.state.VerifyState;
import com.mob.secverify.report.LogEntry;
import com.mob.secverify.util.NetworkUtils2;
import com.mob.secverify.util.ValueCache;
import com.mob.util.device.DeviceInfo;

import java.util.HashMap;

public class ParamBuilder {
    /**
     * Fetched once in the constructor, so MobCore's context must already be available when
     * getInstance is first called.
     */
    private DeviceInfo deviceInfo;

    private ParamBuilder() {
        deviceInfo = DeviceInfo.getInstance(MobCore.getContext());
    }

    /**
     * The holder class is loaded on the first call here, so the JVM builds the instance lazily and
     * exactly once, even across threads.
     */
    public static ParamBuilder getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ParamBuilder instance = new ParamBuilder();
    }

    public HashMap<String, Object> buildCommonParams() {
        HashMap<String, Object> params = new HashMap<>();

        try {
            params.put("appkey", MobCore.getAppkey());
            params.put("appVersion", deviceInfo.getAppVersionName());
            params.put("plat", "1");
            params.put("sdkVersion", SecPure.versionCode);

            params.put("appPackage", deviceInfo.getPackageName());

            // Only this builder calls refreshValue; getOriginToken and buildLogParams read
            // getCachedValue instead.
            String duid = ValueCache.refreshValue();
            params.put("duid", duid);

            String sign = deviceInfo.getSignMd5(deviceInfo.getPackageName());
            params.put("", sign);

        } catch (Throwable t) {
            Logger2.getInstance().warn(t, "[SecPure][%s][%s] ==>%s", "ParamBuilder", "buildCommonParams", t.getMessage());
        }

        return params;
    }

    /**
     * Any Throwable, such as a NullPointerException from a null app version at the contains check,
     * makes this return "" rather than a partial token.
     */
    public String getOriginToken() {
        try {
            String duid = ValueCache.getCachedValue();

            String appPackage = deviceInfo.getPackageName();
            String appkey = MobCore.getAppkey();
            String appSign = deviceInfo.getSignMd5(appPackage);
            String appVersion = deviceInfo.getAppVersionName();
            // For example, "1.2#beta" becomes "1.2_beta".
            if (appVersion.contains("#")) {
                appVersion = appVersion.replace("#", "_");
            }
            // The device id is only read when it has not been excluded
            String deviceKey;
            if (!VerifyState.getInstance().getEntries().contains("deviceId")) {
                deviceKey = deviceInfo.getDeviceId();
            } else {
                deviceKey = "";
            }
            // Also turns a null device id into "", so the excluded and missing cases yield the
            // same value.
            if (TextUtils.isEmpty(deviceKey)) {
                deviceKey = "";
            }
            // Wall-clock milliseconds read on each call, so two calls normally give different
            // tokens.
            long timestamp = System.currentTimeMillis();
            int versionCode = SecPure.versionCode;
            String op = NetworkUtils2.getMNC();
            String sdkMode = String.valueOf(true);
            String staticAppId = OperatorVerifier.Config.staticAppId;

            // The arguments are passed positionally, so reordering or removing one changes what
            // ends up in the token.
            return String.format("",
                    appkey, duid, "1", appPackage, appVersion, Integer.valueOf(versionCode), "", appSign, deviceKey,
                    Long.valueOf(timestamp), "", "", "", "", op, sdkMode, staticAppId);
        } catch (Throwable t) {
            Logger2.getInstance().warn(t, "[SecPure][%s][%s] ==>%s", "ParamBuilder", "getOriginToken", t.getMessage());
        }


        return "";
    }

    /**
     * Unlike buildCommonParams, this never touches ValueCache: duid is the Integer 0 and "old" is
     * false.
     */
    public HashMap<String, Object> buildInitParams() {
        HashMap<String, Object> params = new HashMap<>();

        try {
            String appPackage = deviceInfo.getPackageName();
            params.put("appkey", MobCore.getAppkey());
            params.put("appVersion", deviceInfo.getAppVersionName());
            params.put("plat", "1");
            params.put("sdkVersion", SecPure.versionCode);

            params.put("appPackage", appPackage);
            params.put("old", false);
            params.put("duid", 0);

            String sign = deviceInfo.getSignMd5(appPackage);
            params.put("", sign);
        } catch (Throwable t) {
            Logger2.getInstance().warn(t, "[SecPure][%s][%s] ==>%s", "ParamBuilder", "buildInitParams", t.getMessage());
        }

        return params;
    }

    public HashMap<String, Object> buildLogParams(LogEntry logEntry) {
        // A local DeviceInfo is fetched again here and shadows the field for the rest of this
        // method.
        DeviceInfo deviceInfo = DeviceInfo.getInstance(MobCore.getContext());
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("serialId", logEntry.getSerialId());
            params.put("", logEntry.getStep());
            params.put("type", logEntry.getType());
            params.put("method", logEntry.getMethod());

            params.put("appkey", MobCore.getAppkey());
            params.put("plat", "1");
            params.put("model", deviceInfo.getModel());
            params.put("deviceName", Build.BRAND);
            params.put("", String.valueOf(deviceInfo.getOsVersionInt()));
            params.put("duid", ValueCache.getCachedValue());

            String operator = OperatorVerifier.Config.sdkKey;
            // A null or empty sdkKey is reported as "UNKNOWN".
            if (TextUtils.isEmpty(operator)) {
                operator = "UNKNOWN";
            }
            params.put("operator", operator);

            params.put("sdkver", SecPure.getVersion());
            params.put("pkg", deviceInfo.getPackageName());
            String sign = deviceInfo.getSignMd5(deviceInfo.getPackageName());
            params.put("", sign);
            params.put("time", logEntry.getTime());
            params.put("sdkMode", "standard");
            params.put("romVersion", deviceInfo.getRomVersion());
            params.put("costTime", logEntry.getCostTime());
            params.put("stepTime", logEntry.getStepTime());
            params.put("removeTelcom", logEntry.getRemoveTelcom());
            params.put("isCache", logEntry.isCache());
            params.put("appId", logEntry.getAppId());
            params.put("", logEntry.getExtra());
            boolean isError = logEntry.isError();
            params.put("isError", isError);
            // For a non-error entry the four result keys are simply absent, not null.
            if (isError) {
                params.put("resCode", logEntry.getResCode());
                params.put("resDesc", logEntry.getResDesc());
                params.put("innerCode", logEntry.getInnerCode());
                params.put("innerDesc", logEntry.getInnerDesc());
            }

            // Here an excluded device id leaves the key out entirely, whereas getOriginToken
            // substitutes "".
            if (!VerifyState.getInstance().getEntries().contains("deviceId")) {
                params.put("deviceId", deviceInfo.getDeviceId());
            }

        } catch (Throwable t) {
            // Unlike the other builders, failures here are logged at debug level, and only the
            // message is passed, not the Throwable.
            Logger2.getInstance().debug("[SecPure] ==>%s", "buildLogParams" + t.getMessage());
        }
        return params;
    }
}
