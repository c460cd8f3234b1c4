/*
 * Sends page lifecycle notices (page exit and page hide) to the tools server. The page URL is
 * reduced to its hash plus whatever follows "#", wrapped in a pooled message, and then either
 * written straight to the web socket on the calling thread or handed to the tools manager's
 * dispatcher. Page hide always uses the dispatcher, while page exit lets the caller choose.
 */
package com.alibaba.ariver.tools.biz.common;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.fastjson.JSONObject;

/**
 * 通用消息帮助类
 *
 */
public class RVToolsCommonMsgHelper {

    private static final String LOG_TAG = "RVTools_RVToolsCommonMsgHelper";

    /**
     * 页面退出
     */
    public static void notifyServerWhenPageExit(String url, boolean dispatchMsgOnCurrentThread) {
        notifyServer(url, MessageType.PAGE_EXIT, dispatchMsgOnCurrentThread);
    }

    /**
     * 页面隐藏
     */
    public static void notifyServerWhenPageHide(String url) {
        notifyServer(url, MessageType.PAGE_HIDE, false);
    }

    /**
     * An empty or null URL returns without sending anything, so callers need no guard of their
     * own.
     */
    private static void notifyServer(String pageUrl, MessageType messageType, boolean dispatchMsgOnCurrentThread) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        String pageHash = UrlUtils.getHash(pageUrl);
        // An empty hash is only logged, and the message is still built and sent with that empty
        // "page" value.
        if (TextUtils.isEmpty(pageHash)) {
            RVLogger.e(LOG_TAG, "pageHash: " + pageHash);
        }
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        JSONObject msgContent = new JSONObject();
        msgContent.put("page", pageHash);
        int uriStartIndex = pageUrl.indexOf("#");
        if (uriStartIndex != -1) {
            String uri = pageUrl.substring(uriStartIndex + 1);
            msgContent.put("uri", uri);
            RVLogger.d(LOG_TAG, "uri is " + uri);
        }
        PooledMessage message = PooledMessage.obtain(messageType, msgContent);
        if (dispatchMsgOnCurrentThread) {
            // Only the direct socket path is wrapped, so a send failure here is logged and
            // swallowed instead of reaching the page-exit caller.
            try {
                String msgJsonString = message.toJsonString();
                RVLogger.d(LOG_TAG, "dispatchMsgOnCurrentThread = true, notify server, msg= " + msgJsonString);
                rvToolsManager.getWebSocketWrapper().sendMessage(msgJsonString);
            } catch (Throwable tr) {
                RVLogger.e(LOG_TAG, "dispatchMsgOnCurrentThread found error", tr);
            }
        } else {
            RVLogger.d(LOG_TAG, "dispatchMsgOnCurrentThread = false, notify server, msg= " + message.toJsonString());
            rvToolsManager.dispatchOperationMessage(message);
        }
    }

}
