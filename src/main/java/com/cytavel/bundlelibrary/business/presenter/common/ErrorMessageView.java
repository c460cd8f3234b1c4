package com.cytavel.bundlelibrary.business.presenter.common;

/**
 * A view that can show an error text, e.g. a failed request's message.
 */
public interface ErrorMessageView {

    void showError(String msg);
}
