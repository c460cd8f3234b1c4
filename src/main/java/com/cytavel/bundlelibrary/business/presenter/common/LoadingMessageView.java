package com.cytavel.bundlelibrary.business.presenter.common;

/**
 * A view that shows a loading indicator with its own text.
 */
public interface LoadingMessageView {

    void showLoading(String loadingMsg);

    void hideLoading();
}
