// Stand-in for the repackaged ORMLite logger factory (not served): a logcat logger per class.
package com.alibaba.j256.ormlite.logger;

public class LoggerFactory {
    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }
}
