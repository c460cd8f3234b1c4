package com.cytavel.bundlelibrary.business.presenter.common;

/**
 * A view that can show a plain message to the user.
 */
public interface MessageView {

    void showMessage(String msg);
}
