/*
 * Base for API callbacks that forward destroy checks, cancellation and failures to a presenter,
 * leaving only the success handler to subclasses.
 */
package com.cytavel.bundlelibrary.business.command;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.corebundle.net.command.inter.ApiCallback;

import java.util.Objects;

public abstract class AbstractApiCallback<Data> implements ApiCallback<Data> {
    protected AbstractPresenter presenter;

    public AbstractApiCallback(AbstractPresenter presenter) {
        // Failing at construction lets every delegating method below use presenter without a null
        // check.
        this.presenter = Objects.<AbstractPresenter>requireNonNull(presenter, "presenter is marked @NonNull but is null");
    }

    @Override
    public boolean isDestroy() {
        return this.presenter.isDestroy();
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
