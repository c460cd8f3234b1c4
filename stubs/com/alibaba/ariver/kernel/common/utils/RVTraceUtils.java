// Stand-in for the Ariver kernel trace helpers (not served): sections go to android.os.Trace.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Trace;

public class RVTraceUtils {
    public static void traceBeginSection(String name) {
        Trace.beginSection(name);
    }

    public static void traceEndSection(String name) {
        Trace.endSection();
    }

    public static void asyncTraceBegin(String name, int cookie) {
        Trace.beginAsyncSection(name, cookie);
    }

    public static void asyncTraceEnd(String name, int cookie) {
        Trace.endAsyncSection(name, cookie);
    }
}
