// Stand-in for the Bytedance face-check SDK's pluggable logger: a host may route the SDK's log
// lines through its own logger; BLog falls back to android.util.Log when none is set.
package com.bytedance.labcv.bytedcertsdk.utils;

public interface ILog {
    void d(String tag, String message);

    void e(String tag, String message, Throwable t);

    void i(String tag, String message);

    void v(String tag, String message);

    void w(String tag, String message);
}
