/*
 * Shows a full-screen captcha dialog styled by R.style.imageCaptchaDialog. It refuses to show over
 * a finishing Activity and turns any exception thrown while showing into a debug log.
 */
package com.cytavel.userbundle.business.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.hello.pet.R;
import com.cytavel.publicbundle.logger.Logger;

public class ImageCaptchaDialog extends Dialog {

    public ImageCaptchaDialog(Context context) {
        super(context, R.style.imageCaptchaDialog);
    }

    @Override
    public void show() {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        try {
            // The layout is set before super.show so the window opens at full width and height.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
            super.show();
        } catch (Exception e) {
            //确保弹出图形验证码时,如果上下文有问题就不弹出,避免因弹出弹框导致的崩溃
            Logger.debugWithThrowable("ImageCaptchaDialog", e);
        }
    }
}
