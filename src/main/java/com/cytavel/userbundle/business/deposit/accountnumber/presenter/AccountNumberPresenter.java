/*
 * Sets the contract between the account-number screen and its presenter. The view supplies the
 * refund options and the typed name and number. The presenter reports back through loading,
 * message and error display, and closes the screen with setResult and finish.
 */
package com.cytavel.userbundle.business.deposit.accountnumber.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

import java.util.ArrayList;

public interface AccountNumberPresenter extends BasePresenter {

    void submitAccount(String name, String number);

    void setRefundOptions(ArrayList<String> reasons, boolean canGetCard);

    interface View extends ErrorMessageView, LoadingView, MessageView {

        void setResult(int code);

        void finish();
    }
}
