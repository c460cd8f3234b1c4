/*
 * A static logging front that fetches the default LoggerManager on first use and prefixes every
 * tag with "sync_". For example, tag "NetInfoHelper" is logged as "sync_NetInfoHelper". Each level
 * method repeats the same lazy null check before delegating.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManager;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory;

public class LogUtils {
    /**
     * Volatile makes an assigned logger visible to other threads. The null check takes no lock, so
     * two threads may both call initLogger, and each assigns the factory's default bean.
     */
    private static volatile LoggerManager logger;

    private static void initLogger() {
        logger = LoggerManagerFactory.getInstance().getDefaultBean();
    }

    public static void d(String tag, String content) {
        if (logger == null) {
            initLogger();
        }
        logger.debug("sync_" + tag, content);
    }

    public static void e(String tag, String content) {
        if (logger == null) {
            initLogger();
        }
        logger.error("sync_" + tag, content);
    }

    public static void e(String tag, String content, Throwable t) {
        if (logger == null) {
            initLogger();
        }
        logger.error("sync_" + tag, content, t);
    }

    public static void i(String tag, String content) {
        if (logger == null) {
            initLogger();
        }
        logger.info("sync_" + tag, content);
    }

    public static void v(String tag, String content) {
        if (logger == null) {
            initLogger();
        }
        logger.verbose("sync_" + tag, content);
    }

    public static void w(String tag, String content) {
        if (logger == null) {
            initLogger();
        }
        logger.warn("sync_" + tag, content);

    }
}
