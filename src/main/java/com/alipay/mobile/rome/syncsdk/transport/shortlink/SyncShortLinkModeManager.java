/*
 * Turns short-link polling on and off as the app moves between foreground and background, as the
 * screen goes on or off, and as the config switch changes. openShortLinkMode sets shortLinkOpen
 * and, only when the app is in the foreground with the screen on, starts pollingTask.
 * checkShortLinkMode later re-applies those conditions, and closeShortLinkMode clears both flags.
 * While pollingActive stays true, pollingTask reschedules itself after each pollingInterval delay
 * and asks LongLinkManager2 to open short-link mode. The interval comes from the network type
 * delivered to the net-info listener that the constructor registers.
 */
package com.alipay.mobile.rome.syncsdk.transport.shortlink;

import com.alipay.mobile.common.transport.http.CookieAccessHelper;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.rome.syncsdk.OnNetInfoChangedListener;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.SyncSDKLifecycle;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.AppStatusUtils;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * 短链轮询模式管理，在进出前后台、亮灭屏时进行相关的短链逻辑
 * 1， 当检测到处于前台亮屏并且打开轮询开关时，打开轮询模式
 * 2， 当检测到进入后台、灭屏或关闭轮询开关时，关闭轮询模式
 */
public final class SyncShortLinkModeManager implements OnNetInfoChangedListener {
    private static final String TAG = "SyncShortLinkModeManager";

