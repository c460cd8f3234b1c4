/*
 * Keeps a process-wide singleton that, between onInitialize and onFinish, registers a connectivity
 * receiver, a screen on/off receiver and a listener on NetworkTunnelStrategy. Screen-off stops the
 * long link through LongLinkServiceManager. Screen-on restarts it only when the app is in the
 * foreground, and both cases then recheck short-link mode. Tunnel-change events arrive through
 * update and are handed to a background task. There, handleTunnelUpdate decides which of two
 * callback sources hears about the switch first. The initialized flag makes repeated lifecycle
 * calls no-ops, and onFinish clears the singleton so the next getInstance builds a fresh object.
 */
package com.alipay.mobile.rome.syncsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alipay.mobile.common.transport.strategy.NetworkTunnelChangedListener;
import com.alipay.mobile.common.transport.strategy.NetworkTunnelStrategy;
import com.alipay.mobile.common.transport.strategy.TunnelChangeEventModel;
import com.alipay.mobile.rome.syncsdk.adapter.SyncMultiAppAdapter;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.service.LongLinkNetInfoReceiver;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.AppStatusUtils;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import java.util.Observable;

/**
 * SyncSDK 长链生命周期管理类
 */
public final class SyncSDKLifecycle extends ILifecycle implements NetworkTunnelChangedListener {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads; onFinish sets it back to null.
     */
    private static volatile SyncSDKLifecycle instance = null;
    private final Context appContext;
    /**
     * Guards onInitialize and onFinish so receivers and the tunnel listener are not registered or
     * unregistered twice by repeated calls.
     */
    private boolean initialized;
    private BroadcastReceiver screenStatusReceiver; // 屏幕一亮一灭广播接收器;
    private LongLinkNetInfoReceiver netInfoReceiver = null; // 网络状态改变广播接收器；

