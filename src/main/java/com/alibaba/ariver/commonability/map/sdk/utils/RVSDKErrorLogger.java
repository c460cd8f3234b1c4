/*
 * Reports map SDK failures both to the local log and as a business log record. It also toggles the
 * AMap SDK's own error logging through reflection.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import com.alibaba.ariver.commonability.map.api.log.MapLog;
import com.alibaba.ariver.commonability.map.api.log.MapLogger;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Field;

public class RVSDKErrorLogger {

    private static final String TAG = "RVSDKErrorLogger";

    /**
     * The record depends on the error type. RVOverseaAuthError becomes a mapbox event with code 2,
     * and UnsatisfiedLinkError becomes an UnsatisfiedLinkError error with code 404 and the
     * message. Anything else becomes an sdk error with code 500 and the message. Any failure while
     * building or sending the record is caught, so this method never throws.
     */
    public static void log(Throwable throwable) {
        RVLogger.e(TAG, throwable);
        try {
            String appId = RVMapUtils.getTopAppId();
            if (throwable instanceof RVOverseaAuthError) {
                MapLog.Builder builder = new MapLog.Builder(ProcessUtils.getContext());
                builder.setBusinessTag();
                builder.setAppId(appId);
                builder.setEvent("mapbox");
                builder.setCode("2");
                MapLogger.expose(builder.build());
            } else if (throwable instanceof UnsatisfiedLinkError) {
                MapLog.Builder builder = new MapLog.Builder(ProcessUtils.getContext());
                builder.setBusinessTag();
                builder.setAppId(appId);
                builder.setError("UnsatisfiedLinkError");
                builder.setCode("404");
                builder.setErrorMessage(throwable.getMessage());
                MapLogger.expose(builder.build());
            } else {
                MapLog.Builder builder = new MapLog.Builder(ProcessUtils.getContext());
                builder.setBusinessTag();
                builder.setAppId(appId);
                builder.setError("sdk");
                builder.setCode("500");
                builder.setErrorMessage(throwable.getMessage());
                MapLogger.expose(builder.build());
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }

    /**
     * Writes the public static boolean ON of the ErrorLogConfig class. When that class or field is
     * absent, or the write fails, the error is only logged.
     */
    public static void setEnabled(boolean enabled) {
        try {
            Class clazz = Class.forName("com.amap.api.maps.ErrorLogConfig");
            Field field = clazz.getField("ON");
            field.setBoolean(null, enabled);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
    }

}
