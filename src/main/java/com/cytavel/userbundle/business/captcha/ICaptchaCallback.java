/*
 * Receives the outcome of a captcha send: success with the image view, an image reload, or
 * failure.
 */
package com.cytavel.userbundle.business.captcha;

import com.cytavel.userbundle.business.login.view.ImageCaptchaLoginView;

public interface ICaptchaCallback {

    void onCaptchaReload();

    void onCaptchaFailed(int errCode, String errMsg);

    void onCaptchaSuccess(ImageCaptchaLoginView view);


}
