package com.mpaas.mss.adapter.api;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.longlinkservice.ConnectionListener;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncServiceFactory;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.mpaas.mobile.rome.longlinkservice.LongLinkSyncService;

/**
 * Every call goes to one of two backends, chosen by amnetMode. Only initializeCombine sets the
 * flag, and nothing sets it back to false, so once switched, the mode stays amnet.
 */
public class MPSync {

    private static String TAG = "MPSync";

    private static boolean amnetMode = false;

    /**
     * register ConnectionListener, monitor link status (amnet mode only)
     */
    public static void addConnectionListener(MPSyncStateCallback listener) {
        // Before initializeCombine has run, the listener is logged and dropped, not queued, so
        // register only after initializing.
        if (!amnetMode) {
            LoggerFactory.getTraceLogger().error(TAG, "add ConnectionListener not in amnet mode");
            return;
        }
        // A null listener is passed on as null, not unwrapped.
        LongLinkSyncServiceFactory.getLongLinkSyncService()
                .registerSyncStateCallback(listener == null ? null : listener.getStateCallback());
    }

    /**
     * register ConnectionListener, monitor link status
     */
    public static void addConnectionListener(ConnectionListener listener) {
        // This overload ignores amnetMode and always hands the listener to the non-amnet service.
        LongLinkSyncService.getInstance().addConnectionListener(listener);
    }

    /**
     * Unregister link status listener (amnet mode only)
     */
    public static void removeConnectionListener(MPSyncStateCallback listener) {
        if (!amnetMode) {
            LoggerFactory.getTraceLogger().error(TAG, "remove ConnectionListener not in amnet mode");
            return;
        }
        LongLinkSyncServiceFactory.getLongLinkSyncService()
                .unregisterSyncStateCallback(listener == null ? null : listener.getStateCallback());
    }

    /**
     * Unregister link status listener
     */
    public static void removeConnectionListener(ConnectionListener listener) {
        LongLinkSyncService.getInstance().removeConnectionListener(listener);
    }

    /**
     * Forwards to whichever backend the current mode selects. The same holds for appToBackground.
     */
    public static void appToForeground() {
        if (amnetMode) {
            LongLinkSyncServiceFactory.getLongLinkSyncService().appToForeground();
        } else {
            LongLinkSyncService.getInstance().appToForeground();
        }
    }

    public static void appToBackground() {
        if (amnetMode) {
            LongLinkSyncServiceFactory.getLongLinkSyncService().appToBackground();
        } else {
            LongLinkSyncService.getInstance().appToBackground();
        }

    }

    /**
     * Initialize the long connection service and switch to amnet mode
     */
    public static void initializeCombine() {
        // The flag is set before the service is initialized. The empty Bundle passes no options.
        amnetMode = true;
        Bundle bundle = new Bundle();
        LongLinkSyncServiceFactory.getLongLinkSyncService().initialize(bundle);
    }

    /**
     * Mobile Gateway Long connection initialization
     */
    public static void initialize(Context context) {
        // Leaves amnetMode unchanged; only initializeCombine switches the mode.
        LongLinkSyncService.getInstance().initialize(context);
    }

    public static void initialize(Context context, String clientID) {
        LongLinkSyncService.getInstance().initialize(context, clientID);
    }

    /**
     * Check whether the mobile gateway and the server side maintain long connection
     *
     * @return true:The connection is established, false: is not connected
     */
    public static boolean isConnected() {
        if (amnetMode) {
            return LongLinkSyncServiceFactory.getLongLinkSyncService().isConnected();
        }

        return LongLinkSyncService.getInstance().isConnected();
    }

    /**
     * Update the user info of the connection with the logger's user id; MPLogger.setUserId must be called first
     *
     * @return always true
     */
    public static boolean updateUserInfo(String extJson) {
        // The user id comes from the logger context, not from a parameter, so MPLogger.setUserId
        // must already have been called.
        String userID = LoggerFactory.getLogContext().getUserId();

        // A null or empty user id throws instead of returning false, so the method either throws
        // or returns true.
        if (TextUtils.isEmpty(userID)) {
            throw new IllegalStateException("MPLogger.setUserId must be called first!!");
        }

        if (amnetMode) {
            LongLinkSyncServiceFactory.getLongLinkSyncService().updateUserInfo(userID, extJson);
        } else {
            LongLinkSyncService.getInstance().updateUserInfo(userID, extJson);
        }

        return true;
    }

    /**
     * clear login user info
     */
    public static void clearUserInfo() {
        // Passes null for both the user id and the extra JSON. Unlike updateUserInfo, it has no
        // user id precondition.
        if (amnetMode) {
            LongLinkSyncServiceFactory.getLongLinkSyncService().updateUserInfo(null, null);
        } else {
            LongLinkSyncService.getInstance().updateUserInfo((String) null, (String) null);
        }
    }

    /**
     * Register notification business callback entry (amnet mode only)
     */
    public static void registerBiz(String biz, MPSyncCallback callback) {
        // Outside amnet mode the callback is logged and dropped.
        if (!amnetMode) {
            LoggerFactory.getTraceLogger().error(TAG, "register biz not in amnet mode");
            return;
        }
        LongLinkSyncServiceFactory.getLongLinkSyncService()
                .registerBizCallback(biz, callback == null ? null : callback.getSyncCallback());
    }

    /**
     * Register notification business callback entry
     */
    public static void registerBiz(String biz, ISyncCallback callback) {
        // Always registers with the non-amnet service, whatever the mode.
        LongLinkSyncService.getInstance().registerBiz(biz, callback);
    }

    /**
     * Unregister business callback entry
     */
    public static void unregisterBiz(String biz) {
        // Works in both modes, unlike registration through MPSyncCallback.
        if (amnetMode) {
            LongLinkSyncServiceFactory.getLongLinkSyncService().unregisterBizCallback(biz);
        } else {
            LongLinkSyncService.getInstance().unregisterBiz(biz);
        }
    }

    /**
     * Report that a sync message has been received (amnet mode only)
     */
    public static void reportMsgReceived(MPSyncMessage msg) {

        if (!amnetMode) {
            LoggerFactory.getTraceLogger().error(TAG, "reportMsgReceived not in amnet mode");
            return;
        }

        // The wrapper is unwrapped to its SyncMessage; a null msg is forwarded as null.
        LongLinkSyncServiceFactory.getLongLinkSyncService()
                .reportMsgReceived(msg == null ? null : msg.getOriginMessage());
    }

    /**
     * Report that a sync message has been received
     */
    public static void reportMsgReceived(SyncMessage msg) {
        LongLinkSyncService.getInstance().reportMsgReceived(msg);
    }

    /**
     * setup is used for MPLogger
     */
    public static void setup(Application application) {
        // Only initializes the logger; it does not set up the sync service.
        LoggerFactory.initQuinoxless(application);
    }
}
