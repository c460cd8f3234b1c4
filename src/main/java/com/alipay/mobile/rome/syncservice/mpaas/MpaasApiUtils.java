/*
 * Bridges the long-link sync service and the mPaaS sync API in both directions. init registers a
 * callback object that forwards mPaaS calls into the long-link service. The two onReceive methods
 * convert long-link commands and messages field by field into their mPaaS counterparts and
 * dispatch them to the SyncMpaasApi singleton.
 */
package com.alipay.mobile.rome.syncservice.mpaas;

import com.alipay.mobile.rome.mpaasapi.SyncMpaasApi;
import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

public class MpaasApiUtils {
    private static final String LOGTAG = "MpaasApiUtils";

    public static void init() {
        // Throwable is caught, so even linkage errors from the mPaaS API are only logged at info
        // level and never reach the caller.
        try {
            SyncMpaasApi.getInstance().registerSyncToMpaasCallback(new SyncToMpaasCallbackImpl());
        } catch (Throwable th) {
            LogUtils.i(LOGTAG, "init exception:" + th);
        }
    }

    /**
     * Unlike init, dispatch has no try block, so exceptions from SyncMpaasApi propagate to the
     * caller.
     */
    public static void onReceiveCommand(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand syncCommand) {
        SyncMpaasApi.getInstance().syncDispatchCmd2Mpaas(convertCmd2Mpaas(syncCommand));
    }

    public static void onReceiveMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage syncMessage) {
        SyncMpaasApi.getInstance().syncDispatchMsg2Mpaas(convertMsg2Mpaas(syncMessage));
    }

    private static SyncCommand convertCmd2Mpaas(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand syncCommand) {
        SyncCommand mpaasCommand = new SyncCommand();
        // A null input still yields an empty mPaaS object, which is then dispatched rather than
        // skipped; the same holds for messages below.
        if (syncCommand == null) {
            return mpaasCommand;
        }
        LogUtils.i(LOGTAG, "onReceiveCommand: " + syncCommand.biz);
        mpaasCommand.biz = syncCommand.biz;
        mpaasCommand.command = syncCommand.command;
        mpaasCommand.commandData = syncCommand.commandData;
        mpaasCommand.id = syncCommand.id;
        mpaasCommand.userId = syncCommand.userId;
        return mpaasCommand;
    }

    private static SyncMessage convertMsg2Mpaas(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage syncMessage) {
        SyncMessage mpaasMessage = new SyncMessage();
        if (syncMessage == null) {
            return mpaasMessage;
        }
        LogUtils.i(LOGTAG, "onReceiveMessage: " + syncMessage.biz);
        mpaasMessage.biz = syncMessage.biz;
        mpaasMessage.hasMore = syncMessage.hasMore;
        mpaasMessage.id = syncMessage.id;
        mpaasMessage.msgData = syncMessage.msgData;
        mpaasMessage.userId = syncMessage.userId;
        return mpaasMessage;
    }
}
