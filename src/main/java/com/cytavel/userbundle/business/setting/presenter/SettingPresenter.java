package com.cytavel.userbundle.business.setting.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

/**
 * The settings screen: voice notice, cache, help pages, update check and logout.
 */
public interface SettingPresenter extends BasePresenter {

    void setVoiceNoticeEnabled(boolean isEnable);

    /**
     * Shows the login state and the app version again, e.g. when the screen comes back.
     */
    void refreshSettings();

    void clearCache();

    void openContactUs();

    void openAboutUs();

    void openSuggestion();

    void checkForUpdate();

    void openLicense();

    void logout();

    void openCommonAddress();

    void openRecommend();

    interface View extends ErrorMessageView, LoadingView, LoadingMessageView, MessageView {

        void setVersionText(String version);

        /**
         * The logout entry shows only while a user is logged in.
         */
        void setLoggedIn(boolean loggedIn);
    }
}
