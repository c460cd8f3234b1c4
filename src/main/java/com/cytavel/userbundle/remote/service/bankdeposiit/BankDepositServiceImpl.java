/*
 * Forwards both deposit-service calls unchanged to the shared BankDepositCenterHolder instance:
 * one queries the bank deposit state and reports to the given observer, and the other opens the
 * bank deposit page with the amount difference and exist value passed straight through.
 */
package com.cytavel.userbundle.remote.service.bankdeposiit;

import android.content.Context;

import com.cytavel.user.service.services.deposit.IBankDepositObserver;
import com.cytavel.user.service.services.deposit.IUserDepositService;
import com.cytavel.userbundle.business.deposit.bankdeposit.BankDepositCenterHolder;

public class BankDepositServiceImpl implements IUserDepositService {
    @Override
    public void checkBankDepositStates(Context context, IBankDepositObserver iBankDepositObserver) {
        BankDepositCenterHolder.Companion.getInstance().queryBankDeposit(context,iBankDepositObserver);
    }

    @Override
    public void gotoBankDepositPage(Context context, String diffAmount, String exist) {
        BankDepositCenterHolder.Companion.getInstance().openBankDepositPage(context,diffAmount,exist);
    }
}
