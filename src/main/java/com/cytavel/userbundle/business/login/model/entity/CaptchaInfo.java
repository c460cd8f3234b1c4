/*
 * Response data for the image captcha request, read by Jackson with unknown keys ignored.
 * imageStatus tells the caller either to pop up the captcha box and ask for input (1) or to treat
 * the reply as a business error (2), and imageCaptcha carries the image the server returns.
 */
package com.cytavel.userbundle.business.login.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CaptchaInfo {
    /**
     * 弹出图形验证码框且要求输入
     */
    public static final int STATUS_IMAGE_POPUP = 1;
    /**
     * 图形验证码业务报错
     */
    public static final int STATUS_IMAGE_ERROR = 2;
    /**
     * 服务端返回的图形验证码图片
     */
    private String imageCaptcha;
    /**
     * 服务端返回的图片展示情况
     * {@link #STATUS_IMAGE_POPUP} 弹出图形验证码框且要求输入
     * {@link #STATUS_IMAGE_ERROR} 图形验证码业务报错
     */
    private int imageStatus;
    /**
     * Bound to the JSON key ok through isOk and setOk; it stays false unless the response sets it.
     */
    private boolean ok;

    public String getImageCaptcha() {
        return imageCaptcha;
    }

    public int getImageStatus() {
        return imageStatus;
    }

    public boolean isOk() {
        return ok;
    }

    public void setImageCaptcha(String imageCaptcha) {
        this.imageCaptcha = imageCaptcha;
    }

    public void setImageStatus(int imageStatus) {
        this.imageStatus = imageStatus;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
