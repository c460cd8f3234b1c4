/*
 * Decides whether and how to present an app update and runs the download. checkVersion uses a
 * supplied result or fetches one, then showUpdateDialog closes the view, shows the description
 * right away, or queues it behind other dialogs, depending on updateType and showHint.
 * startDownload builds a DownloadFileCommandImpl: optional updates download in the background and
 * close the view, while forced updates lock the view, show progress and listen for callbacks.
 * onDownloadSuccess keeps the file that installApk later installs; onDestroy drops the queued
 * dialog, the view and the download listener.
 */
package com.cytavel.userbundle.business.versionupdate.presenter;

import android.content.Context;
import android.os.Build;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.support.dialogpriority.DialogPriorityShowUtil;
import com.cytavel.bundlelibrary.support.dialogpriority.PriorityDialogTask;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.versionupdate.VersionService;
import com.cytavel.userbundle.business.versionupdate.command.DownloadFileCommandImpl;
import com.cytavel.userbundle.business.versionupdate.model.api.VersionCheckAction;
import com.cytavel.userbundle.business.versionupdate.model.entity.VersionCheckResult;
import com.cytavel.userbundle.business.versionupdate.model.sp.VersionCheckInfoUtils;
import com.cytavel.userbundle.business.versionupdate.util.PetPermissionUtils;
import com.cytavel.userbundle.business.versionupdate.util.SPUtils;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;

