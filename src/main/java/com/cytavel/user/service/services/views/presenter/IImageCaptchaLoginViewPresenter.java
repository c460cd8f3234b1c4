/*
 * Presenter for an image captcha view: callers push the captcha image as a String, clear it and
 * toggle active state, while OnCaptchaImageListener reports refresh, close and the entered code
 * back.
 */
package com.cytavel.user.service.services.views.presenter;

public interface IImageCaptchaLoginViewPresenter extends BaseRomateViewPresenter{

    interface OnCaptchaImageListener{
        void onCaptchaRefresh();
        void onCaptchaClose();
        void onInputFinish(String captchaCode);
    }

    /**
     * 设置父类的active和inactive操作
     */
    void active();
    void inactive();

    /**
     * 刷新图形验证码
     */
    void onCaptchaImage(String bitmap);

    /**
     * 清空图片验证码
     */
    void onCaptchaClear();

    /**
     * 设置监听器
     */
    void setOnCaptchaImageListener(OnCaptchaImageListener listener);
}
