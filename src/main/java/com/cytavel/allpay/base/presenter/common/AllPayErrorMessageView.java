/*
 * Callback contract for a view that shows an error message string to the user.
 */
package com.cytavel.allpay.base.presenter.common;

public interface AllPayErrorMessageView {
    void showErrorMessage(String str);
}
