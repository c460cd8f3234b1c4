/*
 * Makes onCaptchaPassed and onCaptchaError mandatory, while every other hook keeps its empty
 * default.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.listener;

public abstract class CheckCaptchaCallback extends BaseCaptchaCallback {
    @Override
    public abstract void onCaptchaPassed();

    @Override
    public abstract void onCaptchaError();
}
