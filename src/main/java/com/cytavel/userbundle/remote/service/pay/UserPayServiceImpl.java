/*
 * Fulfils the pay service by launching the recharge screen through its companion start helper with
 * the given context.
 */
package com.cytavel.userbundle.remote.service.pay;

import android.content.Context;

import com.cytavel.user.service.services.pay.IPayService;

public class UserPayServiceImpl implements IPayService {

    @Override
    public void recharge(Context context) {
        RechargeTempActivity.Companion.start(context);
    }
}
