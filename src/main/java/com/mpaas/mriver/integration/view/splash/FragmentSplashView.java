/*
 * Shows the splash as a SplashFragment placed in the splash_container view under the tag
 * SplashViewImpl, driven by a status field. That field moves from WAITING to LOADING on
 * showLoading, to ERROR on showError, and to EXIT on exit. UI work in showLoading, showError and
 * update is posted to the main thread. While the fragment is not yet attached, entry info and
 * error details are written into its arguments for it to apply in onViewCreated; otherwise its
 * update and fail methods are called directly. Back presses defer to the parent's retention dialog
 * before closing the app.
 */
package com.mpaas.mriver.integration.view.splash;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.mpaas.mriver.integration.MriverResourceIds;
import com.mpaas.mriver.integration.proxy.MRMiniAppLifecycleProxy;

import java.util.Map;

/**
 * 管理新的splash，统一管理起来
 */
public final class FragmentSplashView extends AbstractSplashView {
    /**
     * Manager the fragment is added to and later removed from.
     */
    private FragmentManager fragmentManager;
    /**
     * Created on the first showLoading from WAITING; used as a fallback when the lookup by tag
     * finds nothing.
     */
    private SplashFragment fragment;
    /**
     * Starts at WAITING and is set to EXIT at the end of every exit call, after which showLoading
     * does nothing.
     */
    private Status status;
    private int containerId;
    /**
     * Separate reference to the same App the parent holds, since the parent's field is private.
     */
    private App app;
    /**
     * Passed to the fragment as appInfo.
     */
    private AppModel appModel;

    public FragmentSplashView(FragmentManager fragmentManager, App app, AppModel appModel) {
        super(app);
        this.fragmentManager = fragmentManager;
        this.app = app;
        containerId = MriverResourceIds.id.splash_container;
        status = Status.WAITING;
        this.appModel = appModel;
    }

    @Override
    public final boolean backPressed() {
        // The parent returns false when it has just shown the retention dialog; that press then
        // ends here without exiting.
        boolean shouldRetain = super.backPressed();
        if (!shouldRetain) {
            return false;
        }
        // With prompts used up or not applicable, back closes the app from LOADING or ERROR; in
        // WAITING or EXIT it returns false and does nothing.
        if (status == Status.LOADING || status == Status.ERROR) {
            app.exit();
            return true;
        }

        return false;
    }

    @Override
    public final void exit(final ExitListener listener) {
        RVLogger.d(":SplashView", "exit Loading");
        // The parent ends tracking and closes the dialog while status still holds its pre-exit
        // value.
        super.exit(listener);
        switch (status) {
            // No fragment was added in these states, so the listener is told at once.
            case WAITING:
            case EXIT:
                if (listener != null) {
                    listener.onExit();
                }
                break;
            case LOADING:
            case ERROR: // 如果是LOADING 或者 ERROR，需要移除界面
                // Prefer the instance the manager holds under the tag, falling back to the field.
                Fragment loadingFragment = fragmentManager.findFragmentByTag("SplashViewImpl");
                if (loadingFragment == null) {
                    loadingFragment = fragment;
                }
                RVLogger.d(":SplashView", "exitLoading with loadingFragment: " + loadingFragment);

                // exitSplash is reached only when a listener was passed; the fragment is removed
                // either way, and commitAllowingStateLoss lets the removal go through even after
                // the activity has saved its state.
                if (loadingFragment instanceof SplashFragment) {
                    if (listener != null) {
                        listener.onExit();
                        ((SplashFragment) loadingFragment).exitSplash();
                    }
                    // 直接移除loadingFragment
                    fragmentManager.beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
                } else {
                    // 没有找到SplashFragment时直接回调退出
                    if (listener != null) {
                        listener.onExit();
                    }
                }
                break;
            default:
                break;
        }
        // Any later showLoading is ignored once this is EXIT.
        status = Status.EXIT;
    }

    @Override
    public final Status getStatus() {
        return status;
    }