public class VersionUpdatePresenterImpl extends AbstractPresenter implements DownloadFileCommandImpl
        .OnDownloadUpdateListener, VersionUpdatePresenter {

    /**
     * Null until checkVersion supplies it or the network response arrives; startDownload reads it
     * directly, so it must be set first.
     */
    private VersionCheckResult versionResult;

    private DownloadFileCommandImpl downloadCommand;

    /**
     * Set only by onDownloadSuccess, and only for an existing non-empty file.
     */
    private File apkFile;

    private View view;

    private PriorityDialogTask dialogTask;

    /**
     * True for a user-triggered check with immediate display and messages; false queues the dialog
     * through DialogPriorityShowUtil.
     */
    private boolean showHint;

    public VersionUpdatePresenterImpl(Context context, View view) {
        super(context, view);
        this.view = view;

    }

    private void showUpdateDialog() {
        // view is null after onDestroy, so late network results stop here.
        if (view == null || isDestroy()) {
            return;
        }

        view.hideLoading();
        if (versionResult == null) {
            return;
        }
        view.setCancelable(true);
        // With no update, a user-triggered check shows a latest-version message; the view closes
        // either way.
        if (versionResult.getUpdateType() == VersionCheckResult.CHECK_VERSION_NO_UPDATE) {
            if (showHint) {
                view.showMessage(getString(R.string.user_str_msg_latest_version_already));
            }

            view.finish();
        } else {
            HashMap<String,String> ubtDataMap = new HashMap<>();
            ubtDataMap.put("弹窗类型",versionResult.getUpdateType() == VersionCheckResult.CHECK_VERSION_FORCE_UPDATE?"强制版本更新":"非强制版本更新");
            UbtUtil.addPlatformPageView("APP_版本更新弹窗",ubtDataMap);
            if (showHint) {
                view.showUpdateDesc(versionResult.getDesc());
                view.setRemindOptionVisible(versionResult.getUpdateType() == VersionCheckResult.CHECK_VERSION_SUGGEST_UPDATE);
            } else {
                // show() marks a suggested update as shown before rendering it; skip() and
                // dismiss() close the view. Each rechecks view and isDestroy because the task can
                // run after destruction.
                dialogTask = new PriorityDialogTask() {
                    @Override
                    public void show() {
                        if (view != null && !isDestroy() && versionResult != null) {
                            VersionCheckInfoUtils
                                    .markSuggestUpdate(context, versionResult);
                            view.showUpdateDesc(versionResult.getDesc());
                            view.setRemindOptionVisible(versionResult.getUpdateType()
                                    == VersionCheckResult.CHECK_VERSION_SUGGEST_UPDATE);
                        }
                    }

                    @Override
                    public void skip() {
                        if (view != null && !isDestroy()) {
                            view.finish();
                        }
                    }

                    @Override
                    public void dismiss() {
                        if (view != null && !isDestroy()) {
                            view.finish();
                        }
                    }
                };

                // Suggested updates pass 500 and every other update type passes 2600 as the
                // numeric argument to showTask.
                DialogPriorityShowUtil.showTask(context, versionResult.getUpdateType() == VersionCheckResult
                        .CHECK_VERSION_SUGGEST_UPDATE ? 500 : 2600, dialogTask);
            }
        }

    }

    /**
     * Reached only when a listener was set, which startDownload does for forced updates alone.
     */
    @Override
    public void onDownloadFailed() {
        view.hideDownloadDialog();
    }

    @Override
    public void onDownloadProgress(int downloadedBytes, int totalBytes, int percent) {
        view.showDownloadProgress(downloadedBytes, totalBytes, percent);
    }

    @Override
    public void checkVersion(VersionCheckResult checkVersionResult, boolean needAction, boolean showHint) {
        versionResult = checkVersionResult;
        this.showHint = showHint;
        // A fetch happens only when requested and no result was given; otherwise the given result,
        // possibly null, goes straight to showUpdateDialog, which returns early on null.
        if (needAction && checkVersionResult == null) {
            if(showHint) {
                // Loading shows only for user-triggered checks; showUpdateDialog hides it.
                view.showLoading();
            }
            final VersionCheckAction action = new VersionCheckAction(AppUtils
                                                                             .getChannelOrVersion(context)
                    , AppUtils.getVersionName(context));
            // Results are observed on the main thread and auto-disposed with the presenter; only
            // the success path is overridden, and it stores the result before showing.
            UserNetClient.instance.createPlatformService(VersionService.class).checkVersion(action).observeOn(AndroidSchedulers.mainThread()).as(autoDispose()).subscribe(new ApiObserver<VersionCheckResult>(this){
                @Override
                public void onApiSuccess(VersionCheckResult result) {
                    super.onApiSuccess(result);
                    VersionUpdatePresenterImpl.this.versionResult = result;
                    showUpdateDialog();
                }
            });

        } else {
            showUpdateDialog();
        }

    }

    @Override
    public void onDownloadSuccess(File filePath) {
        // A missing or empty file leaves apkFile unchanged, so installApk falls back to the
        // install button.
        if (filePath != null && filePath.exists() && filePath.length() > 0) {
            apkFile = filePath;
        }
    }

    @Override
    public void startDownload() {
        // Without storage permission the call returns with no message and no tracking.
        if(!PetPermissionUtils.hasStoragePermission(context)){
            return;
        }
        HiUBT.getInstance().trackEvent(new ClickButtonEvent("miaowa","app_update","app_update_1"));
        // Devices below androidMinSdkVersion get a low-version message and the view closes; e.g.
        // SDK 23 with a minimum of 24 takes the else branch.
        if (Build.VERSION.SDK_INT >= versionResult.getAndroidMinSdkVersion()) {
            String version = versionResult.getVersion();
            String url = versionResult.getUrl();
            // The file name is built from the version, e.g. version 2.3.0 gives
            // CynoRex__2.3.0.apk.
            downloadCommand = new DownloadFileCommandImpl(context.getApplicationContext(),
                                                                      getString(R.string.app_name) + version,
                                                                      getString(R.string.user_str_msg_downloading),
                                                                      "CynoRex__" + version + ".apk", url);

            // Optional update: no listener is attached, so progress and failure never reach this
            // presenter, and the view closes right after starting.
            if (versionResult.getUpdateType() != VersionCheckResult.CHECK_VERSION_FORCE_UPDATE) {
                view.showMessage(getString(R.string.user_str_msg_new_version_downloading));
                downloadCommand.execute();
                view.finish();
                HiUBT.getInstance().trackEvent(new PageViewEvent("miaowa","app_update"));
            } else {
                // Forced update: the view can't be dismissed, and the listener is attached before
                // execute() because the completion receiver copies it when the command's run()
                // builds it.
                view.setCancelable(false);
                view.showDownloadDialog();
                downloadCommand.setUpdateListener(this);
                downloadCommand.execute();
                HiUBT.getInstance().trackEvent(new PageViewEvent("miaowa","app_mustupdate"));
            }
        } else {
            view.showMessage(getString(R.string.version_update_low_version_tips));
            view.finish();
        }
    }


    @Override
    public void ignoreUpdate() {
        HiUBT.getInstance().trackEvent(new ClickButtonEvent("miaowa","app_update","app_update_2"));
        // Records the dismissal as a boolean preference under a context-derived key before
        // closing.
        SPUtils.putPreference(context, SPUtils.getCloseWeakUpdateKey(context), true);
        view.finish();
    }

    @Override
    public void installApk() {

        // Needs a file recorded by onDownloadSuccess; otherwise the view shows the install button
        // again.
        if (apkFile != null && apkFile.exists() && apkFile.length() > 0) {
            // 进行安装
            UserUtils.requestFileAccess(context, apkFile);
        } else {
            view.showInstallButton();
        }
    }

    @Override
    public void onDestroy() {
        // dialogTask is only created when showHint is false, and stays null if no update dialog
        // was queued.
        if(!showHint){
            DialogPriorityShowUtil.removeTask(dialogTask);
        }
        super.onDestroy();
        // Nulling view makes later showUpdateDialog and dialog-task calls return early; clearing
        // the command's listener stops progress callbacks reaching this presenter.
        view = null;
        if (downloadCommand != null) {
            downloadCommand.clearUpdateListener();
        }
    }
}