    private SyncSDKLifecycle() {
        initialized = false;
        // The application context is captured once here; the screen receiver and both tunnel
        // notifiers pass it to LongLinkServiceManager.getInstance.
        appContext = AppContextHelper.getApplicationContext();
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once an instance exists, and
     * the second check inside the lock stops two racing threads from each constructing one.
     */
    public static SyncSDKLifecycle getInstance() {
        if (instance == null) {
            synchronized (SyncSDKLifecycle.class) {
                if (instance == null) {
                    instance = new SyncSDKLifecycle();
                }
            }
        }

        return instance;
    }


    /**
     * Builds a new LongLinkNetInfoReceiver on every call and listens for CONNECTIVITY_ACTION on
     * the application context; a registration failure is only logged, and the field keeps the new
     * receiver.
     */
    private void registerNetInfoReceiver() {
        LogUtils.i(SyncSDKLifecycle.class.getSimpleName(), "registerNetInfoReceiver");
        try {
            netInfoReceiver = new LongLinkNetInfoReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            AppContextHelper.getApplicationContext().registerReceiver(netInfoReceiver, intentFilter);
        } catch (Exception e) {
            LogUtils.e(SyncSDKLifecycle.class.getSimpleName(), "registerNetInfoReceiver: [ Exception=" + e + " ]");
        }
    }


    /**
     * Runs on the SyncExecuteTask thread. It returns early when the current AppDifference does not
     * support tunnel switching, when the argument is not a TunnelChangeEventModel, or when the
     * current and new types are equal. Otherwise it records a monitor entry and dispatches: new
     * type 1 or 2 goes to notifyTunnelSwitchViaService, type 3 to notifyTunnelSwitchViaManager,
     * and any other type is only monitored. For example, current 1 and new 3 takes the manager
     * path.
     */
    private final void handleTunnelUpdate(final Object object) {
        try {
            if (!SyncMultiAppAdapter.getAppDifference().supportsTunnelSwitch()) {
                LogUtils.d(SyncSDKLifecycle.class.getSimpleName(), "[update] " + SyncMultiAppAdapter.getAppDifference().getClass().getName() + " app does not support tunnel switch currently!");
                return;
            }
            if (object instanceof TunnelChangeEventModel) {
                TunnelChangeEventModel tunnelChangeEventModel = (TunnelChangeEventModel) object;
                int newT = tunnelChangeEventModel.newTunnelType;
                LogUtils.i(SyncSDKLifecycle.class.getSimpleName(), "update newTunnelType=" + newT + ", current type:" + tunnelChangeEventModel.currentTunnelType);
                if (tunnelChangeEventModel.currentTunnelType == tunnelChangeEventModel.newTunnelType) { // 当前通道和新通道一致时,不处理;
                    LogUtils.w(SyncSDKLifecycle.class.getSimpleName(), "update tunnel type is not changed!");
                    return;
                }
                MonitorSyncLink.monitor("TUNNEL_CHANGED", String.valueOf(System.currentTimeMillis()), "current:" + LinkManager.getImpl().getTypeConsiderMMTP(), "new:" + newT);
                if (newT == 2 || newT == 1) {
                    notifyTunnelSwitchViaService();
                } else if (newT == 3) {
                    notifyTunnelSwitchViaManager();
                }
            }
        } catch (Throwable t2) {
            LogUtils.e(SyncSDKLifecycle.class.getSimpleName(), "update tunnel error: " + t2);
            LongLinkManager2.getInstance().reportException(String.valueOf(t2), "3105");
        }
    }

    /**
     * The field is nulled even when unregistering throws, so addNetInfoChangedListener silently
     * does nothing afterwards.
     */
    private void unregisterNetInfoReceiver() {
        LogUtils.i(SyncSDKLifecycle.class.getSimpleName(), "unregisterActionReceiver");
        try {
            if (netInfoReceiver != null) {
                AppContextHelper.getApplicationContext().unregisterReceiver(netInfoReceiver);
                netInfoReceiver.removeAllNetInfoChangedListeners();
            }
        } catch (Exception e) {
            LogUtils.e(SyncSDKLifecycle.class.getSimpleName(), "unregisterActionReceiver: [ Exception=" + e + " ]");
        }
        netInfoReceiver = null;
    }

    /**
     * Listeners attach only while a receiver object exists, that is after onInitialize and before
     * onFinish; a call outside that window is dropped without notice.
     */
    public final void addNetInfoChangedListener(OnNetInfoChangedListener listener) {
        if (netInfoReceiver != null) {
            netInfoReceiver.addNetInfoChangedListener(listener);
        }
    }

    @Override
    public final void onFinish() {
        if (!initialized) {
            return;
        }

        initialized = false;
        unregisterNetInfoReceiver();
        unregisterScreenListener();
        NetworkTunnelStrategy.getInstance().removeNetworkTunnelChangedListener(this);
        instance = null;
    }


    @Override
    public final void onInitialize() {
        if (initialized) {
            return;
        }

        initialized = true;
        registerNetInfoReceiver();
        registerScreenListener();
        // This registration is what makes NetworkTunnelStrategy call update on tunnel-change
        // events.
        NetworkTunnelStrategy.getInstance().addNetworkTunnelChangedListener(this);
    }

    private void registerScreenListener() {
        try {
            // Both screen actions set AppStatusUtils.SCREEN_STATUS before touching the link; any
            // other action returns before the short-link check.
            screenStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtils.i(SyncSDKLifecycle.class.getSimpleName(), "ScreenStatusReceiver Action=" + intent.getAction() + " [LinkType: " + LinkManager.getImpl().getTypeConsiderMMTP());
                    String act = intent.getAction();
                    if (Intent.ACTION_SCREEN_OFF.equals(act)) {
                        AppStatusUtils.SCREEN_STATUS = AppStatusUtils.ScreenStatus.SCREEN_OFF;
                        LongLinkServiceManager.getInstance(appContext).stopLink();
                    } else if (Intent.ACTION_SCREEN_ON.equals(act)) {
                        AppStatusUtils.SCREEN_STATUS = AppStatusUtils.ScreenStatus.SCREEN_ON;
                        AppStatusUtils.AppStatus appStatus = AppStatusUtils.getCurrentAppStatus();
                        if (appStatus == AppStatusUtils.AppStatus.FOREGROUND) { // 只有在app前台时，resume才有意义；
                            MonitorSyncLink.monitor("EVENT_SCREENON_RESUME", String.valueOf(System.currentTimeMillis()), "", "");
                            LongLinkServiceManager.getInstance(appContext).startLink();
                        }
                    } else {
                        return;
                    }
                    // Reached only for screen on or off, after the link was stopped or possibly
                    // started, so short-link mode is rechecked against the new screen status.
                    SyncShortLinkModeManager.getInstance().checkShortLinkMode();
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            AppContextHelper.getApplicationContext().registerReceiver(screenStatusReceiver, intentFilter);
        } catch (Exception e) {
            LogUtils.e(SyncSDKLifecycle.class.getSimpleName(), "registerScreenListener: [ Exception=" + e + " ]");
        }
    }

    /**
     * The field is cleared only when unregistering succeeds; after a failure it stays set and a
     * later call tries again.
     */
    private void unregisterScreenListener() {
        if (screenStatusReceiver != null) {
            try {
                AppContextHelper.getApplicationContext().unregisterReceiver(screenStatusReceiver);
                screenStatusReceiver = null;
            } catch (Exception e) {
                LogUtils.e(SyncSDKLifecycle.class.getSimpleName(), "unregisterScreenListener  [ Exception=" + e + " ]");
            }
        }
    }

    /*
     * 通道类型为1或2时:优先使用LongLinkManager2的回调通知切换,切换后回调Service的回调
     */
    private void notifyTunnelSwitchViaService() {
        // If LongLinkManager2 has no callback, the service manager's callback receives both
        // onTunnelSwitch and afterTunnelSwitch; if neither source has one, nothing is called.
        LongLinkServiceManager longLinkServiceManager = LongLinkServiceManager.getInstance(appContext);

        ICommonCallback callback = LongLinkManager2.getInstance().getLongLinkCallback();
        if (callback == null) {
            callback = longLinkServiceManager.getLongLinkCallback();
        }
        if (callback != null) {
            callback.onTunnelSwitch();
        }
        callback = longLinkServiceManager.getLongLinkCallback();
        if (callback != null) {
            callback.afterTunnelSwitch();
        }
    }

    /**
     * 通道类型为3时:优先使用Service的回调通知切换,切换后回调LongLinkManager2的回调;
     */
    private void notifyTunnelSwitchViaManager() {
        // Same pattern with the two sources swapped: when only LongLinkManager2 has a callback, it
        // receives both calls.
        ICommonCallback callback = LongLinkServiceManager.getInstance(appContext).getLongLinkCallback();
        if (callback == null) {
            callback = LongLinkManager2.getInstance().getLongLinkCallback();
        }
        if (callback != null) {
            callback.onTunnelSwitch();
        }
        callback = LongLinkManager2.getInstance().getLongLinkCallback();
        if (callback != null) {
            callback.afterTunnelSwitch();
        }
    }


    /**
     * Does no tunnel work on the caller's thread; it only wraps arg in a runnable and submits it
     * to SyncExecuteTask.
     */
    @Override
    public void update(Observable observable, Object arg) {
        LogUtils.d(SyncSDKLifecycle.class.getSimpleName(), "[update] Received a network tunnel switch event.");
        // handle the event on a background thread
        SyncExecuteTask.submit(new UpdateNetworkTunnelRunnable(arg));
    }

    /**
     * Non-static inner class so run can reach the enclosing instance's handleTunnelUpdate; it
     * passes the event object on unchanged.
     */
    class UpdateNetworkTunnelRunnable implements Runnable {
        private final Object msg;

        UpdateNetworkTunnelRunnable(Object msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            SyncSDKLifecycle.this.handleTunnelUpdate(msg);
        }
    }
}
