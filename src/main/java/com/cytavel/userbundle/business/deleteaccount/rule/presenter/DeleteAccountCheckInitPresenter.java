/*
 * Declares the contract between the delete-account check screen and its presenter: the presenter
 * runs an eligibility check and loads a hint text, and reports back through the loading, message,
 * error and showLogoffHint callbacks on View.
 */
package com.cytavel.userbundle.business.deleteaccount.rule.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface DeleteAccountCheckInitPresenter extends BasePresenter {

    interface View extends LoadingView, MessageView, ErrorMessageView {

        void showLogoffHint(String hintText);
    }

    void checkDeleteAccount();

    void loadLogoffHint();

}
