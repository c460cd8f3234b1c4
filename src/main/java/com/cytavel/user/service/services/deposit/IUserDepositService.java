/*
 * Checks bank deposit status and reports it through an observer, and opens the deposit account
 * page for a given type and source.
 */
package com.cytavel.user.service.services.deposit;

import android.content.Context;

public interface IUserDepositService {
    /**
     * 处理银行存管相关的业务逻辑
     *
     * @param iBankDepositObserver
     */
    void checkBankDepositStates(Context context, IBankDepositObserver iBankDepositObserver);

    /**
     * 跳转至银行存管的开户页面
     */
    void gotoBankDepositPage(Context context, String type, String from);
}