    @Override
    public final void showError(final String errorCode, final String errorMsg, final Map<String, String> params) {
        super.showError(errorCode, errorMsg, params);
        // Set before the posted UI work runs, so calls made in between, such as showLoading,
        // already see ERROR.
        status = Status.ERROR;
        RVLogger.d(":SplashView", "showFail with loadingFragment: " + fragmentManager.findFragmentByTag("SplashViewImpl"));
        // we have to update UI in MainThread
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The lifecycle proxy hears about the failure even when no fragment exists.
                RVProxy.get(MRMiniAppLifecycleProxy.class).onShowFail(errorCode, errorMsg, params);
                if (null != fragment) {
                    Bundle arguments = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
                    // Not attached yet: the error is stored so onViewCreated shows it instead of
                    // starting the loading view.
                    if (!fragment.isAdded()) {
                        arguments.putBoolean("showError", true);
                        arguments.putString("showErrorCode", errorCode);
                        arguments.putString("showErrorMsg", errorMsg);
                        fragment.setArguments(arguments);
                    } else {
                        fragment.showFail(errorCode, errorMsg);
                    }
                }
            }
        });
    }

    @Override
    public final void showLoading(final EntryInfo loadingInfo) {
        // The parent checks status now, before the posted runnable changes it.
        super.showLoading(loadingInfo);
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // All UI work is skipped if the app was destroyed before this ran on the main
                // thread.
                if (app == null || app.isDestroyed()) {
                    RVLogger.w(":SplashView", "app has been destroyed");
                    return;
                }

                // ERROR and EXIT ignore the call, LOADING only refreshes the info, and WAITING
                // falls through to create and add the fragment.
                if (status == Status.ERROR || status == Status.EXIT) {
                    RVLogger.w(":SplashView", "showLoading not work on " + status + " Status");
                } else if (status == Status.LOADING) {
                    if (fragment == null) {
                        RVLogger.w(":SplashView", "showLoading not work on " + status + " Status");
                    } else {
                        RVLogger.w(":SplashView", "showLoading on " + status + " Status, update: " + loadingInfo);
                        fragment.updateLoading(loadingInfo);
                    }
                } else {
                    status = Status.LOADING;
                    if (fragment == null) {
                        // Added under the SplashViewImpl tag so exit and showError can find it;
                        // the commit runs later, so isAdded is normally still false just below.
                        fragment = new SplashFragment();
                        fragmentManager.beginTransaction().add(containerId, fragment, "SplashViewImpl").commitAllowingStateLoss();
                    }

                    RVLogger.d(":SplashView", "showLoading with loadingFragment added " + fragment.isAdded() + " and loadingInfo:" + loadingInfo);

                    // Failures here are only logged; status has already moved to LOADING, so a
                    // later showLoading only tries updateLoading.
                    try {
                        // Before its view exists the fragment reads these arguments: appInfo and
                        // startParams in onCreateView, entryInfo in onViewCreated.
                        Bundle arguments = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
                        if (!fragment.isAdded()) {
                            arguments.putString("usePresetPopmenu", BundleUtils.getString(app.getSceneParams(), "usePresetPopmenu"));
                            arguments.putParcelable("entryInfo", loadingInfo);
                            arguments.putParcelable("appInfo", appModel);
                            arguments.putBundle("startParams", app.getStartParams());
                            if (app != null) {
                                arguments.putString("appId", app.getAppId());
                            }
                            fragment.setArguments(arguments);
                        } else {
                            fragment.updateLoading(loadingInfo);
                        }
                    } catch (Throwable t) {
                        RVLogger.e(":SplashView", "showLoading with loadingFragment exception", t);
                    }
                }
            }
        });
    }

    @Override
    public final void update(final EntryInfo entryInfo) {
        // Only logs a warning; the update is still posted and applied whenever a fragment exists.
        if (status != Status.LOADING) {
            RVLogger.w(":SplashView", "updateLoading before showLoading would not working!");
        }
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    RVLogger.d(":SplashView", "updateLoading with loadingFragment isAdded: " + fragment.isAdded() + " and loadingInfo:" + entryInfo);
                    Bundle arguments = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
                    // Before attachment only entryInfo in the arguments is replaced, to be picked
                    // up in onViewCreated.
                    if (!fragment.isAdded()) {
                        arguments.putParcelable("entryInfo", entryInfo);
                        fragment.setArguments(arguments);
                    } else {
                        fragment.updateLoading(entryInfo);
                    }
                }
            }
        });
    }
}
