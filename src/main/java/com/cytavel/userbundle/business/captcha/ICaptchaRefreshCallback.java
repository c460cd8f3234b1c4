/*
 * Reports whether an image captcha refresh succeeded or failed, with the error code.
 */
package com.cytavel.userbundle.business.captcha;

public interface ICaptchaRefreshCallback {

    void onRefreshSuccess();

    void onRefreshFailed(int errCode, String errMsg);
}
