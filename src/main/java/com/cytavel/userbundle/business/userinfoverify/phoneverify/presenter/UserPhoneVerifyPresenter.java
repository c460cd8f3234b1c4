/*
 * Presenter contract for phone verification: request a voice code, check an entered code and
 * resend. Its View adds a dialog-confirm hook, countdown text and a resend toggle on top of the
 * captcha and login-check views.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.presenter;

import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.captcha.ICaptcha;
import com.cytavel.userbundle.business.login.check.ILoginCheck;

public interface UserPhoneVerifyPresenter extends BasePresenter {
    void requestVoiceCode();

    void verifyCode(String code);

    void resendCode();

    interface View extends ICaptcha.View, ILoginCheck.View {

        void onDialogConfirmed();

        void showCountdownText(String text);

        void setResendEnabled(boolean enabled);
    }
}
