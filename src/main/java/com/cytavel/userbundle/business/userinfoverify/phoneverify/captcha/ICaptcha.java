/*
 * Contract for the image-captcha step in front of an SMS code: request a code, refreshing or
 * clearing the image along the way. View bundles the shared message and loading views with a
 * request to close.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.captcha;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.listener.BaseCaptchaCallback;

public interface ICaptcha {
    void getCaptcha(String mobile, String imgCaptcha, BaseCaptchaCallback callback);

    void clearCaptcha();

    public void refreshImageCaptcha();

    interface View extends ErrorMessageView, LoadingMessageView, LoadingView, MessageView {
        void onDismissRequested();
    }
}
