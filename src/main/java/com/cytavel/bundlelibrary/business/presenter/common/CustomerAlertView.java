package com.cytavel.bundlelibrary.business.presenter.common;

/**
 * A view that shows an alert with a title, a message and up to two buttons. A dialogType of 1
 * allows one such alert at a time.
 */
public interface CustomerAlertView {

    void showAlert(int dialogType, CharSequence title, CharSequence message, String positiveTitle, String negativeTitle,
                   OnConfirmListener confirmListener, OnCancelListener cancelListener);

    void showAlert(int dialogType, CharSequence title, CharSequence message, String positiveTitle, String negativeTitle,
                   OnConfirmListener confirmListener, OnCancelListener cancelListener, OnDismissListener dismissListener);

    interface OnConfirmListener {
        void onConfirm();
    }

    interface OnCancelListener {
        void onCancel();
    }

    interface OnDismissListener {
        void onDismiss();
    }
}
