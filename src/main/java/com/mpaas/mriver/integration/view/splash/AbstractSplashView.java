/*
 * Implements the back-button retention prompt shared by splash views. A count limit and a dialog
 * title are read from the ta_closeLoadingViewConfig config at construction. While the subclass
 * reports LOADING, each back press shows a two-button dialog and is held until that limit is
 * reached. The dialog is built once through the DialogPoint extension for the app and reused on
 * later presses. The back, exit, error and loading hooks here handle only this dialog and the
 * LoadingStart/LoadingEnd tracking, leaving status and view work to the subclass that implements
 * getStatus.
 */
package com.mpaas.mriver.integration.view.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.point.dialog.CreateDialogParam;
import com.alibaba.ariver.app.api.point.dialog.DialogPoint;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.fastjson.JSONObject;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.integration.MriverResourceIds;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.util.Map;

/**
 * 基础的loading实现基类，提供返回按钮的挽留提示逻辑
 */
public abstract class AbstractSplashView implements SplashView {

    /**
     * Number of prompts allowed per splash; 0, the value when config is absent, means back is
     * never held.
     */
    private int mCloseLoadingMaxCount;
    /**
     * Prompts shown so far, compared against mCloseLoadingMaxCount in shouldRetain.
     */
    private int mCloseLoadingCount;
    private String title;
    /**
     * Created lazily on the first held back press and then reused, so later presses only show it
     * again.
     */
    private Dialog dialog;

    /**
     * Used for the host Activity lookup, as the DialogPoint node and for event tracking.
     */
    private App app;

    public AbstractSplashView(App app){
        this.app = app;
        // Config is read once here; the count, limit and title are not refreshed later.
        loadConfig();
    }

    /**
     * Resets all three values first, then overrides the limit and title only when the
     * RVConfigService proxy is available; the title falls back to an empty string.
     */
    private void loadConfig(){
        mCloseLoadingCount = 0;
        mCloseLoadingMaxCount = 0;
        title = "";

        RVConfigService service = RVProxy.get(RVConfigService.class);
        if (service != null) {
            JSONObject configJSONObject = service.getConfigJSONObject("ta_closeLoadingViewConfig");
            mCloseLoadingMaxCount = JSONUtils.getInt(configJSONObject, "maxCount", 0);
            title = JSONUtils.getString(configJSONObject, "title", "");
        }
    }

    /**
     * Builds the dialog only if none exists yet and a host Activity is present, then counts every
     * show; with maxCount 2 the dialog appears on the first two back presses (count 0→1, then
     * 1→2).
     */
    private void showRetainDialog() {
        if (dialog == null && getHostActivity() != null) {
            Resources resources = MRAppUtil.getAppContext().getResources();

            // Config title, empty message, the wait text as the positive button and the quit text
            // as the cancel button, centered.
            CreateDialogParam dialogParam = new CreateDialogParam(
                    title,
                    "",
                    resources.getString(MriverResourceIds.string.mriver_splash_view_dialog_wait),
                    resources.getString(MriverResourceIds.string.mriver_splash_view_dialog_quit),
                    "center");

            dialogParam.positiveTextColor = "blue";
            dialogParam.cancelColor = "grey";
            dialogParam.positiveListener = new DialogInterface.OnClickListener() {
                // One check per listener instance, so rapid repeated taps on the wait button after
                // the first are ignored.
                private final DoubleTapCheck tapCheck = new DoubleTapCheck();
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!tapCheck.checkNotDoubleTap()) {
                        return;
                    }

                    // Wait only dismisses; the counter already went up when the dialog was shown,
                    // so each wait uses up one allowed prompt.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };
            // 假如用户点击返回，则直接关闭app
            dialogParam.cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Jumping the counter to the limit makes any further back press skip the
                    // dialog while the activity finishes.
                    mCloseLoadingCount = mCloseLoadingMaxCount;
                    Activity hostActivity = getHostActivity();
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                }
            };

            // If the host Activity is gone by now or createDialog returns null, dialog stays null
            // and the check below neither shows nor counts anything.
            dialog = ((DialogPoint) ExtensionPoint.as(DialogPoint.class)
                    .node(app)
                    .create())
                    .createDialog(getHostActivity(), dialogParam);
        }
        if (dialog != null) {
            mCloseLoadingCount++;
            dialog.show();
        }
    }

    /**
     * Returns false, meaning hold the user and show the dialog, only while status is LOADING, the
     * count is below the limit and a host Activity exists; every other case returns true.
     */
    private boolean shouldRetain() {
        if (getStatus() == SplashView.Status.LOADING && mCloseLoadingCount < mCloseLoadingMaxCount) {
            if (getHostActivity() != null) {
                RVLogger.d(":BaseSplashView", "retain user : " + "mCloseLoadingCount " + mCloseLoadingCount + " mCloseLoadingMaxCount " + mCloseLoadingMaxCount);
                return false;
            }
        }
        RVLogger.d(":BaseSplashView", "do not retain user : " + "mCloseLoadingCount " + mCloseLoadingCount + " mCloseLoadingMaxCount " + mCloseLoadingMaxCount);
        return true;
    }

    /**
     * Null when the app context or its context is missing or that context is not an Activity,
     * which also stops the dialog from being built.
     */
    private Activity getHostActivity() {
        if (app.getAppContext() != null && app.getAppContext().getContext() != null && app.getAppContext().getContext() instanceof Activity) {
            return (Activity) app.getAppContext().getContext();
        }
        return null;
    }

    @Override
    public boolean backPressed() {
        // Returns false while the dialog is being shown, and true once prompts are used up or do
        // not apply.
        if (!shouldRetain()) {
            showRetainDialog();
            //如果应该保留正在loading中的app，那么此时禁止后退
            return false;
        }
        return true;
    }

    @Override
    public void exit(ExitListener listener) {
        // Ends the trace begun in showLoading only when leaving LOADING, so the begin/end pair and
        // the LoadingStart/LoadingEnd events match.
        if (getStatus() == Status.LOADING) {
            // track for NXPrepare
            RVTraceUtils.asyncTraceEnd("NXPrepare_showLoading", 3001);
            RVProxy.get(EventTracker.class).stub(app, "LoadingEnd");
        }
        // Closes a prompt still on screen so it does not outlive the splash.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showError(String code, String msg, Map<String, String> extras) {
        // Once an error is shown the back prompt no longer applies, so an open dialog is closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showLoading(EntryInfo loadingInfo) {
        // Tracking begins only when not already LOADING, so repeated calls during loading add no
        // second begin.
        if (getStatus() != Status.LOADING) {
            // track for NXPrepare
            RVTraceUtils.asyncTraceBegin("NXPrepare_showLoading", 3001);
            RVProxy.get(EventTracker.class).stub(app, "LoadingStart");
        }
    }
}
