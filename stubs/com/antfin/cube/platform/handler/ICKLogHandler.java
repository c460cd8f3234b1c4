// Stand-in for the Cube engine SDK (not served): the host's log sink; type is an android.util.Log level.
package com.antfin.cube.platform.handler;

import android.content.Context;

public interface ICKLogHandler {
    void jsLog(Context context, String msg);

    void log(Context context, int type, String tag, String msg, Throwable throwable);
}
