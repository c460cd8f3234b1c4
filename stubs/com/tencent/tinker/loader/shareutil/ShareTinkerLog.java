// Stand-in for Tinker's loader-side log facade (com.tencent.tinker.loader.shareutil.ShareTinkerLog), which
// the served Tinker 1.9.14 does not have; it hands every line on to that version's TinkerLog.
package com.tencent.tinker.loader.shareutil;

import com.tencent.tinker.lib.util.TinkerLog;

public final class ShareTinkerLog {

    private ShareTinkerLog() {
    }

    public static void e(String tag, String msg, Object... args) {
        TinkerLog.e(tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        TinkerLog.w(tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        TinkerLog.i(tag, msg, args);
    }
}
