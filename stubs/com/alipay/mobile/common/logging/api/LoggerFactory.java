// Stand-in for the mPaaS logging entry (not served): trace lines go to android.util.Log; the log
// context and process info are those of the running application.
package com.alipay.mobile.common.logging.api;

import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.core.process.ProcessInfo;

public class LoggerFactory {
    private static final TraceLogger traceLogger = new TraceLogger() {
        @Override public void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
        @Override public void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
        @Override public void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
        @Override public void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
        @Override public void warn(String tag, Throwable tr) { Log.w(tag, tr); }
        @Override public void warn(String tag, String msg, Throwable tr) { Log.w(tag, String.valueOf(msg), tr); }
        @Override public void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
        @Override public void error(String tag, Throwable tr) { Log.e(tag, "", tr); }
        @Override public void error(String tag, String msg, Throwable tr) { Log.e(tag, String.valueOf(msg), tr); }
    };
    private static LogContext logContext;
    private static ProcessInfo processInfo;
    private static Application application;

    /** Logging without the Quinox framework: the log context is that of the given application. */
    public static synchronized void initQuinoxless(Application app) {
        application = app;
    }

    private static final MonitorLogger MONITOR_LOGGER = new MonitorLogger();

    public static MonitorLogger getMonitorLogger() {
        return MONITOR_LOGGER;
    }

    private static final MpaasLogger MPAAS_LOGGER = new MpaasLogger();

    public static MpaasLogger getMpaasLogger() {
        return MPAAS_LOGGER;
    }

    private static final BehavorLogger BEHAVOR_LOGGER = new BehavorLogger();

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR_LOGGER;
    }

    public static TraceLogger getTraceLogger() {
        return traceLogger;
    }

    private static Context context() {
        if (application != null) {
            return application;
        }
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent != null ? agent.getApplicationContext() : ProcessUtils.getContext();
    }

    public static synchronized LogContext getLogContext() {
        if (logContext == null) {
            logContext = new LogContext(context());
        }
        return logContext;
    }

    public static synchronized ProcessInfo getProcessInfo() {
        if (processInfo == null) {
            processInfo = new ProcessInfo(context());
        }
        return processInfo;
    }
}
