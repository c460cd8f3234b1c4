/*
 * Takes a successful API response and casts it to FundsInfo. Unless the account status is -1 or
 * -2, it clears the "sp_last_deposit_success" preference store. It then passes the data to the
 * subclass through onFundsInfo.
 */
package com.cytavel.userbundle.account.callback;

import com.cytavel.bundlelibrary.business.command.AbstractMustLoginApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.userbundle.account.model.entity.FundsInfo;

public abstract class FundsInfoApiCallback extends AbstractMustLoginApiCallback {
    public FundsInfoApiCallback(AbstractMustLoginPresenter presenter) {
        super(presenter);
    }

    private void markLastDepositSuccess(int accountStatus) {
        switch (accountStatus) {
            case -2:
            case -1:
                return;
            default:
                SPHandle.getInstance(this.presenter.getContext(), "sp_last_deposit_success").clear2();
                return;
        }
    }

    public void handleFundsInfo(FundsInfo data) {
        markLastDepositSuccess(data.getAccountStatus());
        onFundsInfo(data);
    }

    @Override
    public void onApiSuccess(Object data) {
        // The cast throws ClassCastException if the response data is not a FundsInfo.
        handleFundsInfo((FundsInfo) data);
    }

    public abstract void onFundsInfo(FundsInfo fundsInfo);

}
