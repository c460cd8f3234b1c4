/*
 * Base for login-required callbacks that ignore the response payload. Destroy checks, login
 * errors, cancellation and failures go to the presenter; success reaches the no-argument
 * onSuccess.
 */
package com.cytavel.bundlelibrary.business.command.empty;

import com.cytavel.bundlelibrary.business.command.MustLoginApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;

import java.util.Objects;

public abstract class AbstractMustLoginEmptyApiCallback implements MustLoginApiCallback<Object> {
    protected AbstractMustLoginPresenter presenter;

    public AbstractMustLoginEmptyApiCallback(AbstractMustLoginPresenter presenter) {
        this.presenter = Objects.<AbstractMustLoginPresenter>requireNonNull(presenter, "presenter is marked @NonNull but is null");
    }

    public abstract void onSuccess();

    @Override
    public boolean isDestroy() {
        return this.presenter.isDestroy();
    }

    @Override
    public void notLoginOrTokenInvalidError() {
        this.presenter.notLoginOrTokenInvalidError();
    }

    @Override
    public void onApiSuccess(final Object data) {
        onSuccess();
    }

    @Override
    public void onCanceled() {
        this.presenter.onCanceled();
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        this.presenter.onFailed(errCode, errMsg);
    }
}
