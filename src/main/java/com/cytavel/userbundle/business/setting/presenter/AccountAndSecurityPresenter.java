package com.cytavel.userbundle.business.setting.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

/**
 * Account and security: bound phone, payment password, security tips and deleting the account.
 */
public interface AccountAndSecurityPresenter extends BasePresenter {

    void openChangeMobile();

    void openCancelAccount();

    void openSecurityTips();

    void openSetPassword();

    /**
     * Asks the server which deletion flow applies to this account and opens it.
     */
    void checkAccountIdentity();

    /**
     * The H5 page listing how this account can log in.
     */
    void openAccountLoginPage();

    /**
     * The H5 page of devices logged in to this account.
     */
    void openDeviceManagementPage();

    void noOpAction1();

    void noOpAction2();

    interface View extends ErrorMessageView, LoadingView, MessageView {

        /**
         * @param maskedPhone the bound phone with its middle digits hidden
         */
        void showPhone(String maskedPhone);
    }
}
