/*
 * Reports blank-screen detections to the tools server. enableBlankScreenDetect and
 * disableBlankScreenDetect add or remove a flag in the app's start parameters. onBlankScreen sends
 * a BLANK_SCREEN message with the page hash and the raw detail, but only when the tools run, the
 * extra info is non-empty and the context is online.
 */
package com.alibaba.ariver.tools.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.error.BlankScreenPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;
import com.alibaba.fastjson.JSONObject;

public class RVToolsBlankScreenExtension implements BlankScreenPoint {

    private static final String LOG_TAG = "RVTools_RVToolsBlankScreenExtension";

    public static void enableBlankScreenDetect(App app) {
        // The flag value is the string 'YES'; disabling removes the key rather than storing a
        // different value.
        app.getStartParams().putString("RVToolsDispatchBlankScreenEvent", "YES");
    }

    public static void disableBlankScreenDetect(App app) {
        app.getStartParams().remove("RVToolsDispatchBlankScreenEvent");
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onBlankScreen(Page page, JSONObject extraInfo) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        // A null or empty detail produces no message, so only detections that carry data are
        // reported.
        if (extraInfo == null || extraInfo.isEmpty()) {
            RVLogger.d(LOG_TAG, "empty extra info");
            return;
        }
        RVLogger.d(LOG_TAG, "extraInfo" + extraInfo.toString());
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (!rvToolsManager.getContext().isOnlineMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }
        JSONObject content = new JSONObject();
        // The page is identified by its hash, not by its full URI.
        content.put("page", RVToolsMiscUtils.getPageHash(page));
        content.put("blankScreenDetail", extraInfo);
        PooledMessage message = PooledMessage.obtain(MessageType.BLANK_SCREEN, content);
        RVLogger.d(LOG_TAG, "blank screen msg: " + message.toJsonString());
        rvToolsManager.dispatchOperationMessage(message);
    }
}
