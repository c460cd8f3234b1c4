// Stand-in for the Ariver kernel logger (not served): hands each line to the registered
// RVLogger.Proxy, or to android.util.Log when none is registered.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.RVProxy;

public class RVLogger {
    public interface Proxy extends Proxiable {
        void d(String tag, String msg);

        void debug(String tag, String msg);

        void e(String tag, String msg, Throwable tr);

        void w(String tag, String msg, Throwable tr);
    }

    private static Proxy proxy() {
        return RVProxy.get(Proxy.class, true);
    }

    public static String makeLogTag(String tag) {
        return "AriverKernel:" + tag;
    }

    public static void d(String tag, String msg) {
        Proxy p = proxy();
        if (p != null) {
            p.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d("AriverKernel", msg);
    }

    public static void debug(String tag, String msg) {
        Proxy p = proxy();
        if (p != null) {
            p.debug(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String msg) {
        w("AriverKernel", msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Proxy p = proxy();
        if (p != null) {
            p.w(tag, msg, tr);
        } else {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String tag, Throwable tr) {
        w(tag, "", tr);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String msg) {
        e("AriverKernel", msg, null);
    }

    public static void e(String tag, Throwable tr) {
        e(tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Proxy p = proxy();
        if (p != null) {
            p.e(tag, msg, tr);
        } else {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
