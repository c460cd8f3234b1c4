/*
 * Receives either the loaded funds info, or an error code with a message, from a funds query.
 */
package com.cytavel.user.service.services.account.check.listener;

import com.cytavel.user.service.services.account.check.model.FundsInfoRemote;

public interface IAccountCheckRemoteServiceListener {
    void onFundsInfo(FundsInfoRemote info);

    void onError(int code, String message);
}
