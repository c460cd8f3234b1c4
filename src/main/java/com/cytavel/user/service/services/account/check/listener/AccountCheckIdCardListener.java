/*
 * Forces subclasses to handle start, success and failure, the plain hooks that the base class
 * leaves empty.
 */
package com.cytavel.user.service.services.account.check.listener;

public abstract class AccountCheckIdCardListener extends BaseAccountCheckIdCardListener {

    @Override
    public abstract void onStart();

    @Override
    public abstract void onSuccess();

    @Override
    public abstract void onFailure();
}
