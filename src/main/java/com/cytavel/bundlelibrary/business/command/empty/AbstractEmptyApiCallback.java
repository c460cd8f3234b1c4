/*
 * Base for API callbacks that ignore the response payload. They forward destroy checks,
 * cancellation and failures to a presenter and expose a no-argument success method.
 */
package com.cytavel.bundlelibrary.business.command.empty;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.corebundle.net.command.inter.ApiCallback;

import java.util.Objects;

public abstract class AbstractEmptyApiCallback implements ApiCallback<Object> {
    private AbstractPresenter presenter;

    public AbstractEmptyApiCallback(AbstractPresenter presenter) {
        this.presenter = Objects.<AbstractPresenter>requireNonNull(presenter, "presenter is marked @NonNull but is null");
    }

    public abstract void onSuccess();

    @Override
    public void onSuccess(final Object data) {
        onSuccess();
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
