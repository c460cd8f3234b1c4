/*
 * Two deprecated static entry points that start a wallet recharge: each looks up the pay service
 * through the router and passes it only the context.
 */
package com.cytavel.userbundle.business.wallet.payjump;

import android.content.Context;

import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo;
import com.cytavel.router.HelloRouter;
import com.cytavel.user.service.services.pay.IPayService;
import com.cytavel.userbundle.account.model.entity.FundsInfo;

@Deprecated
public class PaymentJumpActivity {

    @Deprecated
    public static void startRecharge(Context context, UserAccountInfo userAccountInfo, WalletAccountInfo walletAccountInfo, boolean isNeedHintWhenNoDiscount) {
        IPayService payService = HelloRouter.getService(IPayService.class);
        // A null lookup means no pay service is registered, so the call does nothing.
        if(payService != null) payService.recharge(context);
    }

    @Deprecated
    public static void startRecharge(Context context, FundsInfo fundsInfo, boolean isNeedHintWhenNoDiscount) {
        IPayService payService = HelloRouter.getService(IPayService.class);
        if(payService != null) payService.recharge(context);
    }

}
