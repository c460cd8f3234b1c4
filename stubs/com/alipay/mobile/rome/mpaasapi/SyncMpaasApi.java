// Stand-in for the mPaaS sync bridge (com.alipay.mobile.rome.mpaasapi, not served). The sync engine
// registers its side (a SyncToMpaasCallbackAdapter) here; the mPaaS client's calls go to it, and the
// messages and commands the engine hands out go to the dispatcher the client has set. Before the
// engine registers, calls are logged and dropped (isConnected answers false).
package com.alipay.mobile.rome.mpaasapi;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

public final class SyncMpaasApi {
    private static final String TAG = "SyncMpaasApi";
    private static final SyncMpaasApi INSTANCE = new SyncMpaasApi();

    /** The mPaaS client's receiving side. */
    public interface SyncDispatcher {
        void onReceiveMessage(SyncMessage message);

        void onReceiveCommand(SyncCommand command);
    }

    private volatile SyncToMpaasCallbackAdapter engine;
    private volatile SyncDispatcher dispatcher;

    private SyncMpaasApi() {
    }

    public static SyncMpaasApi getInstance() {
        return INSTANCE;
    }

    public void registerSyncToMpaasCallback(SyncToMpaasCallbackAdapter callback) {
        engine = callback;
    }

    public boolean hasEngine() {
        return engine != null;
    }

    public void setSyncDispatcher(SyncDispatcher syncDispatcher) {
        dispatcher = syncDispatcher;
    }

    public void syncDispatchMsg2Mpaas(SyncMessage message) {
        SyncDispatcher target = dispatcher;
        if (target == null) {
            Log.w(TAG, "no mPaaS dispatcher: " + message + " dropped");
            return;
        }
        target.onReceiveMessage(message);
    }

    public void syncDispatchCmd2Mpaas(SyncCommand command) {
        SyncDispatcher target = dispatcher;
        if (target == null) {
            Log.w(TAG, "no mPaaS dispatcher: " + command + " dropped");
            return;
        }
        target.onReceiveCommand(command);
    }

    private SyncToMpaasCallbackAdapter engine(String call) {
        SyncToMpaasCallbackAdapter target = engine;
        if (target == null) {
            Log.w(TAG, call + ": no sync engine registered");
        }
        return target;
    }

    public void initialize(Bundle bundle) {
        SyncToMpaasCallbackAdapter target = engine("initialize");
        if (target != null) {
            target.initialize(bundle);
        }
    }

    public void release(Bundle bundle) {
        SyncToMpaasCallbackAdapter target = engine("release");
        if (target != null) {
            target.release(bundle);
        }
    }

    public void appToForeground() {
        SyncToMpaasCallbackAdapter target = engine("appToForeground");
        if (target != null) {
            target.appToForeground();
        }
    }

    public void appToBackground() {
        SyncToMpaasCallbackAdapter target = engine("appToBackground");
        if (target != null) {
            target.appToBackground();
        }
    }

    public boolean isConnected() {
        SyncToMpaasCallbackAdapter target = engine("isConnected");
        return target != null && target.isConnected();
    }

    public void updateUserInfo(String userId, String userInfo) {
        SyncToMpaasCallbackAdapter target = engine("updateUserInfo");
        if (target != null) {
            target.updateUserInfo(userId, userInfo);
        }
    }

    public void registerBiz(String biz) {
        SyncToMpaasCallbackAdapter target = engine("registerBiz");
        if (target != null) {
            target.registerBiz(biz);
            target.registerBizCallback(biz);
        }
    }

    public void unregisterBiz(String biz) {
        SyncToMpaasCallbackAdapter target = engine("unregisterBiz");
        if (target != null) {
            target.unregisterBizCallback(biz);
            target.unregisterBiz(biz);
        }
    }

    public void refreshBiz(String biz) {
        SyncToMpaasCallbackAdapter target = engine("refreshBiz");
        if (target != null) {
            target.refreshBiz(biz);
        }
    }

    public void reportMsgReceived(String userId, String biz, String id) {
        SyncToMpaasCallbackAdapter target = engine("reportMsgReceived");
        if (target != null) {
            target.reportMsgReceived(userId, biz, id);
        }
    }

    public void reportCmdReceived(String userId, String biz, String id) {
        SyncToMpaasCallbackAdapter target = engine("reportCmdReceived");
        if (target != null) {
            target.reportCmdReceived(userId, biz, id);
        }
    }

    public void reportCommandHandled(String userId, String biz, String id) {
        SyncToMpaasCallbackAdapter target = engine("reportCommandHandled");
        if (target != null) {
            target.reportCommandHandled(userId, biz, id);
        }
    }
}
