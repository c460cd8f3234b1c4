/*
 * Base for login-required API callbacks that forward destroy checks, login errors, cancellation
 * and failures to a presenter, leaving only onApiSuccess to subclasses.
 */
package com.cytavel.bundlelibrary.business.command;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;

import java.util.Objects;

public abstract class AbstractMustLoginApiCallback<Data> implements MustLoginApiCallback<Data> {
    protected AbstractMustLoginPresenter presenter;

    public AbstractMustLoginApiCallback(AbstractMustLoginPresenter presenter) {
        this.presenter = Objects.<AbstractMustLoginPresenter>requireNonNull(presenter, "presenter is marked @NonNull but is null");
    }

    @Override
    public boolean isDestroy() {
        return this.presenter.isDestroy();
    }

    @Override
    public void notLoginOrTokenInvalidError() {
        // Login and token errors reach the presenter through their own method rather than through
        // onFailed.
        this.presenter.notLoginOrTokenInvalidError();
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
