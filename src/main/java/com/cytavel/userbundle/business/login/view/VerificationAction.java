package com.cytavel.userbundle.business.login.view;

/**
 * A code input that tells a listener how its text changes and when every figure is filled.
 */
public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        /** Any change of the typed code, with the TextWatcher positions. */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** The code has as many characters as the input has figures. */
        void onInputCompleted(CharSequence s);
    }
}
