/*
 * Contract for a captcha presenter: send a code request with optional image-captcha text, refresh
 * the image, and close it; View is the screen that shows its messages, errors and loading state.
 */
package com.cytavel.userbundle.business.captcha;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;

public interface ICaptcha {

    void closeImageCaptcha();

    void refreshCaptcha(ICaptchaRefreshCallback refreshCallback);

    void sendCaptcha(String requestKey,String mobile, String captcha, int scene,ICaptchaCallback captchaCallback);

    interface View extends ErrorMessageView, LoadingMessageView, LoadingView, MessageView {
        void finish();
    }
}
