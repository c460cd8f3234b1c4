/*
 * Contract between the deletion screen and its presenter: the activity forwards code requests and
 * the final confirmation, and the presenter answers through the View's error, loading and message
 * callbacks and the countdown calls.
 */
package com.cytavel.userbundle.business.deleteaccount.check.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface DeleteAccountPresenter extends BasePresenter {

    void sendVerificationCode(String phone);

    void confirmDeleteAccount(String phoneStr, String codeStr);


    interface View extends ErrorMessageView, LoadingMessageView, LoadingView, MessageView {

        /**
         * Lets the presenter start and stop the resend timer on the screen's MobileCodeView.
         */
        void startCountDown();

        void stopCountDown();

    }
}
