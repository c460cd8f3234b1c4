// Stand-in for the Youku video info (UPS) SDK (not served): the SDK's log goes to one worker, the
// platform log until the host sets its own.
package com.youku.upsplayer.util;

import android.util.Log;

public class UpsLogProxy {

    public interface LogProxyWorker {
        int i(String tag, String msg);

        int v(String tag, String msg);

        int d(String tag, String msg);

        int e(String tag, String msg);

        int w(String tag, String msg);

        int i(String tag, String msg, Throwable throwable);

        int v(String tag, String msg, Throwable throwable);

        int d(String tag, String msg, Throwable throwable);

        int e(String tag, String msg, Throwable throwable);

        int w(String tag, String msg, Throwable throwable);
    }

    private static final UpsLogProxy INSTANCE = new UpsLogProxy();

    public static UpsLogProxy getInstance() {
        return INSTANCE;
    }

    private volatile LogProxyWorker mProxy = new LogProxyWorker() {
        public int i(String tag, String msg) { return Log.i(tag, msg); }
        public int v(String tag, String msg) { return Log.v(tag, msg); }
        public int d(String tag, String msg) { return Log.d(tag, msg); }
        public int e(String tag, String msg) { return Log.e(tag, msg); }
        public int w(String tag, String msg) { return Log.w(tag, msg); }
        public int i(String tag, String msg, Throwable t) { return Log.i(tag, msg, t); }
        public int v(String tag, String msg, Throwable t) { return Log.v(tag, msg, t); }
        public int d(String tag, String msg, Throwable t) { return Log.d(tag, msg, t); }
        public int e(String tag, String msg, Throwable t) { return Log.e(tag, msg, t); }
        public int w(String tag, String msg, Throwable t) { return Log.w(tag, msg, t); }
    };

    public void setProxy(LogProxyWorker proxy) {
        if (proxy != null) {
            mProxy = proxy;
        }
    }

    public LogProxyWorker getProxy() {
        return mProxy;
    }
}
