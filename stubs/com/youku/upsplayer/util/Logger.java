// Stand-in for the Youku video info (UPS) SDK (not served): the SDK's log calls, through UpsLogProxy.
package com.youku.upsplayer.util;

public class Logger {
    public static void d(String tag, String msg) {
        UpsLogProxy.getInstance().getProxy().d(tag, msg == null ? "" : msg);
    }

    public static void e(String tag, String msg) {
        UpsLogProxy.getInstance().getProxy().e(tag, msg == null ? "" : msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        UpsLogProxy.getInstance().getProxy().e(tag, msg == null ? "" : msg, throwable);
    }
}