    /**
     * Volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile SyncShortLinkModeManager instance;
    // 轮询开关
    private boolean shortLinkOpen = false;
    // 轮询间隔
    private int pollingInterval;
    // 网络类型
    private int networkType;
    // 是否已进入轮询
    private volatile boolean pollingActive = false;

    /**
     * Self-rescheduling loop. Each run checks pollingActive first, so a run still queued when
     * polling stops does nothing and the chain ends there.
     */
    private final Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            if (pollingActive) {
                LongLinkManager2.getInstance().openShortLinkMode();

                // Removing before resubmitting stops a second start, such as a call from
                // checkShortLinkMode, from adding another chain beside this one.
                SyncExecuteTask.remove(pollingTask);
                SyncExecuteTask.submitDelayed(pollingTask, pollingInterval);
            }
        }
    };

    public static SyncShortLinkModeManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (SyncShortLinkModeManager.class) {
                if (instance == null) {
                    instance = new SyncShortLinkModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor registers for network changes, then feeds the current type through
     * onNetInfoChanged with networkChange true, so pollingInterval has a value before any task is
     * scheduled.
     */
    private SyncShortLinkModeManager() {
        SyncSDKLifecycle.getInstance().addNetInfoChangedListener(this);
        networkType = NetInfoHelper.getNetworkType(AppContextHelper.getApplicationContext());
        onNetInfoChanged(true, networkType);
    }

    /**
     * 添加轮询请求所需的header字段
     */
    public final void appendShortLinkHeaderParams(Map<String, String> headerParams) {
        if (headerParams == null) {
            headerParams = new HashMap<>();
        }
        // Fixed flag headers sent on every polling request, each with the value "1".
        headerParams.put("SUPPORTSHORTLINK", "1");
        headerParams.put("SHORTONLY", "1");
        LongLinkAppInfo appInfo = LongLinkAppInfo.getInstance();
        // header字段 - AppId
        headerParams.put("AppId", appInfo.getProductId());
        // header字段 - Did
        headerParams.put("Did", appInfo.getDeviceId());
        // header字段 - CV
        headerParams.put("CV", appInfo.getProductVersion());
        // 轮询请求需要添加Cookie
        String cookie = CookieAccessHelper.getCookieManager().getCookie(ReadSettingServerUrl.getInstance().getGWFURL(AppContextHelper.getApplicationContext()));
        // The cookie is the one stored for the gateway URL that ReadSettingServerUrl returns for
        // the application context.
        headerParams.put("Cookie", cookie);
    }

    /**
     * 根据进入前后台状态的变化来决定是否轮询
     */
    public final void checkShortLinkMode() {
        // Does nothing until openShortLinkMode has set shortLinkOpen, so focus or screen events
        // alone never start polling.
        if (!shortLinkOpen) {
            return;
        }
        if (SyncConfigStrategy.isNoNeedShortLink()) {
            LogUtils.d(TAG, "short link switch is off");
            return;
        }
        LogUtils.d(TAG, "checkShortLinkMode : " + shortLinkOpen);
        // Both conditions must hold. Unlike openShortLinkMode, which polls at once, a restart here
        // waits one full pollingInterval before the first poll.
        if (AppStatusUtils.isForeground() && AppStatusUtils.isScreenOn()) {
            pollingActive = true;

            SyncExecuteTask.remove(pollingTask);
            SyncExecuteTask.submitDelayed(pollingTask, pollingInterval);
        } else {
            // Clearing the flag as well as removing the task ends the chain even if a run slips
            // past remove, because pollingTask re-checks the flag before it reschedules.
            pollingActive = false;

            SyncExecuteTask.remove(pollingTask);
        }
    }

    /**
     * 关闭轮询模式
     */
    public final void closeShortLinkMode() {
        // Each early return records its reason ("switch", "closed") in the diagnose monitor. Only
        // the path that really closes calls doMonitorByThreadId with no arguments.
        if (SyncConfigStrategy.isNoNeedShortLink()) {
            LogUtils.d(TAG, "short link switch is off");
            SyncFastDiagnose.doMonitorByThreadId(null, "switch", "off");
            return;
        }
        if (!shortLinkOpen) {
            LogUtils.d(TAG, "short link has closed");
            SyncFastDiagnose.doMonitorByThreadId(null, "closed", "-");
            return;
        }
        SyncFastDiagnose.doMonitorByThreadId();
        shortLinkOpen = false;
        pollingActive = false;

        SyncExecuteTask.remove(pollingTask);
    }

    /**
     * 切换轮询间隔
     */
    @Override
    public final void onNetInfoChanged(boolean networkChange, int networkType) {
        // networkType is stored on every call, but the interval is recomputed only when
        // networkChange is true.
        this.networkType = networkType;
        if (networkChange) {
            // 网络状态发生了变化才需要调整轮询间隔
            if (networkType == 1) {
                // Type 1 is ConnectivityManager.TYPE_WIFI, as returned by
                // NetInfoHelper.getNetworkType. Every other value, including -1 for no active
                // network, takes the mobile interval.
                pollingInterval = SyncConfigStrategy.getWifiPollingInterval();
            } else {
                pollingInterval = SyncConfigStrategy.getMobilePollingInterval();
            }
        }
    }

    /**
     * 打开轮询模式
     */
    public final void openShortLinkMode() {
        if (SyncConfigStrategy.isNoNeedShortLink()) {
            LogUtils.d(TAG, "short link switch is off");
            SyncFastDiagnose.doMonitorByThreadId(null, "switch", "off");
            return;
        }
        if (shortLinkOpen) {
            LogUtils.d(TAG, "short link has opened");
            SyncFastDiagnose.doMonitorByThreadId(null, "opened", "-");
            return;
        }
        // The flag is set before the background and screen checks. A later checkShortLinkMode can
        // then start polling once the app is in the foreground with the screen on, even though
        // this call returns early.
        shortLinkOpen = true;
        // 后台不开启轮询
        if (AppStatusUtils.isBackground()) {
            LogUtils.d(TAG, "background: do not open polling mode");
            SyncFastDiagnose.doMonitorByThreadId(null, "background", "-");
            return;
        }
        // 灭屏不开启轮询
        if (AppStatusUtils.isScreenOff()) {
            LogUtils.d(TAG, "screen off: do not open polling mode");
            SyncFastDiagnose.doMonitorByThreadId(null, "screenOff", "-");
            return;
        }
        SyncFastDiagnose.doMonitorByThreadId();

        pollingActive = true;
        // The first poll runs without delay, and later polls follow pollingInterval.
        SyncExecuteTask.submit(pollingTask);
    }

    /**
     * Re-reads the interval from the strategy using the last stored networkType and stops the
     * current chain. checkShortLinkMode then restarts it with the new interval if the app is in
     * the foreground with the screen on.
     */
    public final void shortLinkModeConfigChanged() {
        if (!shortLinkOpen) {
            return;
        }
        onNetInfoChanged(true, networkType);
        pollingActive = false;
        SyncExecuteTask.remove(pollingTask);
        checkShortLinkMode();
    }

}
