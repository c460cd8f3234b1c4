/*
 * Makes the start hook and both callback-carrying hooks of the base listener abstract, so
 * subclasses must handle start and receive the proceed handle.
 */
package com.cytavel.user.service.services.account.check.listener;

public abstract class AccountCheckIdCardCallBackListener extends BaseAccountCheckIdCardListener {

    @Override
    public abstract void onStart();

    @Override
    public abstract void onStartWithCallback(IAccountCheckIdCardCallbackListener callback);

    @Override
    public abstract void onSuccessWithCallback(IAccountCheckIdCardCallbackListener callback);
}
