/*
 * Contract between the confirm-phone screen and its presenter. The screen calls showPhones to have
 * the numbers formatted, checkZmFreeResult on back, and sendCaptcha when a number is chosen. The
 * presenter answers through the nested View, which receives the formatted strings and supplies the
 * current LoginInfo.
 */
package com.cytavel.userbundle.business.confirmphone.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.captcha.ICaptcha;
import com.cytavel.userbundle.business.login.check.ILoginCheck;
import com.cytavel.userbundle.business.login.model.entity.LoginInfo;

public interface UserConfirmPhonePresenter extends BasePresenter {
    void showPhones(String aliMobile, String mobile);

    void checkZmFreeResult(String zmfreeLoginResult);

    /**
     * loginName is the number the captcha is sent to; mobile and aliMobile travel along for the
     * next screen, and from identifies which choice was made.
     */
    void sendCaptcha(String loginName, String mobile, String aliMobile, String encryptUid, int from,boolean isNew);

    /**
     * Combines alert, error, loading, message, captcha and login-check views, so the captcha and
     * zm free helpers can use the same view object.
     */
    interface View extends CustomerAlertView, ErrorMessageView, LoadingMessageView, LoadingView, MessageView, ICaptcha.View, ILoginCheck.View {
        void showPhones(String aliMobile, String mobile);

        LoginInfo getLoginInfo();
    }
}
