// Stand-in for the Ariver remote-debug helpers (not served): a page is in remote debug when its
// app was started for it ("isRemoteDebug") and no one ended it; an app is a debug or inspect build
// by its start param "nbsource"; the debug panel is the debug console's toggle of the app. No
// remote debug server is packaged: messages go to the page itself as events of their type.
package com.alibaba.ariver.remotedebug.utils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.RVDebugConsoleProxy;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;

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

    public static boolean isDebugVersion(Page page) {
        return "debug".equalsIgnoreCase(nbSource(page));
    }

    public static boolean isInspectVersion(Page page) {
        return "inspect".equalsIgnoreCase(nbSource(page));
    }

    public static boolean isDebugPanelExists(Page page) {
        App app = page == null ? null : page.getApp();
        RVDebugConsoleProxy console = RVProxy.get(RVDebugConsoleProxy.class, true);
        return app != null && console != null && console.getToggleButtonVisible(app.getAppId());
    }

    /** Sends the message (JSON text, else plain text under "data") to the page as a `type` event. */
    public static void sendMessageToRemoteDebugOrVConsole(Page page, String type, String message) {
        if (page == null || page.getRender() == null) {
            return;
        }
        JSONObject data;
        try {
            data = JSONObject.parseObject(message);
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null) {
            data = new JSONObject();
            data.put("data", message);
        }
        EngineUtils.sendToRender(page.getRender(), type, data, null);
    }

    private static String nbSource(Page page) {
        App app = page == null ? null : page.getApp();
        return app == null ? null : BundleUtils.getString(app.getStartParams(), "nbsource");
    }
}
