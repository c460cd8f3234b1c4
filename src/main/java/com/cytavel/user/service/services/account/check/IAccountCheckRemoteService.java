/*
 * Declares a single asynchronous funds query whose data or error code is delivered to the given
 * listener.
 */
package com.cytavel.user.service.services.account.check;

import android.content.Context;

import com.cytavel.user.service.services.account.check.listener.IAccountCheckRemoteServiceListener;

public interface IAccountCheckRemoteService {
    void queryFundsInfo(Context context, IAccountCheckRemoteServiceListener listener);
}
