/*
 * Declares the version-update presenter actions and the view operations they drive: showing update
 * text, a download progress dialog, the install button, and closing or locking the screen.
 */
package com.cytavel.userbundle.business.versionupdate.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.versionupdate.model.entity.VersionCheckResult;

public interface VersionUpdatePresenter extends BasePresenter {

    /**
     * needAction asks for a server fetch when no result is supplied; showHint chooses immediate
     * display with messages over queuing the dialog.
     */
    void checkVersion(VersionCheckResult checkVersionResult, boolean needAction, boolean showHint);

    void startDownload();

    void ignoreUpdate();

    void installApk();

    interface View extends ErrorMessageView, LoadingView, MessageView {

        void showUpdateDesc(String desc);

        void showDownloadProgress(int downloadedBytes,int totalBytes,int percent);

        void showDownloadDialog();

        void hideDownloadDialog();

        void showInstallButton();

        void setRemindOptionVisible(boolean visible);

        void finish();

        void setCancelable(boolean cancelable);
    }
}
