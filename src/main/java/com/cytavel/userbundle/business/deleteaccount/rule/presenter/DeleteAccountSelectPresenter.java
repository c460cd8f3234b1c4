/*
 * Declares the contract for the deletion choice screen: a View with only loading, message and
 * error callbacks, and two presenter requests, an eligibility check and a hitch-deletion
 * confirmation.
 */
package com.cytavel.userbundle.business.deleteaccount.rule.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface DeleteAccountSelectPresenter extends BasePresenter {

    interface View extends LoadingView, MessageView, ErrorMessageView {

    }

    void checkDeleteEligibility();

    void confirmHitchDelete();

}
