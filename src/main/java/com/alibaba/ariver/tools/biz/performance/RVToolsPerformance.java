/*
 * Default callback that turns a computed startup time into a T2 message for the tools server.
 * Upload is skipped when the tools context is not in online mode. The tools' own init cost, read
 * from launch start params, is subtracted when positive. The message is then either sent straight
 * over the WebSocket or handed to the manager's dispatchOperationMessage. onError does nothing
 * here; PagePerformanceTracker overrides it.
 */
package com.alibaba.ariver.tools.biz.performance;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class RVToolsPerformance implements RVToolsPerformanceHelper.PagePerformanceCallback {
    private static final String LOG_TAG = "RVTools_RVToolsPerformance";

    /**
     * False by default; the setter returns this so it can be chained onto construction.
     */
    private boolean mSendMsgInCurrentThread = false;

    RVToolsPerformance setSendMsgInCurrentThread(boolean sendMsgInCurrentThread) {
        mSendMsgInCurrentThread = sendMsgInCurrentThread;
        return this;
    }

    @Override
    public void onReceiveUcPerformanceData(Page page, long t2, Map<String, String> performanceData) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if(!rvToolsManager.getContext().isOnlineMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }

        String pageHash = RVToolsMiscUtils.getPageHash(page);
        long toolsInitCostTime = getToolsInitCostTime(rvToolsManager, -1);
        // Example: t2 of 1500 with an init cost of 300 gives 1200. A missing value (-1) or a zero
        // cost leaves t2 unchanged.
        if(toolsInitCostTime > 0) {
            t2 = t2 - toolsInitCostTime;
        }

        JSONObject messageData = new JSONObject();
        messageData.put("t2", t2);
        // The page hash, not a URL, is sent under the key pageUrl.
        messageData.put("pageUrl", pageHash);

        PooledMessage msg = PooledMessage.obtain(MessageType.T2, messageData);

        if(mSendMsgInCurrentThread) {
            WebSocketWrapper webSocketWrapper = rvToolsManager.getWebSocketWrapper();
            // Send failures are logged and not rethrown, so they never reach the performance
            // callback's caller.
            try {
                RVLogger.d(LOG_TAG, "send msg in current thread");
                webSocketWrapper.sendMessage(msg.toJsonString());
            } catch (Throwable e) {
                RVLogger.e(LOG_TAG, "send msg in current thread, but found error", e);
            }
        } else {
            rvToolsManager.dispatchOperationMessage(msg);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Any failure while reading, such as absent launch info or start params, yields defaultValue.
     */
    private long getToolsInitCostTime(RVToolsManager rvToolsManager, long defaultValue) {
        try {
            return rvToolsManager.getContext().getLaunchInfo()
                    .startParams
                    .getLong("RVToolsInitCostTime", defaultValue);
        } catch (Throwable e) {
            RVLogger.e(LOG_TAG, "getToolsInitCostTime found exception", e);
            return defaultValue;
        }
    }
}
