/*
 * Presenter for the confirm-phone screen. The constructor creates a CaptchaImpl and a
 * LoginCheckZmFreeImpl that share its view and records a page view. sendCaptcha asks CaptchaImpl
 * to send a code; on success it closes any image captcha popup, opens VerificationCodeActivity and
 * finishes the screen. The image-captcha listener methods pass popup events back to CaptchaImpl,
 * and onDestroy releases both helpers.
 */
package com.cytavel.userbundle.business.confirmphone.presenter;

import android.content.Context;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.component.logger.Logger;
import com.cytavel.user.service.services.views.presenter.IImageCaptchaLoginViewPresenter;
import com.cytavel.userbundle.business.captcha.CaptchaImpl;
import com.cytavel.userbundle.business.captcha.ICaptchaCallback;
import com.cytavel.userbundle.business.captcha.ICaptchaRefreshCallback;
import com.cytavel.userbundle.business.login.VerificationCodeActivity;
import com.cytavel.userbundle.business.login.check.zmfree.LoginCheckZmFreeImpl;
import com.cytavel.userbundle.business.login.model.entity.LoginInfo;
import com.cytavel.userbundle.business.login.view.ImageCaptchaLoginView;
import com.cytavel.userbundle.utils.UserUtils;

public class UserConfirmPhonePresenterImpl extends AbstractPresenter implements IImageCaptchaLoginViewPresenter.OnCaptchaImageListener, UserConfirmPhonePresenter {

    public static final String PAGE_ID_CHANGE_PHONE = "usr_AlipayLogin_change_phone";
    public static final String BUTTON_CHANGE_ALIPAY_PHONE = "usr_change_AlipayPhone";
    public static final String BUTTON_NOT_CHANGE_ALIPAY_PHONE = "usr_NotChange_AlipayPhone";

    private View view;
    CaptchaImpl captcha;
    LoginCheckZmFreeImpl zmFreeCheck;

    public UserConfirmPhonePresenterImpl(Context context, View view) {
        super(context, view);
        this.view = view;

        // Passing this as the listener routes the image captcha popup's close, refresh and input
        // events back through onCaptchaClose, onCaptchaRefresh and onInputFinish.
        captcha = new CaptchaImpl(context, view, this);
        zmFreeCheck = new LoginCheckZmFreeImpl(context, view);
        UbtUtil.addPlatformPageView("APP_\u4e3b\u52a8\u6539\u7ed1\u63d0\u793a", null);
    }

    @Override
    public void checkZmFreeResult(String zmfreeLoginResult) {
        // Hands the stored zm free result to the check with the fixed first argument 2 and no
        // third argument.
        zmFreeCheck.loadAccountAndProceed(2, zmfreeLoginResult, null);
    }

    @Override
    public void showPhones(String aliMobile, String mobile) {
        // Both numbers are masked before being placed into their string resources, so the view
        // never receives a raw number.
        view.showPhones(getString(R.string.user_confirm_phone_new_phone_btn_text, UserUtils.maskPhone(aliMobile)),
                getString(R.string.user_confirm_phone_old_phone_btn_text, UserUtils.maskPhone(mobile)));
    }

    @Override
    public void sendCaptcha(final String mobile, final String helloMobile, final String aliMobile, String auth, final int from, final  boolean isNew) {
        // Only mobile, the chosen number, goes to CaptchaImpl; helloMobile and aliMobile are used
        // only after success, for logging and the isNew launch.
        captcha.sendCaptcha("5", mobile, auth, from, new ICaptchaCallback() {
            @Override
            public void onCaptchaSuccess(ImageCaptchaLoginView popupView) {
                if (popupView != null)
                    popupView.inactive();
                // In the isNew flow the next screen gets the encrypted uid (an empty string when
                // the view has no LoginInfo), both numbers and from. Otherwise it gets only the
                // chosen number and from.
                if(isNew){
                    String zmFreeUid = "";
                    LoginInfo info = view.getLoginInfo();
                    if(info != null){
                        zmFreeUid = info.getEncryptUid();
                    }
                    Logger.i("Login initSendCaptcha, " + " mobile:" + mobile + ",helloMobile:" + helloMobile + ",aliMobile:" + aliMobile);
                    VerificationCodeActivity.startWithDetails(context,mobile,zmFreeUid,helloMobile,aliMobile,from);
                }else{
                    VerificationCodeActivity.startWithFrom(context, mobile, from);
                }
                // Finishing after the launch removes the confirm screen, so back from the code
                // screen does not return to it.
                view.finish();
            }

            // Failure and reload are ignored here, so this presenter gives the view no feedback on
            // a failed send.
            @Override
            public void onCaptchaFailed(int code, String zmxyFreeResult) {

            }

            @Override
            public void onCaptchaReload() {

            }
        });
    }

    @Override
    public void onCaptchaClose() {
        captcha.closeImageCaptcha();
    }

    @Override
    public void onCaptchaRefresh() {
        captcha.refreshCaptcha((ICaptchaRefreshCallback) null);
    }

    /**
     * Each helper is destroyed and nulled behind a null check, so a second onDestroy call does
     * nothing more.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        view = null;

        if (captcha != null) {
            captcha.onDestroy();
            captcha = null;
        }

        if (zmFreeCheck != null) {
            zmFreeCheck.onDestroy();
            zmFreeCheck = null;
        }
    }

    @Override
    public void onInputFinish(String code) {
        captcha.submitCaptcha(code);
    }

}
