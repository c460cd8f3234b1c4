/*
 * Callback for the captcha flow. All eight hooks are empty by default, so subclasses override only
 * the events they need. CaptchaImpl raises the request-failure, image-shown, image-error,
 * refreshed and image-failure hooks.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.listener;

import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.userbundle.business.login.view.ImageCaptchaLoginView;

public abstract class BaseCaptchaCallback {

    public void onCaptchaPassed() {

    }

    public void onCaptchaError() {

    }

    public void onCaptchaRequestFailed(int code, String message) {

    }

    public void onImageCaptchaError() {

    }

    public void onImageCaptchaShown(ImageCaptchaLoginView captchaLoginView) {
    }

    public void onImageCaptchaRefreshed() {

    }

    public void onImageCaptchaFailed(int code, String message) {

    }

    public void onCaptchaAction(String action, BaseActivity activity){

    }
}
