/*
 * Customizes the shared exit flow for one page: no destroy-time JS APIs are collected, and exit
 * may first run a DSL error check on the render's WebView. The check runs only when the
 * h5_logNewBlankScreenConfig config is enabled, its appId pattern matches the app and a check
 * script exists; otherwise the callback fires at once. Once started, whichever comes first, the
 * check result or a 500 ms main-thread timeout, completes the exit and the other is ignored.
 */
package com.mpaas.mriver.engine;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.common.CommonExitPerform;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.H5PatternHelper;
import com.mpaas.mriver.base.util.MRTinyAppUtil;
import com.mpaas.mriver.integration.point.DSLCheckCallback;
import com.mpaas.mriver.integration.point.WhiteScreenCheckPoint;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * close page and check dsl error
 *
 */
public class MRCommonExitPerform extends CommonExitPerform {
    private static final String TAG = "MRCommonExitPerform";
    private MRRender mRender;
    private Page mPage;
    /**
     * True while a check is in flight; set before starting it and cleared by whichever of the
     * result or the timeout wins.
     */
    private boolean waitCheckDsl;

    public MRCommonExitPerform(MRRender render, Page page) {
        super(render);
        mRender = render;
        mPage = page;
    }

    @Override
    protected void handleCollectedApi(String api, JSONObject param) {
    }

    @Override
    protected boolean needCollectDestroyJsApi() {
        return false;
    }

    /**
     * check if dsl check is closed
     *
     * @return true：closed checkDsl；false：not close checkDsl
     */
    @Override
    protected boolean needCheckDslError() {
        return MRTinyAppUtil.isCloseCheckDsl();
    }

    @Override
    protected void checkDslErrorAndExit(final ExitCallback callback) {
        // A repeated exit during a pending check returns without ever calling its own callback;
        // only the first request gets answered.
        if (waitCheckDsl) {
            return;
        }
        // A missing or empty config, or a page without an App, ends the exit immediately with
        // false.
        JSONObject dslConfig      = RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_logNewBlankScreenConfig");
        App        app            = mPage.getApp();
        if (dslConfig == null || dslConfig.isEmpty() || app == null) {
            callback.afterProcess(false);
            return;
        }
        String enable = JSONUtils.getString(dslConfig, "enable");
        String appId  = JSONUtils.getString(dslConfig, "appId");
        // The script is cached in a static field the first time it is read, so later config
        // changes to it are ignored while it is non-empty.
        if (TextUtils.isEmpty(MRTinyAppUtil.dslJs)) {
            MRTinyAppUtil.dslJs = JSONUtils.getString(dslConfig, "script");
        }

        // The enable flag is case-insensitive, so "YES" passes, while "true" fails. The configured
        // appId is tested against the app's id through H5PatternHelper.matchRegex.
        if (!TextUtils.isEmpty(enable) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(app.getAppId())
                && "yes".equalsIgnoreCase(enable) && H5PatternHelper.matchRegex(appId, app.getAppId())
                && !TextUtils.isEmpty(MRTinyAppUtil.dslJs)) {
            waitCheckDsl = true;
            // Shared by the check callback and the timeout, so compareAndSet lets exactly one of
            // them call afterProcess.
            final AtomicBoolean checkDone = new AtomicBoolean(false);
            WhiteScreenCheckPoint whiteScreenCheckPoint = ExtensionPoint.as(WhiteScreenCheckPoint.class)
                    .node(mPage).create();
            whiteScreenCheckPoint.checkDSLError(mPage, mRender.getWebView(), true, new DSLCheckCallback() {
                @Override
                public void onDSLCheckFinish(boolean hasError) {
                    // Marks this check as done so the delayed fallback below does nothing once the
                    // check has reported, and clears the pending flag.
                    if (!checkDone.compareAndSet(false, true)) {
                        return;
                    }
                    waitCheckDsl = false;
                    if (hasError) {
                        // An error only adds a debug log when the page's track store says loading
                        // was not shown; the exit itself proceeds the same either way.
                        EventTrackStore storage = mPage.getData(EventTrackStore.class, true);
                        if (!storage.isShowLoading) {
                            RVLogger.d(TAG, "not show loading");
                        }
                    }
                    callback.afterProcess(false);
                }
            });
            // Fallback timer, so that a check which never reports back cannot block the exit.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (checkDone.compareAndSet(false, true)) {
                        RVLogger.d(TAG, "check dsl overtime : " + waitCheckDsl);
                        waitCheckDsl = false;
                        callback.afterProcess(false);
                    }
                }
            }, 500);
        } else {
            callback.afterProcess(false);
        }
    }
}
