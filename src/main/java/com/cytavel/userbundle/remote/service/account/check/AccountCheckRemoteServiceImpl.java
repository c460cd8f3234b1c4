/*
 * Loads the user's account info through the shared UserAccountInfoLoader and reduces it to a
 * FundsInfoRemote for the caller's listener. Only account status, cert status and the
 * freeze-return fault are copied.
 */
package com.cytavel.userbundle.remote.service.account.check;

import android.content.Context;

import com.cytavel.platform.accountinfo.listener.OnLoadFailListener;
import com.cytavel.platform.accountinfo.listener.OnLoadSuccessListener;
import com.cytavel.platform.accountinfo.useraccount.UserAccountInfoLoader;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.user.service.services.account.check.IAccountCheckRemoteService;
import com.cytavel.user.service.services.account.check.listener.IAccountCheckRemoteServiceListener;
import com.cytavel.user.service.services.account.check.model.FundsInfoRemote;

public class AccountCheckRemoteServiceImpl implements IAccountCheckRemoteService {

    @Override
    public void queryFundsInfo(final Context context, final IAccountCheckRemoteServiceListener listener) {
        UserAccountInfoLoader.INSTANCE.load(context, new OnLoadSuccessListener<UserAccountInfo>() {
            @Override
            public void onLoadSuccess(UserAccountInfo userAccountInfo) {
                // With a null listener the load still runs, but its result is discarded.
                if (listener != null) {
                    FundsInfoRemote result = null;
                    // A null userAccountInfo is reported as a successful onFundsInfo(null), not as
                    // an error, so listeners must handle a null result.
                    if (userAccountInfo != null) {
                        result = new FundsInfoRemote();
                        result.setAccountStatus(userAccountInfo.getAccountStatus());
                        result.setCertStatus(userAccountInfo.getCertStatus());
                        result.setFreezeReturnFault(userAccountInfo.getFreezeReturnFault());
                    }
                    listener.onFundsInfo(result);
                }
            }
        }, new OnLoadFailListener() {
            @Override
            public void onLoadFailed(int errorCode, String desc) {
                if (listener != null) {
                    // The loader's errorCode and desc reach the listener unchanged.
                    listener.onError(errorCode, desc);
                }
            }
        });
    }
}
