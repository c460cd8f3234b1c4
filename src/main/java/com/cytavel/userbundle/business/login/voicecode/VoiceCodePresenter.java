/*
 * Sets the contract between the voice code screen and its presenter: the presenter resends, checks
 * and verifies codes or requests a voice call, and the view adds countdown and input clearing to
 * the bind-mobile and login-check callbacks.
 */
package com.cytavel.userbundle.business.login.voicecode;

import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.changemobile.bindmobile.IChangeBindMobile;
import com.cytavel.userbundle.business.login.check.ILoginCheck;

public interface VoiceCodePresenter extends BasePresenter {

    void resendCode();

    void checkCode(String code);

    void verifyCode(String code, String encryptedUid, String needRebindMobile, int loginFrom);

    void requestVoiceCall();

    interface View extends IChangeBindMobile.View, ILoginCheck.View {

        void startCountDown();

        void clearInput();
    }
}
