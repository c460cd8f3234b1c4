// Stand-in for the Ariver remote-debug helpers (not served): a page is in remote debug when its
// app was started for it ("isRemoteDebug") and no one ended it.
package com.alibaba.ariver.remotedebug.utils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;

public class RemoteDebugUtils {
    private static final String EXITED = "remoteDebugExited";

    public static boolean isRemoteDebugConnected(Page page) {
        App app = page == null ? null : page.getApp();
        return app != null && BundleUtils.getBoolean(app.getStartParams(), "isRemoteDebug", false)
                && !app.getBooleanValue(EXITED);
    }

    public static void exitRemoteDebug(Page page) {
        App app = page == null ? null : page.getApp();
        if (app != null) {
            app.putBooleanValue(EXITED, true);
        }
    }
}
