/*
 * Decides whether to run a DSL check script in a page's web view, runs it, and reports a yes/no
 * error result to callbacks. checkDSLError first loads the remote switch, the script and a minimum
 * page age through initConfig. It then answers false at once when the check is off, or when an
 * instant check comes too soon after the page started; otherwise it hands over to runDSLCheck.
 * Each page is checked at most once, tracked by EventTrackStore.hasScriptChecked. Requests that
 * arrive while a check is running are queued in pendingCallbacks and get the same answer, and an
 * optional timeout answers false. handleDSLResult turns the script's JSON into a pageSkeleton
 * attribute and, when an error code results, a whiteScreen event.
 */
package com.mpaas.mriver.integration.extensions;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.H5PatternHelper;
import com.mpaas.mriver.base.util.MRTinyAppUtil;
import com.mpaas.mriver.integration.page.MRPage;
import com.mpaas.mriver.integration.point.DSLCheckCallback;
import com.mpaas.mriver.integration.point.WhiteScreenCheckPoint;
import com.mpaas.mriver.integration.utils.PageHelper;
import com.mpaas.mriver.nebula.api.webview.APWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WhiteScreenCheckExtension implements WhiteScreenCheckPoint {

    private static final String TAG = "WhiteScreenCheckExtension";

    /** 接入侧配置的dsl检测开关是否开启 */
    private boolean dslCheckEnabled = false;

    /**
     * Minimum page age in whole seconds before an instant check may run; set from "testFilter",
     * where 0 becomes 1.
     */
    private int filterTime = 0;

    /**
     * Set only once a config object was found, so until then initConfig retries on every call and
     * dslCheckEnabled stays false.
     */
    private boolean configInited;

    /** dsl检测进行中，标识是否在check */
    private boolean dslChecking;

    /** dsl检测期间，加入的callback列表 */
    private final List<DSLCheckCallback> pendingCallbacks = new ArrayList<>();

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /** 初始化远程config中dsl的检测总开关 */
    private void initConfig(Page page) {
        if (configInited) {
            return;
        }
        if (page == null) {
            return;
        }
        App app = page.getApp();
        if (app == null) {
            return;
        }
        String appId = app.getAppId();

        // The config key is a fixed name; a missing object leaves the check disabled for this
        // call.
        JSONObject configJSONObject = RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_logNewBlankScreenConfig");
        if (configJSONObject == null) {
            return;
        }
        String enable = JSONUtils.getString(configJSONObject, "enable");
        String appPatten = JSONUtils.getString(configJSONObject, "appId");
        // A script already held in MRTinyAppUtil.dslJs is kept; the config script only fills it
        // when empty.
        if (TextUtils.isEmpty(MRTinyAppUtil.dslJs)) {
            MRTinyAppUtil.dslJs = JSONUtils.getString(configJSONObject, "script");
        }
        // Example: testFilter 5 gives 5 seconds; testFilter 0 gives 1.
        filterTime = JSONUtils.getInt(configJSONObject, "testFilter") != 0 ? JSONUtils.getInt(configJSONObject, "testFilter") : 1;
        boolean appIdMatch = H5PatternHelper.matchRegex(appPatten, appId);
        // Both conditions are needed: enable equals "yes" ignoring case, and the appId regex from
        // config matches this app.
        dslCheckEnabled = "yes".equalsIgnoreCase(enable) && appIdMatch;
        configInited = true;
        RVLogger.d(TAG, "checkDSLError initConfig enable: " + enable + " mFilterTime:" + filterTime);
    }

    /**
     * Runs the script once per page and routes its answer to the caller and to any queued
     * callbacks; callers reach it only through checkDSLError.
     */
    private void runDSLCheck(final APWebView webView, final Page page, long timeoutInMs, final DSLCheckCallback callback) {
        if (webView == null || page == null) {
            notifyCallback(callback, false);
            return;
        }
        // 如果已经check过，不进行check，但还是返回一次结果
        final EventTrackStore eventTrackStore = page.getData(EventTrackStore.class, true);
        if (eventTrackStore.hasScriptChecked) {
            RVLogger.d(TAG, "handleDSLCheckResult data hasScriptChecked");
            notifyCallback(callback, false);
            return;
        }
        // 如果dsl检测进行中，不进行check
        if (dslChecking) {
            // 加入callback
            pendingCallbacks.add(callback);
            return;
        }
        // Set before the script starts so that calls arriving before the answer are queued instead
        // of running a second script.
        dslChecking = true;
        RVLogger.d(TAG, "checkDSLErrorInner check dsl start!");
        boolean isDslPage = PageHelper.isDslPage(page.getApp().getAppId());
        // With a non-DSL page or no script, nothing runs and the caller gets false at once.
        final boolean[] finished = new boolean[1];
        // The one-element finished array is shared by the script callback and the timeout so that
        // only the first of them answers waiters.
        if (isDslPage && !TextUtils.isEmpty(MRTinyAppUtil.dslJs)) {
            webView.evaluateJavascript(MRTinyAppUtil.dslJs, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    if (finished[0]) {
                        eventTrackStore.hasScriptChecked = true;
                        return;
                    }
                    finished[0] = true;
                    dslChecking = false;
                    eventTrackStore.hasScriptChecked = true;
                    String resultText = (String) value;
                    RVLogger.d(TAG, "check dsl result : " + resultText);
                    JSONObject result = JSONUtils.parseObject(resultText);
                    try {
                        boolean isDSLError = handleDSLResult(page, result);
                        // 通知该次callback
                        notifyCallback(callback, isDSLError);
                        // 通知pending的callback
                        notifyPendingCallbacks(isDSLError);
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                }
            });
            // 设定超时时间
            if (timeoutInMs > 0) {
                // The timeout answers false to all waiters only if the script has not answered by
                // then. A late script result only marks the page as checked.
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A script answer that came first has set finished, making this a no-op; a
                        // timeout leaves hasScriptChecked unset until the script answers.
                        if (!finished[0]) {
                            finished[0] = true;
                            RVLogger.d(TAG, "DSL Check timeout!");
                            // 主要callback
                            notifyCallback(callback, false);
                            // 通知pending的callback
                            notifyPendingCallbacks(false);
                            dslChecking = false;
                        }
                    }
                }, timeoutInMs);
            }
        } else {
            // Nothing ran here, so the flag is cleared at once and only the direct caller is
            // answered.
            dslChecking = false;
            notifyCallback(callback, false);
        }
    }

    /**
     * Calls each queued callback in the order it was added and removes it, so the list is empty
     * afterwards.
     */
    private void notifyPendingCallbacks(boolean isDSLError) {
        if (pendingCallbacks.isEmpty()) {
            return;
        }
        Iterator<DSLCheckCallback> iterator = pendingCallbacks.iterator();
        while (iterator.hasNext()) {
            DSLCheckCallback next = iterator.next();
            next.onDSLCheckFinish(isDSLError);
            iterator.remove();
        }
    }

    private static void notifyCallback(DSLCheckCallback callback, boolean isDSLError) {
        if (callback != null) {
            callback.onDSLCheckFinish(isDSLError);
        }
    }

    /**
     * Example of the code choice: a script errorCode always wins; otherwise isLoading gives
     * N21670, else isDSLError gives N21604, else no code and no event.
     */
    private static boolean handleDSLResult(Page page, JSONObject result) {
        if (page == null) {
            return false;
        }
        EventTrackStore eventTrackStore = page.getData(EventTrackStore.class, true);
        boolean isDSLError = false;

        if (result != null && result.containsKey("isDSLError")) {
            // Compared as text, so a Boolean true or the string "TRUE" both count as an error.
            isDSLError = "true".equalsIgnoreCase(String.valueOf(result.get("isDSLError")));
        }
        boolean isLoading = JSONUtils.getBoolean(result, "isLoading", false);
        String errorCode = JSONUtils.getString(result, "errorCode", "");
        String defaultErrorCode = isDSLError ? "N21604" : "";
        if (isLoading) {
            defaultErrorCode = "N21670";
        }
        errorCode = TextUtils.isEmpty(errorCode) ? defaultErrorCode : errorCode;
        String detail = JSONUtils.getString(result, "detail", "");
        // The skeleton is stored even when no error code results.
        String pageSkeleton = "[ts=" + SystemClock.elapsedRealtime()
                + "|content=" + detail + "]";
        eventTrackStore.fullLinkAttrMap.put("pageSkeleton", pageSkeleton);
        if (!TextUtils.isEmpty(errorCode)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("whiteScreenSrc", "dsl");
            RVProxy.get(EventTracker.class).whiteScreen(
                    page,
                    "whiteScreen",
                    errorCode, "DSLCheck",
                    params);
        }
        return isDSLError;
    }

    @Override
    public void checkDSLError(Page page, APWebView webView, boolean isInstant, long timeoutInMs, DSLCheckCallback callback) {
        if (page == null) {
            RVLogger.e(TAG, "checkDSLError page is null.");
            notifyCallback(callback, false);
            return;
        }
        // 初始化配置
        initConfig(page);
        // 如果远端开关没有开，直接返回
        if (!dslCheckEnabled) {
            RVLogger.w(TAG, "checkDSLError is disable!");
            notifyCallback(callback, false);
            return;
        }
        // 如果是定时轮训一定check，如果是立即check，那么需要看配置时间，不要每次都check
        if (isInstant && page instanceof MRPage) {
            long currentTime = System.currentTimeMillis();
            long startTime = ((MRPage) page).getPageStartTime();
            // Integer division: with filterTime 1, a page 800 ms old gives 0 < 1 and is skipped,
            // while 2500 ms gives 2 and is checked; instant checks on pages that are not MRPage
            // skip this age test.
            boolean filter = (currentTime - startTime) / 1000 < filterTime;
            RVLogger.d(TAG, "check dsl currentTime : " + currentTime + " startTime : " + startTime + " filterTime : " + filterTime + " filter : " + filter);
            // 看下配置时间，如果没到，不检测
            if (filter) {
                notifyCallback(callback, false);
                return;
            }
        }
        runDSLCheck(webView, page, timeoutInMs, callback);
    }

    @Override
    public void checkDSLError(Page page, APWebView webView, boolean isInstant, DSLCheckCallback callback) {
        // A timeout of -1 means no timeout is scheduled, so callers wait for the script's own
        // answer.
        checkDSLError(page, webView, isInstant, -1, callback);
    }

}
