/*
 * Requests user.account.imageCaptcha through the login base and parses the result as CaptchaInfo,
 * whose status tells the caller how to show the image.
 */
package com.cytavel.userbundle.business.login.model.api;

import com.cytavel.userbundle.business.login.model.entity.CaptchaInfo;

public class ImageCaptchaApi extends AbstractLoginApi<CaptchaInfo> {
    private String mobile;

    public ImageCaptchaApi() {
        super("user.account.imageCaptcha");
    }

    @Override
    public Class<CaptchaInfo> getDataClazz() {
        return CaptchaInfo.class;
    }
}
