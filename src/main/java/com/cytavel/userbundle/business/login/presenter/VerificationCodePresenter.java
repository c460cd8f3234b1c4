/*
 * Defines the contract for the verification-code step of login. The presenter handles resends,
 * voice codes, code entry, login and the swipe captcha. The view also takes on the captcha,
 * bind-mobile and login-check view roles, and shows timers, tips, captcha images and send results.
 */
package com.cytavel.userbundle.business.login.presenter;

import android.graphics.Bitmap;

import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.captcha.ICaptcha;
import com.cytavel.userbundle.business.changemobile.bindmobile.IChangeBindMobile;
import com.cytavel.userbundle.business.login.check.ILoginCheck;

public interface VerificationCodePresenter extends BasePresenter {
    interface View extends ICaptcha.View,
            IChangeBindMobile.View,
            ILoginCheck.View {

        void showResendTimer();

        void showVoiceCodeTip();

        void showSwipeCaptcha(Bitmap sliderImage, Bitmap backgroundImage, int x);

        void resetResend();

        void clearInput();

        void showSendResult(boolean success, String msg);
    }

    void codeNotReceived();

    void resendVerificationCode();

    void sendVoiceCode();

    void onCodeInputFinished(String verificationCode, String phone, String phoneCode,
                             String action, int target);

    void login(String loginName);

    void refreshSwipeCaptcha();

    void checkSwipeCaptcha(int y);
}
