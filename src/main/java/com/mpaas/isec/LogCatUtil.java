/*
 * A thin static facade over the logger obtained from LoggerManagerFactory, plus a cached check of
 * whether the app is debuggable. Every log method prepends "mpaas-isec_" to the caller's tag, so
 * logDebug("[getSocketFactory]", msg) is written under "mpaas-isec_[getSocketFactory]". The logger
 * is fetched anew on each call rather than held in a field.
 */
package com.mpaas.isec;

import android.content.Context;

import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManager;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory;

public final class LogCatUtil {

    /**
     * Used only as the tag for this class's own error inside isDebuggable, which adds the prefix
     * on top of it.
     */
    private static final String tag = "ISEC##LOGCAT";
    /**
     * Cached answer of isDebuggable; it stays null until a lookup succeeds.
     */
    private static Boolean debuggable = null;

    private static final String logPrefix = "mpaas-isec_";

    private static LoggerManager getLogger() {
        return LoggerManagerFactory.getInstance().getDefaultBean();
    }

    public static final void logDebug(String tag, String info) {
        getLogger().debug(logPrefix + tag, info);
    }

    public static final void logVerbose(String tag, String info) {
        getLogger().verbose(logPrefix + tag, info);
    }

    public static final void logInfo(String tag, String info) {
        getLogger().info(logPrefix + tag, info);
    }

    public static final void logError(String tag, String error) {
        getLogger().error(logPrefix + tag, error);
    }

    public static final void logErrorCause(String tag, String error, Throwable cause) {
        getLogger().error(logPrefix + tag, error, cause);
    }

    public static final void logErrorThrowable(String tag, Throwable e) {
        getLogger().error(logPrefix + tag, e);
    }

    public static final void logWarn(String tag, String warn) {
        getLogger().warn(logPrefix + tag, warn);
    }

    public static final void logWarnCause(String tag, String warn, Throwable cause) {
        getLogger().warn(logPrefix + tag, warn, cause);
    }

    public static final void logWarnThrowable(String tag, Throwable e) {
        getLogger().warn(logPrefix + tag, e);
    }

    public static final void logPrintError(String tag, Throwable e) {
        getLogger().printError(logPrefix + tag, e);
    }

    public static final void logPrintInfo(String tag, String info) {
        getLogger().printInfo(logPrefix + tag, info);
    }

    public static final boolean isDebuggable(Context ctx) {
        if (debuggable != null) {
            return debuggable.booleanValue();
        } else {
            // A null context returns false without caching, so a later call with a real context
            // still does the lookup.
            if (ctx == null) {
                return false;
            }
            try {
                int e = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0).flags;
                // Bit value 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE. The assignment stores
                // the result, so later calls return it without asking the PackageManager.
                return (debuggable = Boolean.valueOf((e & 2) != 0)).booleanValue();
            } catch (Throwable t) {
                logErrorCause(tag, "isDebugger error, default return false.", t);
                return false;
            }
        }
    }
}
