// Stand-in for the Inside SDK's logging entry (not served): trace lines go to android.util.Log,
// exceptions and behaviour records to logcat through their loggers (there is no log server).
package com.alipay.android.phone.inside.log.api;

import android.util.Log;

import com.alipay.android.phone.inside.log.api.behavior.BehaviorLogger;

public class LoggerFactory {
    private static final ITraceLogger TRACE_LOGGER = new ITraceLogger() {
        @Override public void debug(String module, String msg) { Log.d(module, String.valueOf(msg)); }
        @Override public void verbose(String module, String msg) { Log.v(module, String.valueOf(msg)); }
        @Override public void info(String module, String msg) { Log.i(module, String.valueOf(msg)); }
        @Override public void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
        @Override public void warn(String tag, String msg, Throwable e) { Log.w(tag, String.valueOf(msg), e); }
        @Override public void warn(String tag, Throwable e) { Log.w(tag, e); }
        @Override public void error(String module, String msg) { Log.e(module, String.valueOf(msg)); }
        @Override public void error(String tag, String msg, Throwable e) { Log.e(tag, String.valueOf(msg), e); }
        @Override public void error(String tag, Throwable e) { Log.e(tag, "", e); }
        @Override public void print(String module, String msg) { Log.i(module, String.valueOf(msg)); }
        @Override public void print(String module, Throwable e) { Log.i(module, "", e); }
    };
    private static final ExceptionLogger EXCEPTION_LOGGER = new ExceptionLogger();
    private static final BehaviorLogger BEHAVIOR_LOGGER = new BehaviorLogger();
    private static final StepLogger STEP_LOGGER = new StepLogger();

    public static ITraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static ExceptionLogger getExceptionLogger() {
        return EXCEPTION_LOGGER;
    }

    public static BehaviorLogger getBehaviorLogger() {
        return BEHAVIOR_LOGGER;
    }

    public static StepLogger getStepLogger() {
        return STEP_LOGGER;
    }

    /** Writes the behaviour records still pending (events whose parameters may still be added). */
    public static void flush() {
        BEHAVIOR_LOGGER.flush();
    }
}
